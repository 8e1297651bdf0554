/*
 * Adapts a third-party full-screen video ad to the mediation framework's full-video adapter. The
 * outer loadAd checks the ad slot, resets the per-load flags and builds an inner MtFullVideoAd.
 * That object uses the bidding handler when getAdm() returns non-empty markup and the plain
 * interstitial handler otherwise. Readiness, show, request id and destroyed checks all make the
 * same adm-based choice, so the adm must not change between load and show. One shared listener
 * turns SDK callbacks into adapter notifications, and the outer loadNotified and loadFailed flags,
 * shared with the inner class, make sure load success or failure is reported at most once per
 * load.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMFullVideoBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public class MintegralFullVideoAdapter extends GMFullVideoBaseAdapter {
    /**
     * Created anew on each load that has a slot and non-null extras; while it is still
     * null, destroy does nothing.
     */
    private MtFullVideoAd fullVideoAd;
    /**
     * Stored at load time so the inner class can build its handler with it.
     */
    private Context context;
    /**
     * Set by whichever load notification fires first, so the adapter hears only one of
     * notifyAdLoaded or notifyAdFailed per load.
     */
    private boolean loadNotified = false;
    /**
     * Set by any resource load failure, even one that comes after success was already reported;
     * isReadyStatus then always answers not ready.
     */
    private boolean loadFailed = false;
    @Override
    public void destroy() {
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
    }

    @Override
    public String getAdNetWorkName() {
        return "mintegral";
    }

    @Override
    public String getSdkVersion() {
        return "MAL_16.3.27";
    }

    @JProtect
    @Override
    public void loadAd(final Context context, Map<String, Object> extras) {
        super.loadAd(context, extras);
        if (mGMAdSlotFullVideo != null) {
            this.context = context;
            // Both flags are reset before the new ad object exists, so a previous load's outcome
            // cannot suppress or taint this load's callbacks.
            loadNotified=false;
            loadFailed = false;
            // With null extras nothing is loaded and neither success nor failure is
            // reported to the caller.
            if (extras != null) {
                fullVideoAd = new MtFullVideoAd();
                fullVideoAd.loadAd();
            }
        } else {
            // A missing slot is reported through the base helper, and context and flags are left
            // untouched.
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    /**
     * Ad object passed to the adapter's notifications; only one of its two handlers is ever
     * created, chosen by whether the adm is empty.
     */
    class MtFullVideoAd extends TTBaseAd {

        private MBNewInterstitialHandler interstitialHandler;
        private MBBidInterstitialVideoHandler bidVideoHandler;

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            GMAdConstant.AdIsReadyStatus readyStatus = GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            // Same branch as loadAd, since the other handler is always null. For example, with
            // non-empty adm and a bid-ready handler but loadFailed true, the result stays
            // AD_IS_NOT_READY.
            if (!TextUtils.isEmpty(MintegralFullVideoAdapter.this.getAdm())) {
                if (bidVideoHandler != null && bidVideoHandler.isBidReady() && !loadFailed) {
                    readyStatus = GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }
            } else {
                if (interstitialHandler != null && interstitialHandler.isReady() && !loadFailed ) {
                    readyStatus = GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }
            }

            return readyStatus;
        }

        @JProtect
        public void loadAd() {
            // A non-empty adm means a bidding load with that markup; null or empty adm means a
            // plain load by slot id.
            if (!TextUtils.isEmpty(MintegralFullVideoAdapter.this.getAdm())) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralFullVideoAdapter.this.getAdapterRit(), MintegralFullVideoAdapter.this.getAdSlotId()) + "loadAdWithBid......MintegralFullVideoAdapter...loadAd start....");
                loadBidAd(MintegralFullVideoAdapter.this.getAdm());
            } else {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralFullVideoAdapter.this.getAdapterRit(), MintegralFullVideoAdapter.this.getAdSlotId()) + "loadAdWithoutBid......MintegralFullVideoAdapter...loadAd start....");
                loadNoBidAd();
            }

        }

        @JProtect
        private void loadBidAd( String bidAdm) {
            // The mute setting and listener are applied before loadFromBid, so the handler is
            // fully configured when loading starts.
            bidVideoHandler = new MBBidInterstitialVideoHandler(context, "", MintegralFullVideoAdapter.this.getAdSlotId());
            // 1 = muted, 2 = not muted
            if (MintegralFullVideoAdapter.this.mGMAdSlotFullVideo != null) {
                bidVideoHandler.playVideoMute(MintegralFullVideoAdapter.this.mGMAdSlotFullVideo.isMuted() ? 1 : 2);
            } else {
                // Fallback when the slot has become null since the check in the outer loadAd: play
                // unmuted.
                bidVideoHandler.playVideoMute(2);
            }
            bidVideoHandler.setInterstitialVideoListener(videoListener);
            bidVideoHandler.loadFromBid(bidAdm);

        }

        @JProtect
        private void loadNoBidAd() {

            // Mirrors loadBidAd, but starts a plain load() instead of loading from bid markup.
            interstitialHandler = new MBNewInterstitialHandler(context, "", MintegralFullVideoAdapter.this.getAdSlotId());
            // 1 = muted, 2 = not muted
            if (MintegralFullVideoAdapter.this.mGMAdSlotFullVideo != null) {
                interstitialHandler.playVideoMute(MintegralFullVideoAdapter.this.mGMAdSlotFullVideo.isMuted() ? 1 : 2);
            } else {
                interstitialHandler.playVideoMute(2);
            }
            interstitialHandler.setInterstitialVideoListener(videoListener);
            interstitialHandler.load();

        }
        @JProtect
        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {
            // If the matching handler is null, because the ad was never loaded or was destroyed,
            // nothing is shown and no show failure is reported.
            if (!TextUtils.isEmpty(MintegralFullVideoAdapter.this.getAdm())) {
                if (bidVideoHandler != null) {
                    bidVideoHandler.showFromBid();
                }

            } else {
                if( interstitialHandler != null )
                    interstitialHandler.show();
            }
        }

        @Override
        public void onDestroy() {
            // Detaches the listener and clears cached video before dropping the handlers. Nulling
            // mTTAdatperCallback makes every notify helper's instanceof check fail, so any later
            // SDK callbacks are dropped.
            if (bidVideoHandler != null) {
                bidVideoHandler.setInterstitialVideoListener(null);
                bidVideoHandler.clearVideoCache();
            }
            bidVideoHandler = null;
            if (interstitialHandler != null) {
                interstitialHandler.setInterstitialVideoListener(null);
                interstitialHandler.clearVideoCache();
                interstitialHandler = null;
            }
            mTTAdatperCallback = null;
        }

        @Override
        public String getReqId() {
            // Uses the handler's request id when it exists, otherwise the base implementation's.
            if (!TextUtils.isEmpty(MintegralFullVideoAdapter.this.getAdm())) {
                if (bidVideoHandler != null) {
                    return bidVideoHandler.getRequestId();
                }
            } else {
                if (interstitialHandler != null) {
                    return interstitialHandler.getRequestId();
                }
            }
            return super.getReqId();
        }

        @Override
        public boolean hasDestroyed() {
            // Only the handler matching the current adm is checked, so this is true before any
            // load and after onDestroy.
            boolean hasDestroyed = true;
            if (!TextUtils.isEmpty(MintegralFullVideoAdapter.this.getAdm())) {
                if (bidVideoHandler != null) {
                    hasDestroyed = false;
                }
            } else {
                if (interstitialHandler != null) {
                    hasDestroyed = false;
                }
            }
            return hasDestroyed;
        }

        @JProtect
        private ITTAdapterFullVideoAdListener getFullVideoListener() {
            // Unchecked cast; every caller tests instanceof first.
            return (ITTAdapterFullVideoAdListener) mTTAdatperCallback;
        }

        @JProtect
        private void notifyLoadSuccess() {
            // Example: onLoadCampaignSuccess followed by onResourceLoadFail gives the adapter only
            // the loaded notice, but loadFailed still makes the ad report not ready.
            if (!loadNotified) {
                loadNotified=true;
                MintegralFullVideoAdapter.this.notifyAdLoaded(this);
            }
        }

        @JProtect
        private void notifyVideoCache() {
            // Not guarded by loadNotified, so every resource success is forwarded.
            MintegralFullVideoAdapter.this.notifyAdVideoCache(this, null);
        }

        @JProtect
        private void notifyLoadFail(String code) {
            // Set before the guard so that a failure arriving after success still marks the ad
            // unusable.
            loadFailed = true;
            if (!loadNotified) {
                loadNotified = true;
                MintegralFullVideoAdapter.this.notifyAdFailed(new AdError(code));
            }
        }

        @JProtect
        private void notifyAdShow() {
            // Also false when the callback is null, for example after onDestroy.
            if (!(mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener)) return;
            getFullVideoListener().onFullVideoAdShow();
        }

        @JProtect
        private void notifyAdClick() {
            if (!(mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener)) return;
            getFullVideoListener().onFullVideoAdClick();
        }

        @JProtect
        private void notifyAdClose() {
            if (!(mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener)) return;
            getFullVideoListener().onFullVideoAdClosed();
        }

        @JProtect
        private void notifyVideoComplete() {
            if (!(mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener)) return;
            getFullVideoListener().onVideoComplete();
        }

        @JProtect
        private void notifyShowFail(String code) {
            if (!(mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener)) return;
            getFullVideoListener().onFullVideoAdShowFail(new AdError(code));
        }

        /**
         * Shared by both handlers: campaign success means loaded, resource success means video
         * cached, resource failure means load failed (the SDK's message becomes the AdError), and
         * show failure is forwarded; end-card and reward-close events are ignored.
         */
        private NewInterstitialListener videoListener = new NewInterstitialListener() {


            @Override
            public void onAdShow(MBridgeIds ids) {
                notifyAdShow();
            }

            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
                notifyAdClose();
            }

            @Override
            public void onAdClicked(MBridgeIds ids) {
                notifyAdClick();
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {

            }

            @Override
            @JProtect
            public void onVideoComplete(MBridgeIds ids) {
                notifyVideoComplete();
            }

            @Override
            public void onLoadCampaignSuccess(MBridgeIds ids) {
                notifyLoadSuccess();
            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds ids) {
                notifyVideoCache();
            }

            @Override
            public void onResourceLoadFail(MBridgeIds ids, String errorMsg) {
                notifyLoadFail(errorMsg);

            }

            @Override
            public void onShowFail(MBridgeIds ids, String errorMsg) {
                notifyShowFail(errorMsg);

            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {

            }

        };
    }
}
