/*
 * Wraps the Mintegral reward-video SDK so the mediation layer can load, show and track one
 * rewarded ad. loadAd resets the load flags and creates a fresh TTMTGRewardVideo, which picks the
 * bid path when getAdm() is non-empty and the normal path otherwise. Later calls must take the
 * same path so they reach the handler that was created. A single RewardVideoListener feeds both
 * handlers and turns SDK events into loaded or failed notifications on the adapter and rewarded
 * events on mTTAdatperCallback. The two outer flags are shared between the listener and
 * isReadyStatus.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMRewardBaseAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

public class MintegralRewardVideoAdapter extends GMRewardBaseAdapter {
    /**
     * Saved by loadAd and read later by the SDK handler constructors in the inner class.
     */
    private Context context;
    /**
     * Makes sure at most one of notifyAdLoaded or notifyAdFailed is sent per load, whichever SDK
     * callback arrives first.
     */
    private boolean hasNotifiedLoad = false;
    /**
     * Set by a video load failure. While set, isReadyStatus reports not ready even if the SDK
     * handler says it is ready.
     */
    private boolean hasLoadFailed = false;


    @Override
    public void destroy() {
    }

    @Override
    public String getAdNetWorkName() {
        return "mintegral";
    }

    @Override
    public String getSdkVersion() {
        return "MAL_16.3.27";

    }

    @Override
    @JProtect
    public void loadAd(Context context, Map<String, Object> map) {
        super.loadAd(context, map);
        if (mGMAdSlotRewardVideo != null) {
            this.context = context;
            // Both flags are cleared on every load so a reused adapter reports the new request and
            // not the previous one.
            hasNotifiedLoad = false;
            hasLoadFailed = false;
            if (map != null) {
                // Each load gets a new ad object with its own handlers. Loading starts only when a
                // map was given.
                new TTMTGRewardVideo().startLoading();
            }
        } else {
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }


    /**
     * Holds the SDK handler for one load. Only one of the two handler fields is set, depending on
     * whether getAdm() was empty at load time.
     */
    class TTMTGRewardVideo extends TTBaseAd {
        private MBRewardVideoHandler rewardVideoHandler;
        private MBBidRewardVideoHandler bidRewardVideoHandler;



        @JProtect
        private void startLoading() {
            // The same getAdm() emptiness test is repeated in showAd, getReqId, hasDestroyed and
            // isReadyStatus, so every method reaches the handler that startLoading created.
            if (!TextUtils.isEmpty(MintegralRewardVideoAdapter.this.getAdm())) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralRewardVideoAdapter.this.getAdapterRit(), MintegralRewardVideoAdapter.this.getAdSlotId()) + "loadAdWithBid......MintegralRewardVideoAdapter...loadAd start...." + "adm:" + MintegralRewardVideoAdapter.this.getAdm());
                loadBidAd(MintegralRewardVideoAdapter.this.getAdm());
            } else {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralRewardVideoAdapter.this.getAdapterRit(), MintegralRewardVideoAdapter.this.getAdSlotId()) + "loadAdWithoutBid......MintegralRewardVideoAdapter...loadAd start....");
                loadNormalAd();
            }
        }

        final MintegralRewardVideoAdapter getAdapter() {
            return MintegralRewardVideoAdapter.this;
        }

        @JProtect
        private void loadBidAd(String bidResponse) {
            // A new bid handler is built from the context saved by loadAd and the adapter's slot
            // id.
            bidRewardVideoHandler = new MBBidRewardVideoHandler(MintegralRewardVideoAdapter.this.context, "", MintegralRewardVideoAdapter.this.getAdSlotId());
            // playVideoMute gets 1 when the slot is muted, and 2 when it is not or when the slot
            // is null.
            if (mGMAdSlotRewardVideo != null && mGMAdSlotRewardVideo.isMuted()) {
                bidRewardVideoHandler.playVideoMute(1);
            } else {
                bidRewardVideoHandler.playVideoMute(2);
            }
            // The listener is attached before loadFromBid so no load callback can arrive without a
            // receiver.
            bidRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            bidRewardVideoHandler.loadFromBid(bidResponse);
        }
        @JProtect
        private void loadNormalAd() {
            rewardVideoHandler = new MBRewardVideoHandler(MintegralRewardVideoAdapter.this.context, "", MintegralRewardVideoAdapter.this.getAdSlotId());
            if (mGMAdSlotRewardVideo != null && mGMAdSlotRewardVideo.isMuted()) {
                rewardVideoHandler.playVideoMute(1);
            } else {
                rewardVideoHandler.playVideoMute(2);
            }
            rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            rewardVideoHandler.load();
        }


        @JProtect
        private void showBidAd(String userID, String customData) {
            // Does nothing if loadBidAd never ran or onDestroy already cleared the handler.
            if (bidRewardVideoHandler != null) {
                Logger.e("TTMediationSDK", "MintegralRewardVideoAdapter" + "____" + "showWithBid");
                bidRewardVideoHandler.showFromBid(userID, customData);
            }
        }
        @JProtect
        private void showNormalAd(String userID, String customData) {
            if (rewardVideoHandler != null) {
                Logger.e("TTMediationSDK", "MintegralRewardVideoAdapter" + "____" + "showWithoutBid");
                rewardVideoHandler.show(userID, customData);
            }
        }

        @Override
        @JProtect
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {
            // The user id and the custom-data entry are passed through to the SDK show call.
            String userID = MintegralRewardVideoAdapter.this.mGMAdSlotRewardVideo.getUserID();
            Map<String, String> customData = MintegralRewardVideoAdapter.this.mGMAdSlotRewardVideo.getCustomData();
            String customDataString = "";
            if (customData != null) {
                // Only the entry under the "mintegral" key is forwarded. It becomes null when that
                // key is absent and stays "" when the map itself is null.
                customDataString = customData.get("mintegral");
            }
            if (!TextUtils.isEmpty(MintegralRewardVideoAdapter.this.getAdm())) {
                showBidAd(userID, customDataString);
            } else {
                showNormalAd(userID, customDataString);
            }
        }

        @Override
        public String getReqId() {
            // Returns the SDK request id of the active handler, or the base value when that
            // handler does not exist.
            if (!TextUtils.isEmpty(MintegralRewardVideoAdapter.this.getAdm())) {
                if (bidRewardVideoHandler != null) {
                    return bidRewardVideoHandler.getRequestId();
                }
            } else if (rewardVideoHandler != null) {
                return rewardVideoHandler.getRequestId();
            }
            return super.getReqId();
        }

        @Override
        public boolean hasDestroyed() {
            // The ad counts as destroyed once the handler for its path is null, as it is after
            // onDestroy or before loading.
            if (!TextUtils.isEmpty(MintegralRewardVideoAdapter.this.getAdm())) {
                return bidRewardVideoHandler == null;
            }
            return rewardVideoHandler == null;
        }

        /**
         * Shared by both handlers. All events are routed to the enclosing ad and its adapter.
         */
        RewardVideoListener rewardVideoListener = new RewardVideoListener() {
            @Override
            @JProtect
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                // Reports loaded only if nothing has been reported yet for this load.
                if (!hasNotifiedLoad) {
                    hasNotifiedLoad = true;
                    getAdapter().notifyAdLoaded(TTMTGRewardVideo.this);
                }
            }

            @Override
            @JProtect
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                // Tells the adapter the video is cached. No error is passed, so null is given.
                getAdapter().notifyAdVideoCache(TTMTGRewardVideo.this, null);
            }

            @Override
            @JProtect
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                // The flag is set even when onLoadSuccess already reported a load. In that case no
                // failure is sent, but isReadyStatus will return not ready.
                hasLoadFailed = true;
                if (!hasNotifiedLoad) {
                    hasNotifiedLoad = true;
                    MintegralRewardVideoAdapter.this.notifyAdFailed(new AdError(errorMsg));
                }
            }

            @Override
            @JProtect
            public void onAdShow(MBridgeIds mBridgeIds) {
                // The instanceof check drops the event when the callback is null, for example
                // after onDestroy, or of another type.
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardedListener().onRewardedAdShow();
                }
            }

            @Override
            @JProtect
            public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardedListener().onRewardedAdShowFail(new AdError(errorMsg));
                }
            }

            @Override
            @JProtect
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardedListener().onRewardClick();
                }
            }

            @Override
            @JProtect
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardedListener().onVideoComplete();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }

            @Override
            @JProtect
            public void onAdClose(MBridgeIds mBridgeIds, final RewardInfo rewardInfo) {
                // Logs the reward details only when the SDK supplied a RewardInfo.
                if (rewardInfo!=null) {
                    Logger.i("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralRewardVideoAdapter.this.getAdapterRit(), MintegralRewardVideoAdapter.this.getAdSlotId()) + "onAdClose rewardinfo :RewardName:"
                            + rewardInfo.getRewardName() + "RewardAmout:" + rewardInfo.getRewardAmount() + " isCompleteView："
                            + rewardInfo.isCompleteView());
                }
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    // The RewardItem reads rewardInfo on each call and falls back to the slot's
                    // configured values when rewardInfo is null.
                    getRewardedListener().onRewardVerify(new RewardItem() {
                        @Override
                        public boolean rewardVerify() {
                            if (rewardInfo == null) {
                                return false;
                            }
                            // A reward counts as verified only when the SDK reports a complete
                            // view. A missing rewardInfo gives false.
                            return rewardInfo.isCompleteView();
                        }

                        @Override
                        public String getRewardName() {
                            if (rewardInfo == null) {
                                return MintegralRewardVideoAdapter.this.mGMAdSlotRewardVideo.getRewardName();
                            }
                            return rewardInfo.getRewardName();
                        }

                        @Override
                        public float getAmount() {
                            if (rewardInfo == null) {
                                return MintegralRewardVideoAdapter.this.mGMAdSlotRewardVideo.getRewardAmount();
                            }
                            // Example: an amount of "10" gives 10.0. A value that does not parse,
                            // such as "ten", gives 0.
                            float value = 0;
                            try {
                                value = Float.parseFloat(rewardInfo.getRewardAmount());
                            } catch (Exception e) {
                            }
                            return value;
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }
                    });
                }
                // Closed is sent after onRewardVerify, so the listener learns the reward before
                // the ad closes.
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardedListener().onRewardedAdClosed();
                }
            }
        };

        @Override
        public void onDestroy() {
            if (rewardVideoHandler != null) {
                // The listener is detached before the cache is cleared, so no SDK callback reaches
                // this ad after destruction.
                rewardVideoHandler.setRewardVideoListener(null);
                rewardVideoHandler.clearVideoCache();
            }
            rewardVideoHandler = null;
            if (bidRewardVideoHandler != null) {
                bidRewardVideoHandler.setRewardVideoListener(null);
                bidRewardVideoHandler.clearVideoCache();
            }
            bidRewardVideoHandler = null;
            // With the callback null, every later listener event is dropped by the instanceof
            // checks.
            mTTAdatperCallback = null;
        }

        @JProtect
        private GMRewardedAdListener getRewardedListener() {
            // Unchecked cast. Every caller tests mTTAdatperCallback with instanceof first.
            return (GMRewardedAdListener) mTTAdatperCallback;
        }

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            if (!TextUtils.isEmpty(MintegralRewardVideoAdapter.this.getAdm())) {
                // Ready requires an existing handler that the SDK reports ready and no video load
                // failure for this load.
                if (bidRewardVideoHandler != null && bidRewardVideoHandler.isBidReady() && !hasLoadFailed) {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }
            } else {
                if (rewardVideoHandler != null && rewardVideoHandler.isReady() && !hasLoadFailed) {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }
            }
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

    }
}
