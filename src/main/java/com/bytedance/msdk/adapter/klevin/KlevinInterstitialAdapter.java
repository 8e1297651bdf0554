/*
 * Loads and shows Klevin interstitial ads for the mediation layer. loadAd checks the slot and that
 * the slot id parses as a long, then creates a KlevinInterstitialVideoAd wrapper whose own loadAd
 * requests one ad by that position id. When the ad loads, the wrapper keeps the InterstitialAd and
 * reports itself to the adapter. showAd attaches the wrapper's listener, which forwards show,
 * click and close events to the callback, and then starts playback. destroy releases the wrapper's
 * ad and listener.
 */
package com.bytedance.msdk.adapter.klevin;

import android.app.Activity;
import android.content.Context;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;

import java.util.Map;

public class KlevinInterstitialAdapter extends GMInterstitialBaseAdapter {
    public static final String TAG = "KlevinInterstitialAdapter";

    /**
     * Holds the wrapper from the latest load; each loadAd with non-null extras replaces it, and
     * destroy acts only on it.
     */
    private KlevinInterstitialVideoAd interstitialVideoAd;

    @JProtect
    @Override
    public void loadAd(Context context, Map<String, Object> localExtra) {
        super.loadAd(context, localExtra);
        if (mGMAdSlotInterstitial == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // Slot ids that are not decimal longs, such as "abc" or an empty id, are rejected before
        // any ad object exists; a failure is reported and loading stops.
        try {
            Long.valueOf(getAdSlotId());
        } catch (Exception e) {
            notifyAdFailed(new AdError("代码位请求参数错误"));
            return;
        }
        // With null localExtra no wrapper is made, and neither a load nor a failure is reported.
        if (localExtra != null) {
            interstitialVideoAd = new KlevinInterstitialVideoAd();
            interstitialVideoAd.loadAd();
        }
    }

    @Override
    public void destroy() {
        if (interstitialVideoAd != null) {
            interstitialVideoAd.onDestroy();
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

    class KlevinInterstitialVideoAd extends TTBaseAd {
        private boolean loaded;
        private InterstitialAd interstitialAd;

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            // The ad is ready only after a successful load and only while Klevin still reports it
            // as valid; after onDestroy the null reference makes it not ready.
            if (interstitialAd != null && interstitialAd.isValid()) {
                return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }

        /**
         * show ad
         */
        @JProtect
        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {
            // The listener is attached here rather than at load time, so show, click and close
            // callbacks are forwarded only for an ad that was shown; with no loaded ad the call
            // does nothing.
            if (interstitialAd != null) {
                interstitialAd.setListener(listener);
                interstitialAd.show();
            }
        }

        /**
         * load ad
         */
        @JProtect
        public void loadAd() {
            long posId;
            try {
                // The id is parsed again because the request needs the numeric position id; for
                // example "123" becomes 123L.
                posId = Long.valueOf(KlevinInterstitialAdapter.this.getAdSlotId());
            } catch (Exception e) {
                KlevinInterstitialAdapter.this.notifyAdFailed(new AdError("代码位ID不合法"));
                return;
            }
            InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
            // Requests a single ad for this position.
            builder.setAdCount(1).setPosId(posId);
            InterstitialAdRequest adRequest = builder.build();
            InterstitialAd.load(adRequest, new InterstitialAd.InterstitialAdLoadListener() {
                @Override
                public void onAdLoadError(int errorCode, String errorMsg) {
                    Logger.d("TTMediationSDK", "klevin_interstitial ad load err: " + errorCode + " " + errorMsg);
                    KlevinInterstitialAdapter.this.notifyAdFailed(new AdError(errorCode, errorMsg));
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // The ad is stored before the load is reported, so isReadyStatus and showAd
                    // already see it when the mediation layer reacts.
                    loaded = true;
                    Logger.d("TTMediationSDK", "klevin_interstitial ad loaded");
                    interstitialAd = ad;
                    getAdapter().notifyAdLoaded(KlevinInterstitialVideoAd.this);
                }
            });
        }

        /**
         * ad listener
         */
        InterstitialAd.InterstitialAdListener listener = new InterstitialAd.InterstitialAdListener() {
            @JProtect
            @Override
            public void onAdClick() {
                Logger.d("TTMediationSDK", "klevin_interstitialAd_onAdClick");
                // Each forward checks the callback type first, so a callback of another type is
                // ignored and never reaches the cast in getInterstitialListener.
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getInterstitialListener().onInterstitialAdClick();
                }
            }

            @JProtect
            @Override
            public void onAdClosed() {
                Logger.d("TTMediationSDK", "klevin_interstitialAd_onAdClosed");
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getInterstitialListener().onInterstitialClosed();
                }
            }

            // Detail-close and display-error events are only logged and are not forwarded.
            @JProtect
            @Override
            public void onAdDetailClosed(int type) {
                Logger.d("TTMediationSDK", "klevin_interstitialAd_onAdDetailClosed");
            }

            @Override
            public void onAdError(int errorcode, String msg) {
                Logger.d("TTMediationSDK", "klevin_interstitialAd_onAdError");
            }

            @JProtect
            @Override
            public void onAdShow() {
                Logger.d("TTMediationSDK", "klevin_interstitialAd_onAdShow");
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getInterstitialListener().onInterstitialShow();
                }
            }
        };

        /**
         * destroy
         */
        @Override
        public void onDestroy() {
            // Detaching the listener stops later Klevin callbacks from reaching this wrapper;
            // clearing the reference also makes hasDestroyed true and isReadyStatus not ready.
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd = null;
            }
        }

        /**
         * The ad has been destroyed.
         */
        @Override
        public boolean hasDestroyed() {
            // Only the reference is tested, so this is also true before a load finishes or after a
            // failed load.
            return interstitialAd == null;
        }

        @JProtect
        private ITTAdapterInterstitialListener getInterstitialListener() {
            // The cast is unchecked; the listener methods test the callback type before calling
            // this.
            return (ITTAdapterInterstitialListener) mTTAdatperCallback;
        }

        final KlevinInterstitialAdapter getAdapter() {
            return KlevinInterstitialAdapter.this;
        }
    }
}
