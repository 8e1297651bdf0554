/*
 * Adapts the Mintegral native ad SDK to the mediation layer, in either a template-rendered
 * (express) form or a self-rendered form. loadAd picks the form from the server extras or the ad
 * slot, then creates one ad object per requested ad, and each ad starts its own SDK request. A
 * non-empty adm switches every request, view registration and readiness check to the bidding path.
 * All ads of a round share loadCounter and loadedAds. Once the counter reaches the round's request
 * count, the callback that brought it there reports the collected ads, or a failure when none
 * loaded.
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
import com.bytedance.msdk.adapter.ad.GMNativeBaseAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBMultiStateEnum;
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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A round is one loadAd call, and its results are gathered in loadedAds and reported through the
 * base adapter's notify methods.
 */
public class MintegralNativeAdapter extends GMNativeBaseAdapter {

    /**
     * Holds only the express ad created last in loadExpressAds, since each loop pass overwrites
     * it.
     */
    private MTExpressNativeAd expressAd;
    /**
     * Holds only the self-rendered ad created last in loadNativeAds, since each loop pass
     * overwrites it.
     */
    private MTNativeAd nativeAd;
    /**
     * Shared by every ad of this adapter's round, and counts finished load callbacks, successes
     * and failures alike. loadAd resets it to zero before each round.
     */
    private AtomicInteger loadCounter = new AtomicInteger(0);
    /**
     * Set by loadAd before any ad is created; loadNativeAds passes it to each ad, and
     * loadExpressAds needs it to be an Activity.
     */
    private Context context;
    /**
     * Ads that finished loading in the current round, appended by the load callbacks and reported
     * together as one list.
     */
    private List<TTBaseAd> loadedAds = new ArrayList<>();

    @Override
    public String getSdkVersion() {
        return "MAL_16.3.27";
    }

    @Override
    public String getAdNetWorkName() {
        return "mintegral";
    }


    /**
     * Self-rendered ad backed by one campaign from either a plain or a bidding native handler. It
     * copies the campaign's text and image fields into the base ad, then registers the host's
     * views so the SDK can track clicks and impressions.
     */
    class MTNativeAd extends TTBaseAd {

        Context context;
        ViewGroup adContainer;
        List<View> views;

        MBNativeHandler nativeHandler;
        MBBidNativeHandler bidNativeHandler;

        Campaign campaign;
        private volatile boolean destroyed = false;
        /**
         * Total number of ads requested in the round, identical for every ad of that round, and
         * compared with the shared loadCounter.
         */
        int requestCount;

        MBMediaView mediaView;

        MTNativeAd(Context context) {
            this.context = context;
            setExpressAd(false);
        }


