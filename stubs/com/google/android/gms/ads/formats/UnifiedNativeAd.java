/* Stand-in for the AdMob SDK (the real one is not available here): only what the adapters call. */
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/** A loaded native ad whose assets name its ad unit id; a unit id containing "video" has video. */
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
        return "AdMob ad " + adUnitId;
    }

    public String getBody() {
        return "Body of AdMob ad " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public String getAdvertiser() {
        return "Advertiser of " + adUnitId;
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image(assetUri("icon.png"), 128, 128);
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new NativeAd.Image(assetUri("image.png"), 1280, 720));
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public Double getStarRating() {
        return 4.5;
    }

    public String getStore() {
        return "Store of " + adUnitId;
    }

    public void destroy() {
        destroyed = true;
    }

    public void l(Object value) {
    }

    public void m(Object value) {
    }

    private Uri assetUri(String name) {
        return Uri.parse("https://example.com/admob/" + Uri.encode(adUnitId) + "/" + name);
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
