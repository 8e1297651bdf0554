/*
 * Connects Sigmob's interstitial ad SDK to the mediation framework's full-screen video flow. The
 * outer loadAd checks the slot and stores the context, then creates a SigMobFullVideoAd, whose
 * loadAd reads that stored context and sends either a bidding load or a plain load. The wrapper's
 * listener turns SDK callbacks into framework events. Preload success reports the ad as loaded,
 * and load success reports the video as cached. Either error path reports failure. Playback, click
 * and close events go to the full-video listener.
 */
package com.bytedance.msdk.adapter.sigmob;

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
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.util.Map;

/**
 * 全屏视频适配器-Sigmob
 */
public class SigmobFullVideoAdapter extends GMFullVideoBaseAdapter {
    public static final String TAG = "SigmobFullVideoAdapter";
    /**
     * Set by loadAd and read by the inner wrapper's loadAd, which fails unless it holds an
     * Activity.
     */
    private Context context;

    @Override
    public String getAdNetWorkName() {
        return "sigmob";
    }

    @Override
    public String getSdkVersion() {
        // Any exception from the SDK version call is reported as "0.0".
        try {
            return WindAds.getVersion();
        } catch (Exception e) {
            return "0.0";
        }
    }

    @JProtect
    @Override
    public void loadAd(Context context, Map<String, Object> parameters) {
        super.loadAd(context, parameters);
        // A missing slot fails the load before the context is stored.
        if (mGMAdSlotFullVideo == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        this.context = context;
        // A null map ends the load with neither a success nor a failure notification.
        if (parameters == null) {
            return;
        }
        // Each load call builds a new wrapper with its own interstitial, so earlier wrappers keep
        // their own state.
        SigMobFullVideoAd fullVideoAd = new SigMobFullVideoAd();
        fullVideoAd.loadAd();
    }

    @Override
    public void destroy() {

    }

    class SigMobFullVideoAd extends TTBaseAd {
        private WindInterstitialAd interstitialAd;
        /**
         * Set true by either success callback and false by a load error.
         */
        private boolean adLoaded;

        @JProtect
        public void loadAd() {
            // Only an Activity context goes on to build a request. Any other context fails the
            // load.
            if (!(SigmobFullVideoAdapter.this.context instanceof Activity)) {
                SigmobFullVideoAdapter.this.notifyAdFailed(new AdError("需要Activity ,但传的是context"));
                return;
            }
            // The request carries the slot id, the slot's user id and no extra options.
            WindInterstitialAdRequest interstitialAdRequest = new WindInterstitialAdRequest(SigmobFullVideoAdapter.this.getAdSlotId(), SigmobFullVideoAdapter.this.mGMAdSlotFullVideo.getUserID(), null);
            interstitialAd = new WindInterstitialAd(interstitialAdRequest);
            // The listener is attached before either load call, so the load callbacks reach this
            // wrapper.
            interstitialAd.setWindInterstitialAdListener(interstitialListener);
            // A non-empty adm payload selects the bidding load, and an empty one selects the plain
            // load.
            if(!TextUtils.isEmpty(SigmobFullVideoAdapter.this.getAdm())){
                Logger.d("TTMediationSDK",TTLogUtil.getTagThirdLevelById(SigmobFullVideoAdapter.this.getAdapterRit(), SigmobFullVideoAdapter.this.getAdSlotId()) + "loadBidAd......SigMobFullVideoAdapter...loadAd start....");
                interstitialAd.loadAd(SigmobFullVideoAdapter.this.getAdm());
            } else {
                Logger.d("TTMediationSDK",TTLogUtil.getTagThirdLevelById(SigmobFullVideoAdapter.this.getAdapterRit(), SigmobFullVideoAdapter.this.getAdSlotId()) + "loadAd......SigMobFullVideoAdapter...loadAd start....");
                interstitialAd.loadAd();
            }
        }

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            // After onDestroy the interstitial is null, so the ad reports not ready.
            if (interstitialAd != null && interstitialAd.isReady()) {
                return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
            }
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @Override
        public boolean adnHasAdVideoCachedApi() {
            // The SDK's cached signal arrives through onInterstitialAdLoadSuccess, which calls
            // notifyAdVideoCache.
            return true;
        }

        @JProtect
        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> localExtraMap) {
            try {
                if (interstitialAd != null) {
                    // The given Activity and extras are not forwarded. An IllegalArgumentException
                    // from show is caught and printed, and any other exception propagates.
                    interstitialAd.show(null);
                    Logger.e("TTMediationSDK", "SigmobFullVideoAdapter --- showAd");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDestroy() {
            if (interstitialAd != null) {
                // The listener is detached before the reference is dropped, so later SDK callbacks
                // no longer reach this wrapper. hasDestroyed then returns true.
                interstitialAd.setWindInterstitialAdListener(null);
                interstitialAd = null;
            }
        }

        @Override
        public boolean hasDestroyed() {
            return interstitialAd == null;
        }

        /**
         * Initialised when the wrapper is constructed, so it already exists when loadAd attaches
         * it.
         */
        WindInterstitialAdListener interstitialListener = new WindInterstitialAdListener() {
            @JProtect
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                setExpressAd(true);
                adLoaded = true;
                // The load-success callback reports the video cache, while preload success reports
                // loading. Both first mark the ad as express.
                getOuterAdapter().notifyAdVideoCache(SigMobFullVideoAd.this, null);
            }

            @JProtect
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                setExpressAd(true);
                adLoaded = true;
                getOuterAdapter().notifyAdLoaded(SigMobFullVideoAd.this);
            }

            @JProtect
            @Override
            public void onInterstitialAdLoadError(WindAdError error, String placementId) {
                adLoaded = false;
                // A null SDK error still fails the load, with a default AdError.
                if (error != null) {
                    SigmobFullVideoAdapter.this.notifyAdFailed(new AdError(error.getErrorCode(), error.getMessage()));
                } else {
                    SigmobFullVideoAdapter.this.notifyAdFailed(new AdError());
                }
            }

            @JProtect
            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                // No error object is available here, so the code -99999 is paired with the
                // placement id as the message.
                SigmobFullVideoAdapter.this.notifyAdFailed(new AdError(-99999, placementId));
            }

            @JProtect
            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                // Each playback event is forwarded only when the callback is a full-video
                // listener, because getFullVideoListener casts without checking. Otherwise the
                // event is dropped.
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoListener().onFullVideoAdShow();
                }
            }

            @JProtect
            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoListener().onVideoComplete();
                }
            }

            @JProtect
            @Override
            public void onInterstitialAdPlayError(WindAdError error, String placementId) {
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoListener().onVideoError();
                }
            }

            @JProtect
            @Override
            public void onInterstitialAdClicked(String placementId) {
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoListener().onFullVideoAdClick();
                }
            }

            @JProtect
            @Override
            public void onInterstitialAdClosed(String placementId) {
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoListener().onFullVideoAdClosed();
                }
            }

        };

        @JProtect
        private ITTAdapterFullVideoAdListener getFullVideoListener() {
            // Unchecked cast. Callers guard it with an instanceof test on mTTAdatperCallback.
            return (ITTAdapterFullVideoAdListener) mTTAdatperCallback;
        }

        final SigmobFullVideoAdapter getOuterAdapter() {
            // Lets the anonymous listener call notify methods on the adapter that owns this
            // wrapper.
            return SigmobFullVideoAdapter.this;
        }
    }
}
