/* Stand-in for the AdMob SDK (the real one is not available here): only what the adapters call. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds a native ad: setting the ad reports its impression, a click on an asset view its click. */
public class UnifiedNativeAdView extends FrameLayout {
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        bindClick(view);
    }

    public void setAdvertiserView(View view) {
        bindClick(view);
    }

    public void setBodyView(View view) {
        bindClick(view);
    }

    public void setCallToActionView(View view) {
        bindClick(view);
    }

    public void setImageView(View view) {
        bindClick(view);
    }

    public void setIconView(View view) {
        bindClick(view);
    }

    public void setMediaView(MediaView view) {
        bindClick(view);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (nativeAd != null) {
            nativeAd.listener.onAdImpression();
        }
    }

    private void bindClick(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> {
            if (nativeAd != null) {
                nativeAd.listener.onAdClicked();
                nativeAd.listener.onAdOpened();
            }
        });
    }
}
