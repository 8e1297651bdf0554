/*
 * Adapts the Mintegral splash SDK to the mediation splash interface. loadAd builds a
 * MintegralSplashAd, whose constructor creates the MBSplashHandler and attaches load and show
 * listeners before load() starts a preload. The preload uses the getAdm() token when it is
 * non-empty and a plain preload otherwise, and showSplashAd and isReadyStatus repeat that choice.
 * Load results go to the adapter, and show events go to mTTAdatperCallback when it is a splash
 * listener. destroy releases the handler through the ad's onDestroy.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.ad.GMSplashBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

public class MintegralSplashAdapter extends GMSplashBaseAdapter {
    /**
     * The most recent ad created by loadAd. destroy forwards to it and does nothing if no load has
     * happened.
     */
    private MintegralSplashAd splashAd;

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.onDestroy();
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

    @Override
    @JProtect
    public void loadAd(Context context, Map<String, Object> extraObject) {
        super.loadAd(context, extraObject);
        if (mGMAdSlotSplash != null) {
            // The timeout is 3000 unless the map carries "ad_load_timeout". A non-null value there
            // must be an Integer, because the cast unboxes it.
            int loadTimeout = 3000;
            if (extraObject != null && extraObject.containsKey("ad_load_timeout")) {
                Object timeout = extraObject.get("ad_load_timeout");
                if (timeout != null) {
                    loadTimeout = (int) timeout;
                }
            }
            // context must be an Activity or the cast throws. Each load replaces the previous
            // splashAd.
            splashAd = new MintegralSplashAd((Activity) context, this, loadTimeout);
            splashAd.load();
        } else {
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }


    class MintegralSplashAd extends TTBaseAd {
        private MBSplashHandler splashHandler;
        private TTAbsAdLoaderAdapter adLoaderAdapter;

        /**
         * The adapter is passed in explicitly, and both listeners are set here, before load() is
         * called.
         */
        public MintegralSplashAd(Activity activity, TTAbsAdLoaderAdapter adLoaderAdapter, int loadTimeout) {
            this.adLoaderAdapter = adLoaderAdapter;
            splashHandler = new MBSplashHandler(activity, "", adLoaderAdapter.getAdSlotId());
            splashHandler.setLoadTimeOut(loadTimeout);
            splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {
                    // Load results are reported only while the adapter reference is set.
                    if (MintegralSplashAd.this.adLoaderAdapter != null) {
                        MintegralSplashAd.this.adLoaderAdapter.notifyAdLoaded(MintegralSplashAd.this);
                    }
                }

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String errorMsg, int i) {
                    if (MintegralSplashAd.this.adLoaderAdapter != null) {
                        MintegralSplashAd.this.adLoaderAdapter.notifyAdFailed(new AdError(errorMsg));
                    }
                }

                @Override
                public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean b) {

                }
            });
            splashHandler.setSplashShowListener(new MBSplashShowListener() {
                @Override
                public void onShowSuccessed(MBridgeIds mBridgeIds) {
                    // Show events are delivered only when the callback is a splash listener, so a
                    // null callback drops them.
                    if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                        getSplashListener().onAdShow();
                    }
                }

                @Override
                public void onShowFailed(MBridgeIds mBridgeIds, String errorMsg) {
                    if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                        getSplashListener().onAdShowFail(new AdError(errorMsg));
                    }
                }

                @Override
                public void onDismiss(MBridgeIds mBridgeIds, int i) {
                    if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                        getSplashListener().onAdDismiss();
                    }
                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                        getSplashListener().onAdClicked();
                    }
                }

                @Override
                public void onAdTick(MBridgeIds mBridgeIds, long l) {

                }

                @Override
                public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

                }
            });

        }

        /**
         * Unchecked cast. The callers test the type first.
         */
        @JProtect
        private ITTAdapterSplashAdListener getSplashListener() {
            return (ITTAdapterSplashAdListener) mTTAdatperCallback;
        }

        @JProtect
        public void load() {
            if (splashHandler != null) {
                // A non-empty getAdm() is used as the bid token for the preload. Without it, a
                // normal preload runs.
                if (!TextUtils.isEmpty(MintegralSplashAdapter.this.getAdm())) {
                    Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralSplashAdapter.this.getAdapterRit(), MintegralSplashAdapter.this.getAdSlotId()) + "loadAdWithBid......MintegralSplashAdapter...loadAd start....");
                    splashHandler.preLoadByToken(MintegralSplashAdapter.this.getAdm());
                } else {
                    Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralSplashAdapter.this.getAdapterRit(), MintegralSplashAdapter.this.getAdSlotId()) + "loadAdWithoutBid......MintegralSplashAdapter...loadAd start....");
                    splashHandler.preLoad();
                }
            }
        }

        @Override
        public String getReqId() {
            if (splashHandler != null) {
                return splashHandler.getRequestId();
            }
            return super.getReqId();
        }

        @Override
        public boolean hasDestroyed() {
            return splashHandler == null;
        }

        @Override
        @JProtect
        public void showSplashAd(ViewGroup container) {
            if (container != null && splashHandler != null) {
                // The container is emptied first so the splash view is the only child.
                container.removeAllViews();
                if (!TextUtils.isEmpty(MintegralSplashAdapter.this.getAdm())) {
                    // The bid path passes the same token again to show the ad it preloaded.
                    splashHandler.show(container, MintegralSplashAdapter.this.getAdm());
                } else {
                    splashHandler.show(container);
                }
            }
        }

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            if (!TextUtils.isEmpty(MintegralSplashAdapter.this.getAdm())) {
                // Readiness is checked with the token on the bid path and without it otherwise,
                // mirroring load().
                if (splashHandler != null && splashHandler.isReady(MintegralSplashAdapter.this.getAdm())) {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }
            } else {
                if (splashHandler != null && splashHandler.isReady()) {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }
            }
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @Override
        public void onDestroy() {
            if (splashHandler != null) {
                // Clearing the handler makes hasDestroyed return true and turns load, show and
                // readiness checks into no-ops.
                splashHandler.onDestroy();
                splashHandler = null;
            }
            super.onDestroy();
        }

    }
}
