/*
 * Adapts Mintegral's banner and native SDK handlers to the mediation framework's banner slot.
 * loadAd reads the slot options and builds one of three inner ad objects: MTBannerView for a
 * standard banner, MTExpressNativeAd for an SDK-rendered native ad, or MTNativeAd for a
 * self-rendered native ad. Each inner object uses bid loading when getAdm() is non-empty and plain
 * loading otherwise. Each reports load success or failure to the outer adapter, and forwards
 * click, show, close and leave-app events only when the callback is an ITTAdapterBannerAdListener.
 * The context and allowShowCloseBtn fields are set in loadAd before any inner object is built, and
 * the inner objects read them later.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMBannerBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Outer adapter whose fields are shared by the inner ad classes; each inner class reaches the
 * enclosing instance through MintegralBannerAdapter.this.
 */
public class MintegralBannerAdapter extends GMBannerBaseAdapter {

    /**
     * Set by loadAd and read by all three inner ad classes when they create SDK objects;
     * MTBannerView.onDestroy sets it back to null.
     */
    private Context context;
    private MTBannerView bannerView;
    /**
     * Copied to the banner view in MTBannerView.loadAd; it is not used on either native path.
     */
    private boolean allowShowCloseBtn;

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
    public void loadAd(Context context, Map<String, Object> mediationAdSlotValueSet) {
        super.loadAd(context, mediationAdSlotValueSet);
        this.context = context;
        if (mGMAdSlotBanner != null) {
            if (mediationAdSlotValueSet != null) {
                // The containsKey test comes first, so a missing key gives false without unboxing;
                // a key mapped to false also gives false.
                allowShowCloseBtn = mediationAdSlotValueSet.containsKey("allow_show_close_btn") && (Boolean) mediationAdSlotValueSet.get("allow_show_close_btn");
                // The sub type is read as Object and cast to int only after the null check. For
                // example, sub type 4 with origin type 2 reaches loadNativeAd, while sub type 1
                // builds a banner view.
                Object subType = mediationAdSlotValueSet.get("tt_ad_sub_type");
                // Sub type 4 switches to a native ad inside the banner slot. Origin type 1 uses
                // express rendering and 2 uses self rendering; any other or none fails. Every
                // other sub type loads a standard Mintegral banner view.
                if (subType != null && (int) subType == 4) {
                    Object renderType = mediationAdSlotValueSet.get("tt_ad_origin_type");
                    if (renderType != null) {
                        int type = (int) renderType;
                        if (type == 1) {
                            loadExpressNativeAd();
                        } else if (type == 2) {
                            loadNativeAd();
                        } else {
                            notifyAdFailed(new AdError("渲染类型错误"));
                        }
                    } else {
                        notifyAdFailed(new AdError("渲染类型错误"));
                    }
                } else {
                    bannerView = new MTBannerView();
                    bannerView.loadAd();
                }
            }
        } else {
            // With no banner slot, no SDK object is created and only the slot-missing failure is
            // reported.
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    @Override
    public void destroy() {
    }


    @JProtect
    private void loadExpressNativeAd() {
        // The express native handler is built from an Activity. A plain Context is reported
        // through notifyAdFailed instead of being cast, so no ClassCastException is thrown.
        if (context instanceof Activity) {
            new MTExpressNativeAd((Activity) context).startLoad();
        } else {
            notifyAdFailed(new AdError("需要Activity ,但传的是context"));
        }
    }

    @JProtect
    private void loadNativeAd() {
        new MTNativeAd(context).startLoad();
    }

    /**
     * Native ad that the SDK renders itself. The handler is configured in the constructor,
     * startLoad requests the ad, and a successful load goes through render, which reports loaded
     * only when the SDK has produced a view group.
     */
    class MTExpressNativeAd extends TTBaseAd {
        MBNativeAdvancedHandler nativeAdHandler;

        private volatile boolean destroyed = false;

        /**
         * A non-empty adm string is used as the bid token. isReadyStatus makes the same test, so
         * the readiness check matches the way the ad was loaded.
         */
        @JProtect
        void startLoad() {
            if (!TextUtils.isEmpty(getAdm())) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 loadAdWithBid......Mintegral MTExpressNativeAd...loadAd start....");
                loadWithToken(getAdm());
            } else {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 loadAdWithoutBid......Mintegral MTExpressNativeAd...loadAd start....");
                loadWithoutBid();
            }
        }

        MTExpressNativeAd(Activity context) {
            setExpressAd(true);
            nativeAdHandler = new MBNativeAdvancedHandler(context, "", getAdSlotId());

            // The slot size is converted from dp to pixels before it reaches the handler, so the
            // SDK lays out the express view at the slot's on-screen size.
            int[] expressSize = getBannerSize(mGMAdSlotBanner.getBannerSize(), mGMAdSlotBanner);
            int widthPix = (int) UIUtils.dip2Px(context, expressSize[0]);
            int heightPix = (int) UIUtils.dip2Px(context, expressSize[1]);
            Logger.d("TMe","--==-- w: "+ widthPix + ", h: "+ heightPix);
            nativeAdHandler.setNativeViewSize(widthPix, heightPix);

            // The mute state is passed as 1 when the slot is muted and 2 otherwise.
            if (mGMAdSlotBanner != null)
                nativeAdHandler.setPlayMuteState(mGMAdSlotBanner.isMuted() ? 1:2);

            // Each event callback checks the callback type with instanceof, so a null callback or
            // another listener type drops the event silently. The two fullscreen callbacks do
            // nothing.
            nativeAdHandler.setAdListener(new NativeAdvancedAdListener() {
                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    Logger.w("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 MT native expression onAdClick");
                    if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                        getBannerListener().onAdClicked();
                    }
                }

                @Override
                public void onClose(MBridgeIds mBridgeIds) {
                    Logger.w("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 MT native expression onClose");
                    if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                        getBannerListener().onAdClosed();
                    }
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {
                    Logger.w("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 MT native expression onLeaveApp");
                    if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                        getBannerListener().onAdLeftApplication();
                    }
                }

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String errorMsg) {
                    // The SDK's error message is passed through unchanged as the failure reason.
                    notifyAdFailed(new AdError(errorMsg));
                }

                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    // A load success is not reported directly; render decides whether it becomes a
                    // loaded or a failed result.
                    render();
                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {
                    if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                        getBannerListener().onAdShow();
                    }
                    Logger.w("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 MT native expression onLogImpression=" + this.toString());
                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }
            });
        }

        @JProtect
        private void loadWithToken(String bidToken) {
            // Both load methods check the handler, although the constructor always assigns it
            // before startLoad can run.
            if (nativeAdHandler != null) {
                nativeAdHandler.loadByToken(bidToken);
            }
        }

        @JProtect
        private void loadWithoutBid() {
            if (nativeAdHandler != null) {
                nativeAdHandler.load();
            }
        }

        @JProtect
        private ITTAdapterBannerAdListener getBannerListener() {
            return (ITTAdapterBannerAdListener) mTTAdatperCallback;
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        @Override
        public void onDestroy() {
            // The flag is set at once, so hasDestroyed reports true even before the release posted
            // to the UI thread has run. super.onDestroy does not wait for that release.
            destroyed = true;
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdHandler != null) {
                        nativeAdHandler.release();
                    }
                }
            });
            super.onDestroy();
        }

        @Override
        public void onPause() {
            // Pause and resume reach the base class first and then the SDK handler, which may
            // still be null only if construction failed.
            super.onPause();
            if (nativeAdHandler != null) {
                nativeAdHandler.onPause();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (nativeAdHandler != null) {
                nativeAdHandler.onResume();
            }
        }

        @JProtect
        @Override
        public void render() {
            // The SDK view group must exist for a success. The handler is resumed before
            // notifyAdLoaded, so the ad is active when the host receives it; otherwise a
            // render-failure error is reported.
            super.render();
            if (nativeAdHandler != null && nativeAdHandler.getAdViewGroup() != null) {
                nativeAdHandler.onResume();
                notifyAdLoaded(this);
            } else {
                notifyAdFailed(new AdError("渲染失败"));
            }

        }

        @JProtect
        @Override
        public View getAdView() {
            // Returns the SDK's view group whenever the handler exists, even if that group is
            // null; the base view is used only without a handler.
            if (nativeAdHandler != null) {
                return nativeAdHandler.getAdViewGroup();
            }
            return super.getAdView();
        }

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            // The token form of isReady is used when adm is non-empty and the plain form
            // otherwise. Without a handler the result is not ready.
            boolean isReady = false;
            if (!TextUtils.isEmpty(getAdm())) {
                if (nativeAdHandler != null) {
                    isReady = nativeAdHandler.isReady(getAdm());
                }
            } else {
                if (nativeAdHandler != null) {
                    isReady = nativeAdHandler.isReady();
                }
            }

            if (isReady) {
                return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }

        @Override
        public String getReqId() {
            if (nativeAdHandler != null) {
                return nativeAdHandler.getRequestId();
            }
            return super.getReqId();
        }
    }

    /**
     * Self-rendered native ad. Exactly one of bidNativeHandler or nativeHandler is created,
     * depending on getAdm(). The loaded campaign is copied into the base ad fields, and the host
     * later lays out the views and calls registerViewForInteraction, which binds the media view,
     * the ad-choice badge and the clickable views.
     */
    class MTNativeAd extends TTBaseAd {
        private volatile boolean destroyed = false;

        Campaign campaign;
        MBBidNativeHandler bidNativeHandler;
        MBNativeHandler nativeHandler;
        List<View> clickViews;
        Context context;
        ViewGroup adContainer;
        MBMediaView mediaView;

        /**
         * No SDK objects are created here; the handler comes into being in loadWithBid or load.
         */
        MTNativeAd(Context context) {
            this.context = context;
            setExpressAd(false);

        }

        private void bindCampaign(Campaign campaign) {
            // The tracking listener is attached to whichever handler startLoad created. This
            // relies on getAdm() giving the same answer as it did at load time, because the other
            // handler is null.
            if (!TextUtils.isEmpty(getAdm())) {
                bidNativeHandler.setTrackingListener(trackingListener);
            } else {
                nativeHandler.setTrackingListener(trackingListener);
            }

            setAdDescription(campaign.getAppDesc());
            setTitle(campaign.getAppName());
            setIconUrl(campaign.getIconUrl());
            setImageUrl(campaign.getImageUrl());
            setActionText(campaign.getAdCall());
            setPackageName(campaign.getPackageName());
            setRating(campaign.getRating());
            setImageMode(5);
            setSource(campaign.getAppName());
            List<String> buttonList = new ArrayList<>();
            buttonList.add("安装");
            buttonList.add("立即下载");
            buttonList.add("立即安装");
            buttonList.add("下载");
            buttonList.add("install");
            // Interaction type 4 is chosen only when the call-to-action text exactly matches one
            // of the listed labels, and 3 otherwise. For example, "立即下载" gives 4, while "查看详情" or
            // a null text gives 3.
            setInteractionType(buttonList.contains(campaign.getAdCall()) ? 4 : 3);
        }

        @JProtect
        void startLoad() {
            if (!TextUtils.isEmpty(getAdm())) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 loadAdWithBid......Mintegral MTNativeAd...loadAd start....");
                loadWithBid(getAdm());
            } else {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 loadAdWithoutBid......Mintegral MTNativeAd...loadAd start....");
                load();
            }
        }

        @JProtect
        private void loadWithBid(String bidToken) {
            // One ad with video support is requested, which matches onAdLoaded reading only the
            // first campaign. load builds the same properties for the non-bid handler.
            Map<String, Object> properties = MBNativeHandler.getNativeProperties("", getAdSlotId());
            properties.put("ad_num", 1);
            properties.put("videoSupport", true);
            bidNativeHandler = new MBBidNativeHandler(properties, context);
            bidNativeHandler.setAdListener(nativeAdListener);
            bidNativeHandler.bidLoad(bidToken);
        }

        @JProtect
        private void load() {
            Map<String, Object> properties = MBNativeHandler.getNativeProperties("", getAdSlotId());
            properties.put("ad_num", 1);
            properties.put("videoSupport", true);
            nativeHandler = new MBNativeHandler(properties, context);
            nativeHandler.setAdListener(nativeAdListener);
            nativeHandler.load();
        }

        /**
         * Shared by both handler types, so bid and non-bid loads report through the same paths.
         */
        NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {

            @JProtect
            @Override
            public void onAdLoadError(String message) {
                notifyAdFailed(new AdError(message));
            }

            @JProtect
            @Override
            public void onAdLoaded(List<Campaign> list, int type) {
                // A success needs a non-empty list with a non-null first element. An empty or null
                // list is turned into a no-ad failure rather than a loaded result.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    campaign = list.get(0);
                    bindCampaign(campaign);
                    // The loaded ad reported to the outer adapter is this MTNativeAd, not the
                    // adapter.
                    outerAdapter().notifyAdLoaded(MTNativeAd.this);
                } else {
                    notifyAdFailed(new AdError("请求成功，但无广告可用"));
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @JProtect
            @Override
            public void onAdClick(Campaign campaign) {
                // A click is forwarded only when the SDK supplies a campaign.
                if (campaign != null) {
                    if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                        getBannerListener().onAdClicked();
                    }
                    Logger.w("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 MT onAdClick...onAdClick....");
                }
            }

            @JProtect
            @Override
            public void onLoggingImpression(int i) {
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdShow();
                }
                Logger.w("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 onLoggingImpression...onLoggingImpression....=" + this.toString());
            }
        };

        @JProtect
        private ITTAdapterBannerAdListener getBannerListener() {
            return (ITTAdapterBannerAdListener) mTTAdatperCallback;
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        @Override
        public void onDestroy() {
            // The listeners are detached on each handler before release, so the released handlers
            // no longer hold references to this ad. The SDK media view is also destroyed on the UI
            // thread.
            destroyed = true;
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeHandler != null) {
                        nativeHandler.setTrackingListener(null);
                        nativeHandler.setAdListener(null);
                        nativeHandler.release();
                    }
                    if (bidNativeHandler != null) {
                        bidNativeHandler.setTrackingListener(null);
                        bidNativeHandler.setAdListener(null);
                        bidNativeHandler.bidRelease();
                    }
                    if (mediaView != null) {
                        mediaView.destory();
                    }
                }
            });
            super.onDestroy();
        }

        @Override
        public View getAdLogoView() {
            // A new badge view is built on every call and bound to the current campaign, which is
            // still null before a successful load.
            MBAdChoice adChoice = new MBAdChoice(context);
            adChoice.setCampaign(campaign);
            return adChoice;
        }

        @JProtect
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
            // Registration first builds the SDK media view and the ad-choice badge, but only for a
            // TTNativeAdView once a campaign exists. It then collects the clickable views and
            // registers them with whichever handler loaded the ad. The container and the list are
            // kept for unregisterView.
            super.registerViewForInteraction(container, clickViews, creativeViews, viewBinder);
            adContainer = container;
            this.clickViews = new ArrayList<>();

            if (container instanceof TTNativeAdView && campaign != null) {
                TTNativeAdView ttNativeAdView = (TTNativeAdView) container;
                mediaView = new MBMediaView(context);
                mediaView.setProgressVisibility(true);
                mediaView.setSoundIndicatorVisibility(true);

                // A missing slot counts as muted; the SDK setting takes the inverse, so muted
                // means sound off.
                boolean mute = mGMAdSlotBanner == null || mGMAdSlotBanner.isMuted();
                mediaView.setVideoSoundOnOff(!mute);
                mediaView.setIsAllowFullScreen(false);
                mediaView.setAllowVideoRefresh(false);
                mediaView.setAllowLoopPlay(false);
                mediaView.setOnMediaViewListener(mediaViewListener);

                MBAdChoice adChoice = new MBAdChoice(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // A zero size from the campaign keeps WRAP_CONTENT for that side. For example,
                // height 0 and width 40 give a wrap-content height and a width of 40.
                if (campaign.getAdchoiceSizeHeight() != 0) {
                    params.height = campaign.getAdchoiceSizeHeight();
                }
                if (campaign.getAdchoiceSizeWidth() != 0) {
                    params.width = campaign.getAdchoiceSizeWidth();
                }
                // The badge sits in the top-right corner with 8-pixel margins.
                params.rightMargin = 8;
                params.topMargin = 8;
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                adChoice.setCampaign(campaign);
                adChoice.setId(R.id.tt_mediation_mtg_ad_choice);
                /* 删除原有的自带 AdChoice */
                for (int i = 0; i < ttNativeAdView.getChildCount(); i++) {
                    // Only the first MBAdChoice child is removed; the break also stops the loop
                    // before it reads shifted indexes after the removal.
                    View child = ttNativeAdView.getChildAt(i);
                    if (child instanceof MBAdChoice) {
                        ttNativeAdView.removeViewInLayout(child);
                        break;
                    }
                }

                /* 添加 AdChoice */
                ttNativeAdView.addView(adChoice,params);

                /* 使用自渲染的mediaview，去掉sdk的 */
                TTMediaView mediaView = ttNativeAdView.findViewById(viewBinder.mediaViewId);
                // The local TTMediaView shadows the mediaView field, so this.mediaView is the SDK
                // view placed inside the host's media container.
                if (mediaView != null) {
                    mediaView.removeAllViews();
                    mediaView.addView(this.mediaView,  FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                // This adds the host's media container; the SDK media view itself is added after
                // the caller's views.
                this.clickViews.add(mediaView);
                this.mediaView.setNativeAd(campaign);
            }

            // The click list is built in this order: host media container, the caller's click
            // views, the creative views, then the SDK media view. Creative views are treated as
            // clickable as well.
            if (clickViews != null) {
                this.clickViews.addAll(clickViews);
            }
            if (creativeViews != null){
                this.clickViews.addAll(creativeViews);
            }

            if (this.mediaView != null) this.clickViews.add(this.mediaView);

            // The handler is chosen by the same adm test as at load time. If that handler is null,
            // nothing is registered.
            if (!TextUtils.isEmpty(getAdm())) {
                if (bidNativeHandler == null)
                    return;
                bidNativeHandler.registerView(container, this.clickViews, campaign);

            } else {
                if (nativeHandler != null) {
                    nativeHandler.registerView(container, this.clickViews, campaign);
                }
            }
        }

        @Override
        public void unregisterView() {
            // Uses the container and click list saved by registerViewForInteraction, with the same
            // bid or non-bid choice.
            if (!TextUtils.isEmpty(getAdm())) {
                if (bidNativeHandler != null) {
                    bidNativeHandler.unregisterView(adContainer, clickViews, campaign);
                }
            } else {
                if (nativeHandler != null) {
                    nativeHandler.unregisterView(adContainer, clickViews, campaign);
                }
            }
        }

        /**
         * Download and redirection events are only logged. Returning false from
         * onInterceptDefaultLoadingDialog leaves the SDK's own loading dialog in place.
         */
        NativeListener.NativeTrackingListener trackingListener = new NativeListener.NativeTrackingListener() {
            @Override
            public void onDismissLoading(Campaign campaign) {

            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                Log.e("pro", "finish---");
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.e("pro", "progress----" + progress);
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                Log.e("pro", "start---");
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {
                Log.e("pro", "onFinishRedirection---" + s);
            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {
                Log.e("pro", "onRedirectionFailed---");
            }

            @Override
            public void onShowLoading(Campaign campaign) {

            }

            @Override
            public void onStartRedirection(Campaign campaign, String s) {
                Log.e("pro", "onStartRedirection---");
            }
        };

        /**
         * A click on the video counts as an ad click, and the video start is passed to
         * mTTVideoListener when one is set. Redirection and fullscreen events are ignored.
         */
        OnMBMediaViewListener mediaViewListener = new OnMBMediaViewListener() {

            @JProtect
            @Override
            public void onVideoAdClicked(Campaign campaign) {
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdClicked();
                }
                Logger.w("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "banner混出 MT onVideoAdClicked...onVideoAdClicked....");
            }

            @Override
            public void onStartRedirection(Campaign campaign, String s) {

            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {

            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {

            }

            @JProtect
            @Override
            public void onVideoStart() {
                if (mTTVideoListener != null) {
                    mTTVideoListener.onVideoStart();
                }
            }

            @Override
            public void onEnterFullscreen() {

            }

            @Override
            public void onExitFullscreen() {

            }
        };

        /**
         * Gives the anonymous listeners an explicit reference to the enclosing adapter for
         * notifyAdLoaded.
         */
        final MintegralBannerAdapter outerAdapter() {
            return MintegralBannerAdapter.this;
        }
    }

    /**
     * Standard Mintegral banner view sized to the screen width. The loaded flag lets only the
     * first load result reach the framework.
     */
    class MTBannerView extends TTBaseAd {
        private MBBannerView mbBannerView;
        /**
         * Set by the first success or failure; every later load callback is ignored.
         */
        private AtomicBoolean loaded = new AtomicBoolean(false);
        private volatile boolean destroyed = false;

        @JProtect
        private ITTAdapterBannerAdListener getBannerListener() {
            return (ITTAdapterBannerAdListener) mTTAdatperCallback;
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        @JProtect
        @Override
        public View getAdView() {
            if (mbBannerView != null) {
                return mbBannerView;
            }
            return super.getAdView();
        }

        MTBannerView() {
            loaded.set(false);
        }

        @JProtect
        public void loadAd() {
            // The SDK view is built from the outer context, so loadAd must run before onDestroy
            // clears that context. Size, close button, refresh time and listener are all set
            // before the load starts.
            mbBannerView = new MBBannerView(context);

            BannerSize bannerSize = toBannerSize(mGMAdSlotBanner.getBannerSize());
            mbBannerView.init(bannerSize, "", getAdSlotId());
            // Width is always the screen width, and height keeps the slot's aspect ratio. For
            // example, size code 1 (320x50) on a 1080-pixel screen gives 1080 * 50 / 320 = 168,
            // because integer division drops the .75.
            int[] pixelSize = getBannerPixelSize(mGMAdSlotBanner.getBannerSize());
            int newWidth = pixelSize[0];
            int newHeight = pixelSize[1];
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(newWidth, newHeight);
            mbBannerView.setLayoutParams(params);
            mbBannerView.setAllowShowCloseBtn(allowShowCloseBtn);
            mbBannerView.setRefreshTime(0);
            mbBannerView.setBannerAdListener(bannerAdListener);

            if (!TextUtils.isEmpty(getAdm())) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "loadAdWithBid......MintegralBannerAdapter...loadAd start....");
                mbBannerView.loadFromBid(getAdm());
            } else {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "loadAdWithoutBid......MintegralBannerAdapter...loadAd start....");
                mbBannerView.load();
            }
        }

        @Override
        public void onDestroy() {
            // The callback is cleared on the calling thread, so SDK events that arrive later fail
            // the instanceof checks and are dropped. Release itself is posted to the UI thread.
            // Clearing context affects the whole outer adapter.
            destroyed = true;
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mbBannerView != null) {
                        mbBannerView.setBannerAdListener(null);
                        mbBannerView.release();
                    }
                }
            });
            mTTAdatperCallback = null;
            context = null;
            super.onDestroy();
        }

        BannerAdListener bannerAdListener = new BannerAdListener() {
            @JProtect
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // The flag is set after notifying, so this path reports at most one success once
                // an earlier callback has set the flag.
                if (!loaded.get()) {
                    outerAdapter().notifyAdLoaded(MTBannerView.this);
                    loaded.set(true);
                }
            }

            @JProtect
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String errorMsg) {
                // The flag is set before notifying, so a success arriving after this failure is
                // not reported.
                if (!loaded.get()) {
                    loaded.set(true);
                    notifyAdFailed(new AdError(errorMsg));
                }
            }

            @JProtect
            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdClicked();
                }
            }

            @JProtect
            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdShow();
                }
            }

            @JProtect
            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdLeftApplication();
                }
            }

            @JProtect
            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdClosed();
                }
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }
        };

        /**
         * Maps the slot's size code to an SDK BannerSize. Code 6 with a positive width and height
         * passes them through as type 5; otherwise it falls through to the default, which is the
         * same as code 1.
         */
        private BannerSize toBannerSize(int bannerSize) {
            switch (bannerSize) {
                case 3: // 300x250
                    return new BannerSize(2, 0, 0);
                case 2: // 320x100
                    return new BannerSize(1, 0, 0);
                case 1: // 320x50
                    return new BannerSize(4, 0, 0);
                case 4: // 468x60
                    return new BannerSize(5, 468, 60);
                case 5: // 728x90
                    return new BannerSize(3, 0, 0);
                case 6: // custom size
                    if (mGMAdSlotBanner.getWidth() > 0 && mGMAdSlotBanner.getHeight() > 0) {
                        return new BannerSize(5, mGMAdSlotBanner.getWidth(), mGMAdSlotBanner.getHeight());
                    }
                default:
                    return new BannerSize(4, 0, 0);
            }
        }

        /**
         * Scales each size code to the screen width. Custom size 6 uses the slot's own ratio; for
         * example, 600x300 on a 1080-pixel screen gives 1080 * 300 / 600 = 540. An unknown code
         * gives a height of 0.
         */
        private int[] getBannerPixelSize(int bannerSize) {
            int screenWidth = UIUtils.getScreenWidth(context);
            int newWidth,newHeight;
            switch (bannerSize) {
                case 3: // 300x250
                    newWidth = screenWidth;
                    newHeight = screenWidth * 250 / 300;
                    break;
                case 2: // 320x100
                    newWidth = screenWidth;
                    newHeight = screenWidth * 100 / 320;
                    break;
                case 1: // 320x50
                    newWidth = screenWidth;
                    newHeight = screenWidth * 50 / 320;
                    break;
                case 4: // 468x60
                    newWidth = screenWidth;
                    newHeight = screenWidth * 60 / 468;
                    break;
                case 5: // 728x90
                    newWidth = screenWidth;
                    newHeight = screenWidth * 90 / 728;
                    break;
                case 6: // custom size, falls back to 320x50
                    if (mGMAdSlotBanner.getWidth() > 0 && mGMAdSlotBanner.getHeight() > 0) {
                        newWidth = screenWidth;
                        newHeight = screenWidth * mGMAdSlotBanner.getHeight() / mGMAdSlotBanner.getWidth();
                        break;
                    }
                    newWidth = screenWidth;
                    newHeight = screenWidth * 50 / 320;
                    break;
                default:
                    newWidth = screenWidth;
                    newHeight = 0;
            }
            return new int[]{newWidth, newHeight};
        }

        @Override
        public String getReqId() {
            // Uses the banner view's request id once loadAd has created the view, and the base id
            // before that.
            if (mbBannerView != null) {
                return mbBannerView.getRequestId();
            }
            return super.getReqId();
        }

        final MintegralBannerAdapter outerAdapter() {
            return MintegralBannerAdapter.this;
        }
    }

}
