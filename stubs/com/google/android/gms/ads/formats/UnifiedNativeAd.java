/* Stand-in for the AdMob SDK (the real one is not available here): only what the adapters call. */
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad whose assets name its ad unit id. The id also says what the ad holds: with
 * "video" it has video, with "images" three images (else one), and "no-<asset>" (e.g. "no-icon")
 * leaves that asset out.
 */
public class UnifiedNativeAd {
    public final AdListener listener;
    public boolean destroyed;
    private final String adUnitId;
    private final VideoController videoController;

    public UnifiedNativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        videoController = new VideoController(adUnitId.toLowerCase().contains("video"));
    }

    public String getHeadline() {
        return lacks("headline") ? null : "AdMob ad " + adUnitId;
    }

    public String getBody() {
        return lacks("body") ? null : "Body of AdMob ad " + adUnitId;
    }

    public String getCallToAction() {
        return lacks("action") ? null : "Open " + adUnitId;
    }

    public String getAdvertiser() {
        return lacks("advertiser") ? null : "Advertiser of " + adUnitId;
    }

    public NativeAd.Image getIcon() {
        return lacks("icon") ? null : new NativeAd.Image(assetUri("icon.png"), 128, 128);
    }

    public List<NativeAd.Image> getImages() {
        if (lacks("image")) {
            return null;
        }
        List<NativeAd.Image> images = new ArrayList<>();
        for (int i = 1; i <= (adUnitId.contains("images") ? 3 : 1); i++) {
            images.add(new NativeAd.Image(assetUri("image" + i + ".png"), 1280, 720));
        }
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public Double getStarRating() {
        return lacks("rating") ? null : 4.5;
    }

    public String getStore() {
        return lacks("store") ? null : "Store of " + adUnitId;
    }

    public void destroy() {
        destroyed = true;
    }

    public void l(Object value) {
    }

    public void m(Object value) {
    }

    private boolean lacks(String asset) {
        return adUnitId.contains("no-" + asset);
    }

    private Uri assetUri(String name) {
        return Uri.parse("https://example.com/admob/" + Uri.encode(adUnitId) + "/" + name);
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
