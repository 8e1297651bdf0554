/* Stand-in for the Klevin SDK (the real one is not available here): only what the adapters call. */
package com.tencent.klevin.ads.ad;

public class RewardAd {
    public static final int ERROR_INVALID_POS_ID = 2001;

    private final long posId;
    private final boolean autoMute;
    private boolean valid = true;
    /** The listener set on the ad; the SDK reports to it. */
    public RewardAdListener listener;

    private RewardAd(RewardAdRequest request) {
        this.posId = request.posId;
        this.autoMute = request.autoMute;
    }

    /** Loads one ad for a position id above 0; its video is prepared with it. */
    public static void load(RewardAdRequest request, RewardAdLoadListener loadListener) {
        if (request.posId > 0) {
            RewardAd ad = new RewardAd(request);
            loadListener.onAdLoaded(ad);
            loadListener.onVideoPrepared(ad);
        } else {
            loadListener.onAdLoadError(ERROR_INVALID_POS_ID, "invalid posId: " + request.posId);
        }
    }

    public long getPosId() {
        return posId;
    }

    public boolean isAutoMute() {
        return autoMute;
    }

    /** A loaded ad is valid until shown. */
    public boolean isValid() {
        return valid;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /** Plays the video to its end: shown, video complete, reward, closed. */
    public void show() {
        valid = false;
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onReward();
        listener.onAdClosed();
    }

    public interface RewardAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(RewardAd ad);

        void onVideoPrepared(RewardAd ad);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdDetailClosed(int type);

        void onAdError(int code, String message);

        void onAdSkip();

        void onReward();

        void onVideoComplete();
    }
}
