/*
 * Loads and shows Klevin rewarded video ads for the mediation layer. loadAd checks the slot and,
 * when extras are present, creates a KlevinRewardVideo wrapper that builds a request from the
 * slot's mute setting and the numeric position id. When the ad loads, the wrapper keeps the
 * RewardAd, marks itself as an express ad and reports the load and video-cache events together.
 * showAd attaches a listener that forwards click, show, close, skip, error, completion and reward
 * events to the GMRewardedAdListener. destroy detaches that listener and drops the ad.
 */
package com.bytedance.msdk.adapter.klevin;

import android.app.Activity;
import android.content.Context;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMRewardBaseAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

import java.util.Map;

public class KlevinRewardVideoAdapter extends GMRewardBaseAdapter {
    public static final String TAG = "KlevinRewardVideoAdapter";

    /**
     * Holds the latest wrapper; each load with non-null extras replaces it, and destroy releases
     * it.
     */
    private KlevinRewardVideo rewardVideo;

    @JProtect
    @Override
    public void loadAd(Context context, Map<String, Object> localExtra) {
        super.loadAd(context, localExtra);
        if (mGMAdSlotRewardVideo == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // The slot id is not checked at this point, so a non-numeric id fails inside loadRewardAd;
        // null extras mean nothing is loaded or reported.
        if (localExtra != null) {
            rewardVideo = new KlevinRewardVideo();
            rewardVideo.loadRewardAd();
        }
    }

    @Override
    public void destroy() {
        if (rewardVideo != null) {
            rewardVideo.onDestroy();
        }
    }

    @Override
    public String getAdNetWorkName() {
        return "klevin";
    }

    @Override
    public String getSdkVersion() {
        try {
            return KlevinManager.getVersion();
        } catch (Exception e) {

        }
        return "0.0";
    }

    class KlevinRewardVideo extends TTBaseAd {
        private boolean loaded;
        private RewardAd rewardAd;

        @Override
        public void onDestroy() {
            // The listener is detached before the reference is dropped, so late Klevin callbacks
            // no longer reach the mediation callback.
            if (rewardAd != null) {
                rewardAd.setListener(null);
                rewardAd = null;
            }
        }

        @Override
        public boolean hasDestroyed() {
            // Only the reference is tested, so this is also true before a load completes or after
            // a failed load.
            return rewardAd == null;
        }

        @Override
        public boolean adnHasAdVideoCachedApi() {
            // Declares that this adapter reports the video-cache state itself, which happens
            // through the notifyAdVideoCache call at load time.
            return true;
        }

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            // The ad counts as ready only when it has loaded and Klevin still reports it as valid.
            return rewardAd != null && rewardAd.isValid() ? GMAdConstant.AdIsReadyStatus.AD_IS_READY : GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @JProtect
        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {
            // An IllegalArgumentException from setListener or show is printed and swallowed; the
            // call then returns normally and no error callback is sent.
            try {
                if (rewardAd != null) {
                    rewardAd.setListener(listener);
                    rewardAd.show();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        @JProtect
        private void loadRewardAd() {
            long posId;
            try {
                posId = Long.valueOf(KlevinRewardVideoAdapter.this.getAdSlotId());
            } catch (Exception e) {
                KlevinRewardVideoAdapter.this.notifyAdFailed(new AdError("代码位ID不合法"));
                return;
            }
            //muteAuto 为 true 表示播放声音，autoMute(true) 表示静音
            boolean muteAuto;
            // A null slot is treated as muted. For example, isMuted() true gives muteAuto false,
            // so the request is built with autoMute(true); isMuted() false gives autoMute(false).
            if (mGMAdSlotRewardVideo == null || mGMAdSlotRewardVideo.isMuted()) {
                muteAuto = false;
            } else {
                muteAuto = true;
            }
            // Requests one ad for this position, with reward trigger value 5 and the mute flag
            // chosen above.
            RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
            builder.autoMute(!muteAuto)
                    .setRewardTrigger(5)
                    .setPosId(posId)
                    .setAdCount(1);
            RewardAdRequest request = builder.build();
            RewardAd.load(request, new RewardAd.RewardAdLoadListener() {
                @Override
                public void onAdLoadError(int errorCode, String errorMsg) {
                    Logger.i("TTMediationSDK", "klevin_ ad load err: " + errorCode + " " + errorMsg);
                    KlevinRewardVideoAdapter.this.notifyAdFailed(new AdError(errorCode, errorMsg));
                }

                @Override
                public void onAdLoaded(RewardAd reward) {
                    loaded = true;
                    // Marks the wrapper as an express ad before it is reported to the mediation
                    // layer.
                    setExpressAd(true);
                    Logger.i("TTMediationSDK", "klevin_reward ad loaded");
                    rewardAd = reward;
                    getAdapter().notifyAdLoaded(KlevinRewardVideo.this);
                    // onVideoPrepared does nothing, so the cache event is sent right after the
                    // load event; it carries the fixed AdError 30010 with a note that the SDK
                    // gives no cache callback.
                    getAdapter().notifyAdVideoCache(KlevinRewardVideo.this, new AdError(30010, "sdk no cache callback "));
                }

                @Override
                public void onVideoPrepared(RewardAd ad) {

                }
            });
        }

        /**
         * ad listener
         */
        RewardAd.RewardAdListener listener = new RewardAd.RewardAdListener() {
            @JProtect
            @Override
            public void onAdClick() {
                Logger.d("TTMediationSDK", "klevin_reward ad onAdClick");
                // Each forward checks the callback type first, so getRewardListener is reached
                // only when the callback is a GMRewardedAdListener.
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardListener().onRewardClick();
                }
            }

            @JProtect
            @Override
            public void onAdClosed() {
                Logger.d("TTMediationSDK", "klevin_reward ad onAdClosed");
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardListener().onRewardedAdClosed();
                }
            }

            @JProtect
            @Override
            public void onAdDetailClosed(int type) {
                // Closing the detail page is only logged.
                Logger.d("TTMediationSDK", "klevin_reward ad onAdDetailClosed");
            }

            @JProtect
            @Override
            public void onAdError(int errorCode, String msg) {
                Logger.d("TTMediationSDK", "klevin_reward ad onAdError");
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    // Klevin playback errors reach the mediation layer as onVideoError; the error
                    // code and message are not passed on.
                    getRewardListener().onVideoError();
                }
            }

            @JProtect
            @Override
            public void onAdShow() {
                Logger.d("TTMediationSDK", "klevin_reward ad onAdShow");
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardListener().onRewardedAdShow();
                }
            }

            @JProtect
            @Override
            public void onAdSkip() {
                Logger.d("TTMediationSDK", "klevin_reward ad onAdSkip");
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardListener().onSkippedVideo();
                }
            }

            @JProtect
            @Override
            public void onReward() {
                Logger.d("TTMediationSDK", "klevin_reward ad onReward");
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    // Every Klevin reward is reported as verified, with the name and amount set on
                    // the slot; with no slot the name is empty, the amount is 0, and no custom
                    // data is given.
                    getRewardListener().onRewardVerify(new RewardItem() {
                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }

                        @Override
                        public String getRewardName() {
                            return mGMAdSlotRewardVideo == null ? "" : mGMAdSlotRewardVideo.getRewardName();
                        }

                        @Override
                        public float getAmount() {
                            return mGMAdSlotRewardVideo == null ? 0 : mGMAdSlotRewardVideo.getRewardAmount();
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }
                    });
                }
            }

            @JProtect
            @Override
            public void onVideoComplete() {
                Logger.d("TTMediationSDK", "klevin_reward ad onVideoComplete");
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardListener().onVideoComplete();
                }
            }
        };

        private GMRewardedAdListener getRewardListener() {
            // The cast is unchecked; the listener methods test the callback type before calling
            // this.
            return (GMRewardedAdListener) mTTAdatperCallback;
        }

        final KlevinRewardVideoAdapter getAdapter() {
            return KlevinRewardVideoAdapter.this;
        }
    }
}
