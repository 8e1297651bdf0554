/*
 * Connects Sigmob's unified native ads to the mediation framework's native-ad flow. loadAd checks
 * the slot and the render type passed in the parameters. loadNativeAd then requests getAdLoadCount
 * ads, by bidding or plain load, and wraps each returned WindNativeAdData in a SigmobNativeAd.
 * Each wrapper maps the SDK pattern type to an image mode and the call-to-action text to an
 * interaction type. registerViewForInteraction uses that image mode to choose between video,
 * single-image and group-image binding. All wrappers from a load share the outer context and the
 * nativeUnifiedAd loader.
 */
package com.bytedance.msdk.adapter.sigmob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMNativeBaseAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SigmobNativeAdapter extends GMNativeBaseAdapter {

    /**
     * Stored by loadAd. Used to build the logo ImageView and to convert the logo size from dp.
     */
    private Context context;
    /**
     * Replaced on every loadNativeAd call and destroyed by the onDestroy of any wrapper.
     * Destroying one ad therefore also releases the loader its siblings came from.
     */
    private WindNativeUnifiedAd nativeUnifiedAd;
    public static final String TAG = "SigmobNativeAdapter";

    @Override
    public String getAdNetWorkName() {
        return "sigmob";
    }

    @Override
    public String getSdkVersion() {
        try {
            // Any exception from the SDK version call is reported as "0.0".
            return WindAds.getVersion();
        } catch (Exception e) {
            return "0.0";
        }
    }

    @Override
    public void destroy() {

    }

    @JProtect
    @Override
    public void loadAd(Context context, Map<String, Object> parameters) {
        super.loadAd(context, parameters);

        // The context is stored even when the slot check below fails.
        this.context = context;
        if (mGMAdSlotNative == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // The map must be non-null here. A missing or non-Integer value fails with the render-type
        // error.
        Object adOriginType = parameters.get("tt_ad_origin_type");
        if (!(adOriginType instanceof Integer)) {
            //自定义渲染类型错误
            notifyAdFailed(new AdError("渲染类型错误"));
            return;
        }

        int type = (int) adOriginType;
        // Type 0 loads only when the slot's ad style is 2, and type 2 always loads. For example,
        // type 0 with style 1 fails, as does type 1.
        if (type == 0) {
            int adStyle = mGMAdSlotNative.getAdStyleType();
            if (adStyle == 2) {
                loadNativeAd();
            } else {
                notifyAdFailed(new AdError("渲染类型错误"));
            }
        } else if (type == 2) {
            loadNativeAd();
        } else {
            notifyAdFailed(new AdError("渲染类型错误"));
        }
    }

    @JProtect
    private void loadNativeAd() {
        // Asks for getAdLoadCount ads, with the slot id, the slot's user id and no extra options.
        WindNativeAdRequest request = new WindNativeAdRequest(getAdSlotId(), mGMAdSlotNative.getUserID(), getAdLoadCount(), null);
        nativeUnifiedAd = new WindNativeUnifiedAd(request);
        nativeUnifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdLoad(List<WindNativeAdData> list, String  s) {
                // Null entries are skipped, so [a, null] yields one ad. A list holding only nulls
                // still reaches notifyAdLoaded as an empty list rather than as a failure.
                if (list != null && !list.isEmpty()) {
                    List<TTBaseAd> ads = new ArrayList<>();
                    for (WindNativeAdData adData : list) {
                        if (adData != null) {
                            ads.add(new SigmobNativeAd(adData));
                        }
                    }
                    notifyAdLoaded(ads);
                } else {
                    // A null or empty list is reported as a failure, even though the request
                    // itself succeeded.
                    notifyAdFailed(new AdError("请求成功，但无广告可用"));
                }
            }

            @Override
            public void onAdError(WindAdError windAdError, String s) {
                // A null SDK error still fails the load, with a default AdError.
                if (windAdError != null) {
                    notifyAdFailed(new AdError(windAdError.getErrorCode(), windAdError.getMessage()));
                } else {
                    notifyAdFailed(new AdError());
                }
            }
        });
        // A non-empty adm payload selects the bidding load, and an empty one selects the plain
        // load.
        if(!TextUtils.isEmpty(getAdm())){
            Logger.d("TTMediationSDK",TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "loadBidAd......SigmobNativeAdapter...loadAd start....");
            nativeUnifiedAd.loadAd(getAdm());
        } else {
            Logger.d("TTMediationSDK",TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "loadAd......SigmobNativeAdapter...loadAd start....");
            nativeUnifiedAd.loadAd();
        }
    }

    class SigmobNativeAd extends TTBaseAd {
        WindNativeAdData nativeAdData;

        /**
         * adData must be non-null, which onAdLoad ensures. The title is used for both the title
         * and the source.
         */
        public SigmobNativeAd(WindNativeAdData adData) {
            nativeAdData = adData;
            setAdDescription(adData.getDesc());
            setIconUrl(adData.getIconUrl());
            setTitle(adData.getTitle());
            setActionText(adData.getCTAText());
            setSource(adData.getTitle());

            int sigmobPatternType = adData.getAdPatternType();
            // Pattern 0 maps to image mode -1, 1 to 5 (video), 2 to 3 (single image) and 3 to 4
            // (image group). Any other pattern leaves the image mode unchanged.
            switch (sigmobPatternType) {
                case 0:
                    setImageMode(-1);
                    break;
                case 1:
                    setImageMode(5);
                    break;
                case 2:
                    setImageMode(3);
                    break;
                case 3:
                    setImageMode(4);
                    break;
            }

            // The interaction type is chosen from the call-to-action text. "Download" gives 4,
            // "details" gives 3 and "dial" gives 5. Any other text, or none, falls back to 3.
            String actionText = adData.getCTAText() == null ? "" : adData.getCTAText();
            if (actionText.contains("下载")) {
                setInteractionType(4);
            } else if (actionText.contains("详情")) {
                setInteractionType(3);
            } else if (actionText.contains("拨打")) {
                setInteractionType(5);
            } else {
                setInteractionType(3);
            }

        }

        @Override
        public void onPause() {
            super.onPause();
            // Pausing and resuming the wrapper also pauses and resumes the SDK video, if there is
            // one.
            if (nativeAdData != null) {
                nativeAdData.pauseVideo();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (nativeAdData != null) {
                nativeAdData.resumeVideo();
            }
        }

        /**
         * Volatile, so a reader on another thread sees the value set by onDestroy.
         */
        private volatile boolean destroyed = false;

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        @Override
        public void onDestroy() {
            // The flag is set at once, but the SDK objects are released later on the UI thread.
            // hasDestroyed can therefore return true before that release has run.
            destroyed = true;
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdData != null) {
                        nativeAdData.destroy();
                    }

                    // This also destroys the loader shared by every ad from the same load.
                    if (nativeUnifiedAd != null) {
                        nativeUnifiedAd.destroy();
                    }
                }
            });
            super.onDestroy();
        }

        @JProtect
        @Override
        public void registerViewForInteraction(ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, GMViewBinder gmViewBinder) {
            // The base binding always runs. SDK binding, the logo and media happen only for a
            // TTNativeAdView container.
            super.registerViewForInteraction(viewGroup, clickViews, creativeViews, gmViewBinder);

            if (viewGroup instanceof TTNativeAdView) {
                if (nativeAdData != null) {
                    // No dislike view is passed. Exposure and click reach mTTNativeAdListener when
                    // it is set, and detail show and dismiss are only logged.
                    nativeAdData.bindViewForInteraction(viewGroup, clickViews, creativeViews, null, new NativeADEventListener() {
                        @Override
                        public void onAdError(WindAdError windAdError) {
                            Logger.d(TAG, "onADError error code :" + windAdError.toString());
                        }

                        @Override
                        public void onAdExposed() {
                            if (mTTNativeAdListener != null) {
                                mTTNativeAdListener.onAdShow();
                            }
                            Logger.d(TAG, "onADExposed: ");
                        }

                        @Override
                        public void onAdDetailShow() {
                            Logger.d("TTMediationSDK", " sigmob native onAdDetailShow: ");
                        }

                        @Override
                        public void onAdDetailDismiss() {
                            Logger.d("TTMediationSDK", " sigmob native onAdDetailDismiss: ");
                        }

                        @Override
                        public void onAdClicked() {
                            if (mTTNativeAdListener != null) {
                                mTTNativeAdListener.onAdClick();
                            }
                            Logger.d(TAG, "onADClicked: ");
                        }
                    });
                }

                //Logo
                if (nativeAdData != null && nativeAdData.getAdLogo() != null) {
                    //获取logo曝光区域
                    View adLogoView = viewGroup.findViewById(gmViewBinder.logoLayoutId);
                    // A ViewGroup logo holder has its children replaced by a 38dp-square
                    // ImageView, which needs existing layout params. An ImageView holder gets the
                    // bitmap directly, and any other view is only made visible.
                    if (adLogoView != null) {
                        //显示logo icon
                        adLogoView.setVisibility(View.VISIBLE);
                        //如果logo控件是viewgroup类型的
                        if (adLogoView instanceof ViewGroup) {
                            ((ViewGroup) adLogoView).removeAllViews();
                            ImageView imageView = new ImageView(SigmobNativeAdapter.this.context);
                            imageView.setImageBitmap(nativeAdData.getAdLogo());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            //更改Logo外层容器的大小
                            ViewGroup.LayoutParams lp = adLogoView.getLayoutParams();
                            lp.width = UIUtils.dp2px(SigmobNativeAdapter.this.context, 38);
                            lp.height = UIUtils.dp2px(SigmobNativeAdapter.this.context, 38);
                            adLogoView.setLayoutParams(lp);
                            ((ViewGroup) adLogoView).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else if (adLogoView instanceof ImageView) {
                            //如果logo控件是ImageView类型的
                            ((ImageView) adLogoView).setImageBitmap(nativeAdData.getAdLogo());
                        }
                    }
                }

                // Video mode needs a TTMediaView under mediaViewId. Without one the method returns
                // with no media binding.
                if (getImageMode() == 5) {
                    //视频 需TTMediaView
                    TTMediaView mediaView = viewGroup.findViewById(gmViewBinder.mediaViewId);
                    if (mediaView == null) {
                        return;
                    }
                    if (nativeAdData != null) {
                        // Video events go to mTTVideoListener when it is set, and onVideoLoad is
                        // only logged.
                        nativeAdData.bindMediaView(mediaView, new WindNativeAdData.NativeADMediaListener() {
                            @Override
                            public void onVideoLoad() {
                                Logger.d(TAG, "onVideoLoad: ");
                            }

                            @Override
                            public void onVideoError(WindAdError windAdError) {
                                if (mTTVideoListener != null) {
                                    // The SDK error code is kept, and the error's toString becomes
                                    // the message.
                                    mTTVideoListener.onVideoError(new AdError(windAdError.getErrorCode(), windAdError.toString()));
                                }
                                Logger.d(TAG, "onVideoError: " + windAdError.toString());
                            }

                            @Override
                            public void onVideoStart() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoStart();
                                }
                                Logger.d(TAG, "onVideoStart: ");
                            }

                            @Override
                            public void onVideoPause() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoPause();
                                }
                                Logger.d(TAG, "onVideoPause: ");
                            }

                            @Override
                            public void onVideoResume() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoResume();
                                }
                                Logger.d(TAG, "onVideoResume: ");
                            }

                            @Override
                            public void onVideoCompleted() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoCompleted();
                                }
                                Logger.d(TAG, "onVideoCompleted: ");
                            }

                        });
                    }
                } else if (getImageMode() == 2 || getImageMode() == 3) {
                    // Single-image modes bind the main image only when mainImageId resolves to an
                    // ImageView.
                    if (nativeAdData != null) {
                        View imageView = viewGroup.findViewById(gmViewBinder.mainImageId);
                        if (imageView instanceof ImageView) {
                            List<ImageView> images = new ArrayList<>();
                            images.add((ImageView) imageView);
                            nativeAdData.bindImageViews(images, 0);
                        }
                    }
                } else if (getImageMode() == 4) {
                    if (nativeAdData != null) {
                        // Only ids that resolve to ImageViews are collected, in order. For
                        // example, if only images 1 and 3 resolve, a two-item list is bound. If
                        // none resolve, an empty list is still passed.
                        View groupImage1 = viewGroup.findViewById(gmViewBinder.groupImage1Id);
                        View groupImage2 = viewGroup.findViewById(gmViewBinder.groupImage2Id);
                        View groupImage3 = viewGroup.findViewById(gmViewBinder.groupImage3Id);

                        List<ImageView> images = new ArrayList<>();

                        if (groupImage1 instanceof ImageView) {
                            images.add((ImageView) groupImage1);
                        }

                        if (groupImage2 instanceof ImageView) {
                            images.add((ImageView) groupImage2);
                        }

                        if (groupImage3 instanceof ImageView) {
                            images.add((ImageView) groupImage3);
                        }

                        nativeAdData.bindImageViews(images, 0);
                    }
                }
            }
        }

        @Override
        public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
            // The base callback is stored first, then the SDK callback is registered only if ad
            // data exists.
            super.setDislikeCallback(activity, callback);
            if (nativeAdData != null) {
                nativeAdData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // The adapter records the dislike before the caller's callback runs. The
                        // enforce flag is not passed on.
                        getOuterAdapter().nativeDislikeClick(SigmobNativeAd.this, value,null);
                        if (callback != null) {
                            callback.onSelected(position, value);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onShow() {
                        if (callback != null) {
                            callback.onShow();
                        }
                    }
                });
            }
        }

        final SigmobNativeAdapter getOuterAdapter() {
            // Lets the anonymous dislike callback reach the adapter that created this ad.
            return SigmobNativeAdapter.this;
        }
    }
}
