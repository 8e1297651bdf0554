/*
 * Serves AdMob ads through the mediation layer's banner slot, and picks one of two paths when
 * loading. loadAd reads the sub-type and origin type from extras. Sub-type 4 with origin type 2
 * goes to a native request through AdmobNativeAd, and sub-type 4 with any other non-null origin
 * type reports a failure. Any other sub-type, or none, builds a classic AdView through
 * AdmobBanner. Both inner ads extend TTBaseAd, share the outer adapter's context, slot and
 * callback, and report through notifyAdLoaded and notifyAdFailed; later events are forwarded only
 * when the callback is an ITTAdapterBannerAdListener.
 */
package com.bytedance.msdk.adapter.admob;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.ad.GMBannerBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdmobBannerAdapter extends GMBannerBaseAdapter {
    /**
     * Set by loadAd and read by the inner classes to build AdView, UnifiedNativeAdView and
     * MediaView instances, so it must be assigned before either inner ad starts a request.
     */
    private Context context;

    @Override
    public void loadAd(Context context, Map<String, Object> extras) {
        //如果广告位为空直接通知失败
        super.loadAd(context, extras);
        this.context = context;
        // super.loadAd runs before this check. A missing slot is reported through the dedicated
        // slot-null failure, and no request is made.
        if (mGMAdSlotBanner == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // With no extras the method returns without any load or failure callback. This also means
        // requestAd can read extras later without a null check.
        if (extras == null) {
            return;
        }
        //广告子类型
        Object subType = extras.get("tt_ad_sub_type");
		// 4为信息流
        if (subType != null && ((int) subType) == 4) {
        	//信息流渲染类型
            Object slotType = extras.get("tt_ad_origin_type");
            if (slotType != null) {
            	// 1表示模版，2表示自渲染
                if ((int) slotType == 1) {
                    notifyAdFailed(new AdError("渲染类型错误: admob不支持信息流模版"));
                }
                else if((int)slotType == 2){
                    //信息流自渲染
                    loadNativeAd(extras);
                }
                else{
                    notifyAdFailed(new AdError("渲染类型错误"));
                }
            }

        }
        else {
            //正常流程banner
            AdmobBanner admobBanner = new AdmobBanner();
            // A new AdmobBanner is made for each load. Its result arrives later, through the
            // listener field, as notifyAdLoaded or notifyAdFailed.
            admobBanner.loadBannerAd();
        }
    }
	
    @Override
    public String getAdNetWorkName() {
        return "admob";
    }

    @Override
    public String getSdkVersion() {
        // The version stays "0.0" when MobileAds.getVersionString throws.
        String version = "0.0";
        try {
            version = MobileAds.getVersionString();
        }catch (Exception e){
        }
        return version;
    }

    @Override
    public void destroy() {

    }
    /**
     * Wraps one AdView per load. destroyed is volatile, so the write in onDestroy is seen by
     * hasDestroyed on any thread.
     */
    class AdmobBanner extends TTBaseAd {
        private AdView adView;
        private volatile boolean destroyed = false;

        void loadBannerAd() {
            // Size, unit id and listener are all set before adView.loadAd, so the first callback
            // already reaches the listener. The listener field is ready here because field
            // initializers run at construction.
            adView = new AdView(AdmobBannerAdapter.this.context);
            //尺寸由 bannerSize 决定
            adView.setAdSize(toAdSize(mGMAdSlotBanner.getBannerSize()));		
            //广告id
            adView.setAdUnitId(AdmobBannerAdapter.this.getAdSlotId());                       
            //监听事件
            adView.setAdListener(listener);    								
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("71B973A442583D0B05035822373853F4")
                    .build();
            //请求广告
			adView.loadAd(adRequest);
        }

        /**
         * Maps the slot's size code to an AdSize: 1 to 5 pick the standard sizes in order, and 6
         * uses the slot's own width and height. Example: code 6 with 320 by 50 gives new
         * AdSize(320, 50), code 6 with width 0 gives BANNER, and an unknown code such as 9 also
         * gives BANNER.
         */
        private AdSize toAdSize(int bannerSize) {
            AdSize adSize;
            switch (bannerSize) {
                case 1:
                    adSize = AdSize.BANNER;
                    break;
                case 2:
                    adSize = AdSize.LARGE_BANNER;
                    break;
                case 3:
                    adSize = AdSize.MEDIUM_RECTANGLE;
                    break;
                case 4:
                    adSize = AdSize.FULL_BANNER;
                    break;
                case 5:
                    adSize = AdSize.LEADERBOARD;
                    break;
                //自定义尺寸，宽高无效时使用默认尺寸
                case 6:
                    if(mGMAdSlotBanner.getWidth() > 0 && mGMAdSlotBanner.getHeight() > 0 ){
                        adSize = new AdSize(mGMAdSlotBanner.getWidth(),mGMAdSlotBanner.getHeight());
                    }else{
                        adSize = AdSize.BANNER;
                    }
                    break;
                default:
                    adSize = AdSize.BANNER;
                    break;
            }
            return adSize;
        }
		//获取banner监听
        private ITTAdapterBannerAdListener getBannerListener() {
            // Unchecked cast. Every caller in the listener first checks instanceof
            // ITTAdapterBannerAdListener, because any other callback type would throw
            // ClassCastException here.
            return (ITTAdapterBannerAdListener) mTTAdatperCallback;
        }
		//视图
        @Override
        public View getAdView() {
            // Returns null until loadBannerAd has created the view.
            return adView;
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        @Override
        public void onDestroy() {
            // The flag is set at once, so hasDestroyed reports true right away even though
            // AdView.destroy runs later, when the posted task reaches the UI thread.
            destroyed = true;
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adView != null) {
                        adView.destroy();
                    }
                }
            });
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Null guard for pause or resume calls made before loadBannerAd created the view. Both
            // lifecycle calls call super first and then forward to the AdView.
            if (adView != null) {
                adView.pause();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (adView != null) {
                adView.resume();
            }
        }

        /**
         * Built when AdmobBanner is constructed and shared by every event of this one AdView.
         */
        AdListener listener = new AdListener() {
            @Override
            public void onAdClosed() {
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobBannerAdapter.this.getAdapterRit(), AdmobBannerAdapter.this.getAdSlotId())+
                        "Admob--banner广告--onAdClosed ");
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The AdMob error code is wrapped in an AdError and reported as a failure of the
                // outer adapter.
                AdmobBannerAdapter.this.notifyAdFailed(new AdError(errorCode));
            }

            @Override
            public void onAdLeftApplication() {
                Logger.i("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobBannerAdapter.this.getAdapterRit(), AdmobBannerAdapter.this.getAdSlotId())+
                        "Admob--banner广告--onAdLeftApplication ");
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdLeftApplication();
                }
            }

            @Override
            public void onAdLoaded() {
                // The banner wrapper itself is passed as the loaded ad, so the caller later gets
                // the AdView through getAdView.
                AdmobBannerAdapter.this.notifyAdLoaded(AdmobBanner.this);
            }

            @Override
            public void onAdOpened() {
                Logger.i("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobBannerAdapter.this.getAdapterRit(), AdmobBannerAdapter.this.getAdSlotId())+
                        "Admob--banner广告--onAdOpened");
                //回调打开事件，和下方onAdClicked代表同一个事件
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    getBannerListener().onAdOpened();
                }
				//打开同时作为点击回调
                if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                    Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobBannerAdapter.this.getAdapterRit(), AdmobBannerAdapter.this.getAdSlotId())+
                            "Admob--banner广告--onAdClicked示");
                    getBannerListener().onAdClicked();
                }
            }
        };
    }
    /**
     * Applies the slot's video options through AdmobAdapterUtils before the native request is
     * built, so they are in place when AdLoader is created.
     */
    private void loadNativeAd(Map<String, Object> extras){
        //配置视频配置
        AdmobAdapterUtils.setAdmobVideoOption(null,mGMAdSlotBanner);
        new AdmobNativeAd().requestAd(context,getAdSlotId(),extras);
    }
    /**
     * Holds the UnifiedNativeAd once loaded and copies its assets into the TTBaseAd fields in
     * bindNativeAd. At render time, registerViewForInteraction attaches the ad to an AdMob view
     * tree.
     */
    class AdmobNativeAd extends TTBaseAd{
        UnifiedNativeAd   nativeAd;
        private volatile boolean destroyed = false;
        //获取banner监听
        private ITTAdapterBannerAdListener getBannerListener() {
            return (ITTAdapterBannerAdListener) mTTAdatperCallback;
        }
        private void requestAd(Context context, String adUnitId, Map<String, Object> extras){
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
            NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
            AdmobNativeAdOptions admobNativeAdOptions = mGMAdSlotBanner.getAdmobNativeAdOptions();
            // When the slot has no AdmobNativeAdOptions, image URLs and multiple images are both
            // requested and the AdChoices placement is 1. Otherwise all three values come from the
            // slot's options.
            optionsBuilder.setReturnUrlsForImageAssets(admobNativeAdOptions == null || admobNativeAdOptions.isReturnUrlsForImageAssets());
            optionsBuilder.setRequestMultipleImages(admobNativeAdOptions == null || admobNativeAdOptions.isRequestMultipleImages());
            optionsBuilder.setAdChoicesPlacement(admobNativeAdOptions != null ? admobNativeAdOptions.getAdChoicesPlacement() : 1);
            NativeAdOptions adOptions = optionsBuilder.build();
            AdLoader adLoader = builder
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                            // Validation comes before anything is stored. An ad missing a required
                            // asset is reported as a failure, and nativeAd keeps its previous
                            // value.
                            if (!isAdValid(unifiedNativeAd)) {
                                Logger.e("AdmobBannerAdapter", TTLogUtil.getTagThirdLevelById(AdmobBannerAdapter.this.getAdapterRit(), AdmobBannerAdapter.this.getAdSlotId())+
                                        "banner混出 The Google native unified ad is missing one or more required assets, failing request.");
                                AdmobBannerAdapter.this.notifyAdFailed(new AdError("请求成功，但无广告可用"));
                                return;
                            }
                            // The ad is stored and bound before notifyAdLoaded, so the caller sees
                            // title, images and image mode already filled in when the load
                            // callback arrives.
                            nativeAd = unifiedNativeAd;
                            bindNativeAd(unifiedNativeAd);
                            AdmobBannerAdapter.this.notifyAdLoaded(AdmobNativeAd.this);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            AdmobBannerAdapter.this.notifyAdFailed(new AdError(errorCode));
                        }

                        @Override
                        public void onAdImpression() {
                            Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobBannerAdapter.this.getAdapterRit(), AdmobBannerAdapter.this.getAdSlotId())+
                                    "banner混出 Admob--AdmobNativeAdapter广告--onAdImpression ");
                            // An AdMob impression is reported as onAdShow, and further down
                            // onAdOpened is reported as a click.
                            super.onAdImpression();
                            if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                                getBannerListener().onAdShow();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobBannerAdapter.this.getAdapterRit(), AdmobBannerAdapter.this.getAdSlotId())+
                                    "banner混出 Admob--AdmobNativeAdapter广告--onAdClicked ");
                            if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                                getBannerListener().onAdClicked();
                            }
                        }
                    })
                    .withNativeAdOptions(adOptions)
                    .build();
            // Tags the request with a fixed request agent. contentUrl and testDevices are optional
            // String entries in extras, and each is added only when non-empty.
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adBuilder.setRequestAgent("TT_SDK");
            String contentUrl = (String) extras.get("contentUrl");
            if (!TextUtils.isEmpty(contentUrl)) {
                adBuilder.setContentUrl(contentUrl);
            }
            String testDevices = (String) extras.get("testDevices");
            if (!TextUtils.isEmpty(testDevices)) {
                adBuilder.addTestDevice(testDevices);
            }
            AdRequest adRequest = adBuilder.build();
            // The request is sent only when the builder returned a loader.
            if (adLoader != null) {
                adLoader.loadAd(adRequest);
            }
        }

        /**
         * Requires a headline, body, icon, call to action and a non-null first image; advertiser,
         * rating and store are optional. Example: an ad whose image list is empty fails here, even
         * if it has a headline and body.
         */
        private boolean isAdValid(UnifiedNativeAd unifiedNativeAd) {
            return unifiedNativeAd != null
                    && unifiedNativeAd.getHeadline() != null
                    && unifiedNativeAd.getBody() != null
                    && unifiedNativeAd.getImages() != null
                    && unifiedNativeAd.getImages().size() > 0
                    && unifiedNativeAd.getImages().get(0) != null
                    && unifiedNativeAd.getIcon() != null
                    && unifiedNativeAd.getCallToAction() != null;
        }

        /**
         * Image mode follows the assets. More than one image stores the URL list with mode 4, and
         * exactly one non-null image stores its URL and size with mode 3. Video content then
         * overrides either with mode 5. Example: three images plus a video keep the URL list but
         * end in mode 5. A missing star rating becomes 0.
         */
        private void bindNativeAd(UnifiedNativeAd unifiedNativeAd) {
            setTitle(unifiedNativeAd.getHeadline());
            setAdDescription(unifiedNativeAd.getBody());
            setActionText(unifiedNativeAd.getCallToAction());
            setInteractionType(4);
            setSource(unifiedNativeAd.getAdvertiser());

            // The icon URL is set only when both the icon and its URI are present.
            if (unifiedNativeAd.getIcon() != null && unifiedNativeAd.getIcon().getUri() != null){
                setIconUrl(unifiedNativeAd.getIcon().getUri().toString());
            }
            //多图时设置全部图片，单图时设置图片及宽高
            if (unifiedNativeAd.getImages() != null){
                if(unifiedNativeAd.getImages().size() > 1){
                    List<String> imageList = new ArrayList<>();
                    for(NativeAd.Image image: unifiedNativeAd.getImages()){
                        imageList.add(image.getUri().toString());
                    }
                    setImages(imageList);
                    setImageMode(4);
                }else if(unifiedNativeAd.getImages().size() == 1 && unifiedNativeAd.getImages().get(0) != null){
                    setImageUrl(unifiedNativeAd.getImages().get(0).getUri().toString());
                    setImageWidth(unifiedNativeAd.getImages().get(0).getWidth());
                    setImageHeight(unifiedNativeAd.getImages().get(0).getHeight());
                    setImageMode(3);
                }
            }
            if(unifiedNativeAd.getVideoController()!=null && unifiedNativeAd.getVideoController().hasVideoContent()){
                //视频素材，在渲染时绑定MediaView
                setImageMode(5);

            }

            setRating(unifiedNativeAd.getStarRating() != null ? unifiedNativeAd.getStarRating().doubleValue() : 0);
            setStore(unifiedNativeAd.getStore());
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }
        @Override
        public void onDestroy() {
            // Same order as the banner: the flag is set at once, and the native ad's teardown is
            // posted to the UI thread.
            destroyed = true;
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeAd != null) {
                        nativeAd.destroy();
                        nativeAd.l(null);
                        nativeAd.m(null);
                    }
                }
            });
            super.onDestroy();
        }
		//admob需要用自己的UnifiedNativeAdView承载nativeAd，因此要在此完成渲染绑定
        @Override
        public void registerViewForInteraction(final ViewGroup container,final List<View> clickViews,final List<View> creativeViews,final GMViewBinder viewBinder) {
            // The base registration runs first. Binding happens only when the container is a
            // TTNativeAdView; any other container gets no AdMob view or native ad.
            super.registerViewForInteraction(container,clickViews,creativeViews,viewBinder);
            if (container instanceof TTNativeAdView) {
                TTNativeAdView mTTNativeAdView = (TTNativeAdView) container;
                UnifiedNativeAdView admobAdView;
                //如果当前TTNativeAdView中已存在UnifiedNativeAdView则从中获取，否则新建并把原有子view移入其中
                if(mTTNativeAdView.getChildAt(0) instanceof UnifiedNativeAdView){
                    admobAdView = (UnifiedNativeAdView) mTTNativeAdView.getChildAt(0);
                }else{
                    admobAdView = new UnifiedNativeAdView(AdmobBannerAdapter.this.context);
                    admobAdView.setTag(R.id.tt_mediation_admob_developer_view_root_tag_key,"tt_admob_native_view_root_tag");
                    // Moves the children one at a time: each pass takes index 0 and appends it at
                    // the wrapper's current count with its own layout params. Example: children A,
                    // B, C end up in the wrapper as A, B, C, each tagged.
                    while (mTTNativeAdView.getChildCount() > 0){
                        View view = mTTNativeAdView.getChildAt(0);
                        int index = admobAdView.getChildCount();
                        mTTNativeAdView.removeViewInLayout(view);
                        if(view != null){
                            view.setTag(R.id.tt_mediation_admob_developer_view_tag_key,"tt_admob_native_view_tag");
                            admobAdView.addView(view,index,view.getLayoutParams());
                        }
                    }
                    mTTNativeAdView.removeAllViews();
                    // The wrapper becomes the only child of the container and fills it, so the
                    // developer's layout now sits inside the AdMob view.
                    mTTNativeAdView.addView(admobAdView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                }

                //设置广告各元素view
                admobAdView.setHeadlineView(mTTNativeAdView.findViewById(viewBinder.titleId));   //顶部标题
                admobAdView.setAdvertiserView(mTTNativeAdView.findViewById(viewBinder.sourceId));   //广告来源

                admobAdView.setBodyView(mTTNativeAdView.findViewById(viewBinder.decriptionTextId));
                admobAdView.setCallToActionView(mTTNativeAdView.findViewById(viewBinder.callToActionId));
                admobAdView.setImageView(mTTNativeAdView.findViewById(viewBinder.mainImageId));
                admobAdView.setIconView(mTTNativeAdView.findViewById(viewBinder.iconImageId));

				// 如果是视频素材，就需要将MediaView与TTMediaView进行捆绑，TTMediaView内嵌入MediaView
                if(viewBinder.mediaViewId != 0){
                    if (getImageMode() == 5) {
                        TTMediaView mediaviewContainer = mTTNativeAdView.findViewById(viewBinder.mediaViewId);
                        mediaviewContainer.removeAllViews();
						MediaView mediaView = new MediaView(AdmobBannerAdapter.this.context);
                        mediaviewContainer.addView(mediaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						// 添加设定到nativeAd中
                        admobAdView.setMediaView(mediaView);
                        if(nativeAd!=null&& nativeAd.getVideoController()!=null){
                            // AdMob video events are forwarded to mTTVideoListener: end as
                            // completed, pause as pause, start as start. Mute and play are
                            // ignored, and each event re-checks the listener for null.
                            nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                @Override
                                public void onVideoEnd(){
                                    // 回调播放完成事件
                                    if(mTTVideoListener != null){
                                        mTTVideoListener.onVideoCompleted();
                                    }
                                }
                                @Override
                                public void onVideoMute(boolean isMuted){

                                }
                                @Override
                                public void onVideoPause(){
                                    // 回调播放暂停事件
                                    if(mTTVideoListener != null){
                                        mTTVideoListener.onVideoPause();
                                    }
                                }
                                @Override
                                public void onVideoPlay(){
                                }
                                @Override
                                public void onVideoStart(){
                                    // 回调播放开始事件
                                    if(mTTVideoListener != null){
                                        mTTVideoListener.onVideoStart();
                                    }
                                }
                            });
                        }

                    }
                }
                // The native ad is set after all asset views are assigned. If registration runs
                // before a valid ad was loaded, nativeAd is still null here.
                admobAdView.setNativeAd(nativeAd);

            }

        }
        @Override
        public void unregisterView() {
            //断开video回调
            if(nativeAd!=null&& nativeAd.getVideoController()!=null){
                // Only the video callbacks are cleared. The wrapped views and the native ad stay
                // in place.
                nativeAd.getVideoController().setVideoLifecycleCallbacks(null);
            }
        }
    }
}
