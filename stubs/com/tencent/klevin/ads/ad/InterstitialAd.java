/* Stand-in for the Klevin SDK (the real one is not available here): only what the adapters call. */
package com.tencent.klevin.ads.ad;

public class InterstitialAd {
    public static final int ERROR_INVALID_POS_ID = 2001;

    private final long posId;
    private boolean valid = true;
    /** The listener set on the ad; the SDK reports to it. */
    public InterstitialAdListener listener;

    private InterstitialAd(long posId) {
        this.posId = posId;
    }

    /** Loads one ad for a position id above 0. */
    public static void load(InterstitialAdRequest request, InterstitialAdLoadListener loadListener) {
        if (request.posId > 0) {
            loadListener.onAdLoaded(new InterstitialAd(request.posId));
        } else {
            loadListener.onAdLoadError(ERROR_INVALID_POS_ID, "invalid posId: " + request.posId);
        }
    }

    public long getPosId() {
        return posId;
    }

    /** A loaded ad is valid until shown. */
    public boolean isValid() {
        return valid;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        valid = false;
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onAdClosed();
    }

    public interface InterstitialAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(InterstitialAd ad);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdDetailClosed(int type);

        void onAdError(int code, String message);
    }
}
