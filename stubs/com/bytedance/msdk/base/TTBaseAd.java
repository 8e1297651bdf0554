/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMAppDownloadListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import java.util.List;
import java.util.Map;

/**
 * One loaded ad: the content an adapter copied from its network, the callbacks the host set on
 * it, and the lifecycle the adapters override.
 */
public abstract class TTBaseAd {
    /** The ad's event callback; the host sets the listener type that fits the ad's kind. */
    public Object mTTAdatperCallback;
    public GMNativeAdListener mTTNativeAdListener;
    public GMVideoListener mTTVideoListener;
    public GMAppDownloadListener mTTAdAppDownloadListener;

    private boolean expressAd;
    private String title;
    private String adDescription;
    private String actionText;
    private String source;
    private String iconUrl;
    private String imageUrl;
    private List<String> images;
    private int imageWidth;
    private int imageHeight;
    private int interactionType;
    private int imageMode;
    private double rating;
    private String store;
    private String packageName;

    public abstract boolean hasDestroyed();

    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return hasDestroyed() ? GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY : GMAdConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {
    }

    public void showSplashAd(ViewGroup container) {
    }

    public void render() {
    }

    public View getAdView() {
        return null;
    }

    public View getAdLogoView() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
    }

    public void unregisterView() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean adnHasAdVideoCachedApi() {
        return false;
    }

    public String getReqId() {
        return null;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback dislikeCallback) {
    }

    public boolean hasDislike() {
        return false;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
