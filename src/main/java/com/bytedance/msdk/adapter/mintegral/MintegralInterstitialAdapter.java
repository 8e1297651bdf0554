/*
 * Connects the plain interstitial handler to the mediation framework's interstitial adapter.
 * loadAd checks the slot, stores the context and creates an MtInterstitialAd, which builds the
 * handler and starts loading. Unlike the full-video adapter, load is reported only when the
 * resource has loaded, and there is no once-only guard, so every resource success or failure
 * callback notifies the adapter. Show, click, close and show-fail events reach the registered
 * interstitial listener only while mTTAdatperCallback is of that type.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public class MintegralInterstitialAdapter extends GMInterstitialBaseAdapter {
    /**
     * Replaced on each load that passes the checks; the outer destroy leaves it alone.
     */
    private MtInterstitialAd interstitialAd;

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

    /**
     * Set in loadAd just before the inner ad is created, because its loadAd reads this field to
     * construct the handler.
     */
    private Context context;

    @JProtect
    @Override
    public void loadAd(final Context context, Map<String, Object> extras) {
        super.loadAd(context, extras);
        if (mGMAdSlotInterstitial != null) {
            this.context = context;
            // Null extras mean no load is started and no callback ever fires.
            if (extras != null) {
                interstitialAd = new MtInterstitialAd();
                interstitialAd.loadAd();
            }
        } else {
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    class MtInterstitialAd extends TTBaseAd {
        private MBNewInterstitialHandler interstitialHandler;
        private boolean resourceLoaded;

        @JProtect
        public void loadAd() {
            interstitialHandler = new MBNewInterstitialHandler(context, "", MintegralInterstitialAdapter.this.getAdSlotId());
            // The listener is attached before load() so load results are delivered to it.
            interstitialHandler.setInterstitialVideoListener(adListener);
            interstitialHandler.load();
        }

        @JProtect
        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {
            // Does nothing if the ad was never loaded or has been destroyed.
            if (interstitialHandler != null)
                interstitialHandler.show();
        }

        @Override
        public void onDestroy() {
            // After this, hasDestroyed is true, getReqId falls back to the base implementation,
            // and listener events no longer pass the instanceof checks.
            if (interstitialHandler != null) {
                interstitialHandler.setInterstitialVideoListener(null);
            }
            interstitialHandler = null;
            mTTAdatperCallback = null;
        }

        @Override
        public String getReqId() {
            if (interstitialHandler != null) {
                return interstitialHandler.getRequestId();
            }
            return super.getReqId();
        }

        @Override
        public boolean hasDestroyed() {
            // Also true before loadAd has created the handler.
            return interstitialHandler == null;
        }

        @JProtect
        private ITTAdapterInterstitialListener getInterstitialListener() {
            return (ITTAdapterInterstitialListener) mTTAdatperCallback;
        }

        /**
         * Maps SDK events to interstitial listener calls; campaign success, video completion, end
         * card and reward close are ignored.
         */
        NewInterstitialListener adListener = new NewInterstitialListener() {

            @Override
            @JProtect
            public void onAdShow(MBridgeIds ids) {
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getInterstitialListener().onInterstitialShow();
                }
            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {

            }

            @Override
            @JProtect
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getInterstitialListener().onInterstitialClosed();
                }
            }

            @Override
            @JProtect
            public void onAdClicked(MBridgeIds mBridgeIds) {
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getInterstitialListener().onInterstitialAdClick();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {

            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
            }

            @Override
            @JProtect
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            }

            @Override
            @JProtect
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                // Loaded is reported only here, after the resource is ready; repeated callbacks
                // would notify the adapter again.
                MintegralInterstitialAdapter.this.notifyAdLoaded(MtInterstitialAd.this);
                resourceLoaded = true;
            }

            @Override
            @JProtect
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                // The SDK's error message becomes the AdError passed to the adapter.
                MintegralInterstitialAdapter.this.notifyAdFailed(new AdError(errorMsg));
                resourceLoaded = false;
            }

            @Override
            @JProtect
            public void onShowFail(MBridgeIds ids, String errorMsg) {
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getInterstitialListener().onInterstitialShowFail(new AdError(errorMsg));
                }
            }


        };

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            // Readiness comes solely from the handler; there is no failure flag here, unlike the
            // full-video adapter.
            if (interstitialHandler != null && interstitialHandler.isReady()) {
                return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }
    }
}