        /**
         * An empty adm means a plain request; otherwise the adm is handed to the bidding handler.
         * Only the handler for the chosen path is created, and later methods repeat the same adm
         * test to pick it.
         */
        @JProtect
        void startLoad(int size) {
            this.requestCount = size;
            if (TextUtils.isEmpty(MintegralNativeAdapter.this.getAdm())) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(), MintegralNativeAdapter.this.getAdSlotId()) + "loadAdWithoutBid......Mintegral MTNativeAd"
                        + "...loadAd start....");
                loadWithoutBid();
            } else {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(), MintegralNativeAdapter.this.getAdSlotId()) + "loadAdWithBid......Mintegral MTNativeAd"
                        + "...loadAd start....");
                loadWithBid(MintegralNativeAdapter.this.getAdm());
            }
        }
        /**
         * Asks for one ad with video allowed, and loads it from the adm through the bidding
         * handler.
         */
        @JProtect
        private void loadWithBid(String adm) {
            Map<String,Object> properties = MBNativeHandler.getNativeProperties("",MintegralNativeAdapter.this.getAdSlotId());
            properties.put("ad_num",1);
            properties.put("videoSupport", true);
            bidNativeHandler = new MBBidNativeHandler(properties,context);
            bidNativeHandler.setAdListener(nativeAdListener);
            bidNativeHandler.bidLoad(adm);
        }
        /**
         * Same properties as the bidding path, but the plain handler fetches the ad itself.
         */
        @JProtect
        private void loadWithoutBid() {
            Map<String,Object> properties= MBNativeHandler.getNativeProperties("",MintegralNativeAdapter.this.getAdSlotId());
            properties.put("ad_num",1);
            properties.put("videoSupport", true);
            nativeHandler = new MBNativeHandler(properties,context);
            nativeHandler.setAdListener(nativeAdListener);
            nativeHandler.load();
        }

        /**
         * Shared by both handler kinds, so load results, impressions and clicks reach the same
         * code whichever path was taken.
         */
        NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {
            @JProtect
            @Override
            public void onAdLoadError(String message) {
                loadCounter.incrementAndGet();
                // Only the callback that brings the shared count up to requestCount reports: the
                // ads loaded so far, or a failure when there are none. With three requests, the
                // callbacks at counts 1 and 2 stay silent and the third one reports.
                if (loadCounter.get() == requestCount ) {
                    getAdapter().notifyRoundEnd(new AdError(message));
                }
            }
            @JProtect
            @Override
            public void onAdLoaded(List<Campaign> list, int type) {
                loadCounter.incrementAndGet();
                // Only the first campaign of the list is used, matching the single ad asked for
                // through ad_num.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    campaign = list.get(0);
                    bindCampaign(campaign);
                    loadedAds.add(MTNativeAd.this);
                    if (loadCounter.get() == requestCount ) {
                        // Goes straight to notifyAdLoaded: this ad has just been added, so the
                        // list cannot be empty here.
                        getAdapter().notifyAdLoaded(loadedAds);
                    }
                } else if (loadCounter.get() == requestCount) {
                    // An empty list, or a null first campaign, counts as a failure: when it is the
                    // last callback, the ads loaded so far are reported, or a failure if none.
                    MintegralNativeAdapter.this.notifyRoundEnd(new AdError("请求成功，但无广告可用"));
                }
            }

            @JProtect
            @Override
            public void onLoggingImpression(int i) {
                // Impressions are forwarded only once the host has set a listener; earlier ones
                // are dropped.
                if (mTTNativeAdListener != null) {
                    Logger.w("TTMediationSDK",TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(), MintegralNativeAdapter.this.getAdSlotId()) + "onLoggingImpression...onLoggingImpression...."
                            + "=" + this.toString());
                    //上报展示回调
                    mTTNativeAdListener.onAdShow();
                }
            }
            @JProtect
            @Override
            public void onAdClick(Campaign campaign) {
                if (campaign != null && mTTNativeAdListener !=null ) {
                    Logger.w("TTMediationSDK",TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(),MintegralNativeAdapter.this.getAdSlotId()) + "MT onAdClick...onAdClick...."
                    );
                    //上报点击回调
                    mTTNativeAdListener.onAdClick();
                }
            }
            // Frame results are not used, since campaigns arrive through onAdLoaded.
            @Override
            public void onAdFramesLoaded(List<Frame> list) {
            }
        };

        /**
         * Runs only after a successful load, when the handler of the current path exists; it
         * attaches the download tracking listener and fills the base ad's display fields.
         */
        private void bindCampaign(Campaign campaign) {
            // Uses the same adm test as startLoad, because the handler of the other path was never
            // created and is still null.
            if (!TextUtils.isEmpty(MintegralNativeAdapter.this.getAdm())) {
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
            // Image mode is a fixed value for every campaign of this adapter.
            setImageMode(5);
            setSource(campaign.getAppName());
            // Chooses interaction type 4 when the campaign's call-to-action text equals one of
            // these install or download labels, and type 3 otherwise. For example, "install" gives
            // 4, while any other label, or a null one, gives 3.
            List<String> buttonList = new ArrayList<>();
            buttonList.add("安装");
            buttonList.add("立即下载");
            buttonList.add("立即安装");
            buttonList.add("下载");
            buttonList.add("install");
            setInteractionType(buttonList.contains(campaign.getAdCall())
                    ? 4 : 3);
        }

        /**
         * Listener of the SDK media view: video clicks are forwarded as ad clicks and video start
         * goes to the video listener; fullscreen and redirection events are ignored.
         */
        OnMBMediaViewListener mediaViewListener = new OnMBMediaViewListener() {
            @Override
            public void onEnterFullscreen() {

            }

            @Override
            public void onExitFullscreen() {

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
            public void onVideoAdClicked(Campaign campaign) {
                if (mTTNativeAdListener != null) {
                    Logger.w("TTMediationSDK",TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(), MintegralNativeAdapter.this.getAdSlotId()) + "MT onVideoAdClicked...onVideoAdClicked...."
                    );
                    mTTNativeAdListener.onAdClick();
                }
            }
            @JProtect
            @Override
            public void onVideoStart() {
                if (mTTVideoListener != null) mTTVideoListener.onVideoStart();
            }
        };

        /**
         * Relays the SDK's download start, finish and progress to the host's download listener
         * when one is set; other events are only logged or ignored.
         */
        NativeListener.NativeTrackingListener trackingListener = new NativeListener.NativeTrackingListener() {
            @Override
            public void onDownloadStart(Campaign campaign) {
                Log.e("pro", "start---");
                if (mTTAdAppDownloadListener != null) {
                    mTTAdAppDownloadListener.onDownloadStarted();
                }
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                Log.e("pro", "finish---");
                if (mTTAdAppDownloadListener != null) {
                    mTTAdAppDownloadListener.onDownloadFinished(-1, null,null);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.e("pro", "progress----" + progress);
                if(mTTAdAppDownloadListener != null){
                    // Only the progress value comes from the SDK; the other arguments are fixed
                    // values.
                    mTTAdAppDownloadListener.onDownloadProgress(-1,-1,progress,2);
                }
            }

            @Override
            public void onShowLoading(Campaign campaign) {

            }

            @Override
            public void onDismissLoading(Campaign campaign) {

            }

            // Returning false leaves the SDK's own loading dialog in place.
            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onStartRedirection(Campaign campaign, String s) {
                Log.e("pro", "onStartRedirection---");
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {
                Log.e("pro", "onFinishRedirection---" + s);
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {
                Log.e("pro", "onRedirectionFailed---");
            }
        };

        /**
         * Builds a fresh ad-choice view on each call, bound to the loaded campaign.
         */
        @Override
        public View getAdLogoView() {
            MBAdChoice adChoice = new MBAdChoice(context);
            adChoice.setCampaign(campaign);
            return adChoice;
        }

        /**
         * Saves the container and the view list for unregisterView. Embedding the SDK media view
         * and the ad-choice badge happens only when the container is a TTNativeAdView and a
         * campaign has loaded; otherwise just the host's views are registered.
         */
        @Override
        @JProtect
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
            super.registerViewForInteraction(container, clickViews, creativeViews, viewBinder);
            this.adContainer = container;
            views = new ArrayList<>();
            if (container instanceof TTNativeAdView && campaign != null) {
                TTNativeAdView nativeAdLayout= (TTNativeAdView) container;
                mediaView = new MBMediaView(context);
                mediaView.setProgressVisibility(true);
                mediaView.setSoundIndicatorVisibility(true);

                // Sound stays off by default when no ad slot is available, and follows the slot's
                // mute flag otherwise.
                boolean muteVideo = true;
                if (mGMAdSlotNative != null) {
                    muteVideo =  mGMAdSlotNative.isMuted();
                }

                mediaView.setVideoSoundOnOff(!muteVideo);
                mediaView.setIsAllowFullScreen(false);
                mediaView.setAllowVideoRefresh(false);
                mediaView.setAllowLoopPlay(false);
                mediaView.setOnMediaViewListener(mediaViewListener);
                MBAdChoice adChoice = new MBAdChoice(context);
                // The badge uses the campaign's ad-choice size where a dimension is nonzero, and
                // wrap-content for any dimension that is zero.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (campaign.getAdchoiceSizeHeight() != 0) {
                    layoutParams.height = campaign.getAdchoiceSizeHeight();
                }

                if (campaign.getAdchoiceSizeWidth() != 0) {
                    layoutParams.width = campaign.getAdchoiceSizeWidth();
                }
                // Places the badge in the top-right corner with an 8-pixel inset.
                layoutParams.rightMargin = 8;
                layoutParams.topMargin = 8;

                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                adChoice.setCampaign(campaign);
                adChoice.setId(R.id.tt_mediation_mtg_ad_choice);

                // Removes one earlier badge, if present, before adding the new one, so registering
                // again on the same layout does not stack two badges.
                for(int index = 0;index<nativeAdLayout.getChildCount();index++) {
                    View view = nativeAdLayout.getChildAt(index);
                    if(view instanceof  MBAdChoice){
                        nativeAdLayout.removeViewInLayout(view);
                        break;
                    }
                }
                nativeAdLayout.addView(adChoice,layoutParams);

                // This local TTMediaView shadows the field and is the binder's media slot; the SDK
                // media view is placed inside it, filling it.
                TTMediaView mediaView = nativeAdLayout.findViewById(viewBinder.mediaViewId);
                if (mediaView != null) {
                    mediaView.removeAllViews();
                    mediaView.addView(this.mediaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }

                // Here mediaView is the binder's slot, while the field holding the SDK media view
                // is added after the block.
                views.add(mediaView);
                this.mediaView.setNativeAd(campaign);
            }

            // The host's click and creative views are added on top of the media views, so each of
            // them is handed to the SDK for interaction tracking.
            if (clickViews != null) views.addAll(clickViews);
            if (creativeViews != null) views.addAll(creativeViews);
            if (mediaView != null) views.add(mediaView);
            // Registers with the handler of the path that loaded the campaign, using the same adm
            // test as startLoad.
            if (!TextUtils.isEmpty(MintegralNativeAdapter.this.getAdm())) {
                if (bidNativeHandler != null) bidNativeHandler.registerView(container,views,campaign);
            } else {
                if (nativeHandler != null) nativeHandler.registerView(container,views,campaign);
            }
        }

        /**
         * Relies on the container and view list saved by registerViewForInteraction, so it belongs
         * after that call.
         */
        @Override
        public void unregisterView() {
            if (!TextUtils.isEmpty(MintegralNativeAdapter.this.getAdm())) {
                if (bidNativeHandler != null) bidNativeHandler.unregisterView(adContainer,views,campaign);
            } else {
                if (nativeHandler != null) nativeHandler.unregisterView(adContainer,views,campaign);
            }
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        /**
         * The destroyed flag is set at once, while listener removal and handler release are posted
         * to the UI thread, so super.onDestroy can run before that release.
         */
        @Override
        public void onDestroy() {
            destroyed = true;

            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeHandler!=null) {
                        nativeHandler.setTrackingListener(null);
                        nativeHandler.setAdListener(null);
                        nativeHandler.release();
                    }
                    if (bidNativeHandler!=null) {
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

        private MintegralNativeAdapter getAdapter() {
            return MintegralNativeAdapter.this;
        }
    }

    /**
     * Template-rendered ad: the SDK's advanced handler loads the ad, builds its view and reports
     * clicks, impressions and close; the adapter exposes that view and maps close to the dislike
     * callback.
     */
    class MTExpressNativeAd extends TTBaseAd {

        MBNativeAdvancedHandler advancedHandler;

        private volatile boolean destroyed = false;

        /**
         * Round total for the shared counter, set by startLoad exactly as in MTNativeAd.
         */
        int requestCount;

        /**
         * Set through setDislikeCallback; the SDK's close event is passed to it.
         */
        GMDislikeCallback dislikeCallback;

        /**
         * Pixel size sent to the SDK and reported on render success, converted from the slot's dip
         * values.
         */
        private int adWidth;
        private int adHeight;

        /**
         * The handler is created and sized here, before startLoad, so loading can begin as soon as
         * the object exists.
         */
        MTExpressNativeAd(Activity activity) {

            setExpressAd(true);

            advancedHandler = new MBNativeAdvancedHandler(activity,"", MintegralNativeAdapter.this.getAdSlotId());

            // Keeps the SDK's close button shown, which is the source of onClose and the dislike
            // report.
            advancedHandler.setCloseButtonState(MBMultiStateEnum.positive);

            adWidth = (int) UIUtils.dip2Px(activity,MintegralNativeAdapter.this.mGMAdSlotNative.getWidth());
            adHeight = (int) UIUtils.dip2Px(activity,MintegralNativeAdapter.this.mGMAdSlotNative.getHeight());
            // A missing or zero height falls back to a 32:25 aspect ratio: a width of 640 pixels
            // gives a height of 25 * 640 / 32 = 500.
            if (adHeight <= 0) {
                adHeight = (int) (25.f * adWidth / 32.f);
            }

            advancedHandler.setNativeViewSize(adWidth,adHeight);

            if (MintegralNativeAdapter.this.mGMAdSlotNative != null) {
                advancedHandler.setPlayMuteState(MintegralNativeAdapter.this.mGMAdSlotNative.isMuted() ? 1 : 2);  // 1 mute 2 unmute
            }

            // Loads for every express ad of the round run through this listener, and each success
            // adds its own ad to the shared list.
            advancedHandler.setAdListener(new NativeAdvancedAdListener() {
                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {
                    Logger.d("TTMediationSDK",  "mintegral express ad closeFullScreen");
                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    if (mTTNativeAdListener != null) {
                        Logger.w("TTMediationSDK",TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(),MintegralNativeAdapter.this.getAdSlotId()) + "MT native expression onAdClick...onAdClick...."
                        );
                        mTTNativeAdListener.onAdClick();
                    }
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {

                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {
                    Logger.d("TTMediationSDK",  "mintegral express ad showFullScreen");
                }

                @Override
                public void onClose(MBridgeIds mBridgeIds) {
                    Logger.d("TTMediationSDK",  "mintegral express ad onClose");
                    // A close is reported to the host as a dislike choice with index 0.
                    if (dislikeCallback != null)  dislikeCallback.onSelected(0,"mintegral express ad close");
                }

                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    // Counts like MTNativeAd's callbacks: only the callback that reaches
                    // requestCount reports.
                    loadCounter.incrementAndGet();
                    loadedAds.add(MTExpressNativeAd.this);
                    if (loadCounter.get() == requestCount ) {
                        getAdapter().notifyAdLoaded(loadedAds);
                    }
                }

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String errorMsg) {
                    loadCounter.incrementAndGet();
                    if (loadCounter.get() == requestCount ) {
                        getAdapter().notifyRoundEnd(new AdError(errorMsg));
                    }
                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {
                    if (mTTNativeAdListener != null) {
                        Logger.w("TTMediationSDK",TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(),MintegralNativeAdapter.this.getAdSlotId()) + "MT native expression onLogImpression="
                                + this.toString());
                        mTTNativeAdListener.onAdShow();
                    }
                }
            });
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }
        /**
         * Fails when the handler, its view or the listener is missing; a failure is reported only
         * if the listener is an express listener, so a missing listener reports nothing.
         */
        @JProtect
        @Override
        public void render() {
            super.render();

            if (advancedHandler == null || advancedHandler.getAdViewGroup() == null || mTTNativeAdListener == null) {
                if (mTTNativeAdListener instanceof GMNativeExpressAdListener) {
                    ((GMNativeExpressAdListener)mTTNativeAdListener).onRenderFail(null, "渲染失败", -99999);
                }
                return;
            }

            // On success the handler is resumed and the host gets the pixel size chosen in the
            // constructor.
            if (mTTNativeAdListener instanceof GMNativeExpressAdListener) {
                if (advancedHandler == null) return;
                advancedHandler.onResume();
                ((GMNativeExpressAdListener)mTTNativeAdListener).onRenderSuccess(adWidth, adHeight);
            }
        }

        /**
         * Same adm test as MTNativeAd.startLoad; the handler already exists, so only the load call
         * differs.
         */
        @JProtect
        void startLoad(int size) {
            this.requestCount = size;
            if (TextUtils.isEmpty(MintegralNativeAdapter.this.getAdm())) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(), MintegralNativeAdapter.this.getAdSlotId()) + "loadAdWithoutBid......Mintegral MTExpressNativeAd"
                        + "...loadAd start....");
                loadWithoutBid();
            } else {
                Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(MintegralNativeAdapter.this.getAdapterRit(), MintegralNativeAdapter.this.getAdSlotId()) + "loadAdWithBid......Mintegral MTExpressNativeAd"
                        + "...loadAd start....");
                loadWithBid(MintegralNativeAdapter.this.getAdm());
            }
        }
        @JProtect
        private void loadWithoutBid() {
            if (advancedHandler != null) advancedHandler.load();
        }
        /**
         * The adm is passed as the bid token for loading.
         */
        @JProtect
        private void loadWithBid(String adm) {
            if (advancedHandler != null) advancedHandler.loadByToken(adm);
        }

        /**
         * Before loading, or without a handler view, this can be null; render checks for that
         * case.
         */
        @JProtect
        @Override
        public View getAdView() {
            return advancedHandler != null ? advancedHandler.getAdViewGroup() : super.getAdView();
        }


        @Override
        public void setDislikeCallback(Activity activity, GMDislikeCallback dislikeCallback) {
            this.dislikeCallback = dislikeCallback;
        }

        /**
         * Readiness follows the load path: the bidding path checks the handler against the adm
         * token, the plain path checks the handler alone.
         */
        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            if (!TextUtils.isEmpty(MintegralNativeAdapter.this.getAdm())) {
                if (advancedHandler != null && advancedHandler.isReady(MintegralNativeAdapter.this.getAdm())) {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }

                return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            } else {
                if (advancedHandler != null && advancedHandler.isReady()) {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }

                return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }


        /**
         * Always true, since the SDK's close button reaches the dislike callback.
         */
        @Override
        public boolean hasDislike() {
            return true;
        }




        /**
         * Pause and resume are passed to the SDK handler, which render also resumes on success.
         */
        @Override
        public void onResume() {
            super.onResume();
            if (advancedHandler != null) advancedHandler.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (advancedHandler != null) advancedHandler.onPause();
        }

        /**
         * As in MTNativeAd, release runs later on the UI thread while the flag and super.onDestroy
         * take effect at once.
         */
        @Override
        public void onDestroy() {
            destroyed = true;

            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (advancedHandler != null) advancedHandler.release();
                }
            });

            super.onDestroy();
        }

        /**
         * Uses the SDK's request id whenever a handler exists.
         */
        @Override
        public String getReqId() {
            return advancedHandler != null ? advancedHandler.getRequestId() : super.getReqId();
        }

        private MintegralNativeAdapter getAdapter() {
            return MintegralNativeAdapter.this;
        }
    }



    /**
     * Does nothing; each ad frees its SDK objects in its own onDestroy.
     */
    @Override
    public void destroy() {

    }

    /**
     * Entry point of a round. A missing ad slot fails at once, before the counter and the list are
     * reset.
     */
    @Override
    @JProtect
    public void loadAd(Context context, Map<String, Object> serverExtra) {
        super.loadAd(context, serverExtra);

        this.context = context;

        if (mGMAdSlotNative == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // Resets the shared round state, so callbacks of this round count from zero and report
        // only this round's ads.
        loadCounter.set(0);
        loadedAds.clear();
        // The server value takes precedence over the slot: 1 loads express ads, 2 self-rendered
        // ads, 3 fails. Any other value falls through to the slot's style type.
        Object adType = serverExtra.get("tt_ad_origin_type");
        if (adType != null) {
            // The cast needs an Integer value; another boxed type raises a ClassCastException.
            int adStyleType = (int) adType;
            if (adStyleType == 1) {
                //进行模版渲染的 信息流
                loadExpressAds();
                return;
            } else if (adStyleType == 2) {
                //传统信息流
                loadNativeAds();
                return;
            } else if (adStyleType == 3) {
                notifyAdFailed(new AdError("渲染类型错误"));
                return;
            }
        }

        // Style types other than 1 and 2 start no load and report nothing.
        if (mGMAdSlotNative.getAdStyleType() == 1) {
            //请求模板广告
            loadExpressAds();
        } else if (mGMAdSlotNative.getAdStyleType() == 2) {
            //请求自渲染广告
            loadNativeAds();
        }
    }
    /** Ends a round with a failed callback: the ads loaded in it, or the error when none did. */
    private void notifyRoundEnd(AdError error) {
        if (loadedAds.isEmpty()) {
            notifyAdFailed(error);
        } else {
            notifyAdLoaded(loadedAds);
        }
    }

    /**
     * Express ads need an Activity for the SDK handler, so a plain Context fails the round before
     * anything is created.
     */
    @JProtect
    private void loadExpressAds() {
        if (context instanceof Activity) {
            boolean isBid = !TextUtils.isEmpty(getAdm());
            // Bidding loads exactly one ad, from the adm; otherwise the requested count is used,
            // and every ad receives the same count as its round total.
            int adCount = isBid ? 1 : getAdLoadCount();
            for (int i = 0; i < adCount; i++) {
                // Each pass creates and starts its own ad; all of them share loadCounter and
                // loadedAds.
                expressAd = new MTExpressNativeAd((Activity)context);
                expressAd.startLoad(adCount);
            }
        } else {
            notifyAdFailed(new AdError("需要Activity ,但传的是context"));
            return;
        }
    }
    /**
     * Same counting as loadExpressAds but with no Activity check: with three ads requested and no
     * adm, three ads start and the third callback to arrive reports the round.
     */
    @JProtect
    private void loadNativeAds() {
        boolean isBid = !TextUtils.isEmpty(getAdm());
        int adCount = isBid ? 1 : getAdLoadCount();
        for (int i = 0; i < adCount; i++) {
            nativeAd = new MTNativeAd(context);
            nativeAd.startLoad(adCount);
        }
    }

}
