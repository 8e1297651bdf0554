/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

/** Receives a native ad's click and impression. */
public interface GMNativeAdListener {
    void onAdClick();

    void onAdShow();
}
