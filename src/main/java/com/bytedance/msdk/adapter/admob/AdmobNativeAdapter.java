/*
 * Loads one or more AdMob unified native ads for the mediation framework and binds them to the
 * developer's views. The adapter's loadAd resets a shared result list and sets a pending counter
 * to the requested count. It then starts one AdLoader request per inner ad. Each success or
 * failure callback decrements the counter; valid ads are filled from their assets and collected.
 * The batch is reported once the counter reaches zero, or at once when only one ad was requested.
 * Registering a view wraps the developer's layout in a UnifiedNativeAdView, maps binder ids to
 * asset views, and forwards video, click and impression events to the listeners.
 */
package com.bytedance.msdk.adapter.admob;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMNativeBaseAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdmobNativeAdapter extends GMNativeBaseAdapter {

	private Context context;

	/**
	 * Shared by every inner ad of the current batch: cleared at each load, filled by the success
	 * callbacks and passed whole to notifyAdLoaded.
	 */
	private List<TTBaseAd> ads = new ArrayList<>();
	/**
	 * Requests still awaiting a callback. Set to getAdLoadCount at load and decremented once per
	 * success or failure, so zero means the batch has finished.
	 */
	private AtomicInteger pendingLoads = new AtomicInteger();
	/**
	 * Read only in requestAd; when null, no video options are set on the request.
	 */
	private TTVideoOption videoOption;

	@Override
	public String getAdNetWorkName() {
		return "admob";
	}

	@Override
	public String getSdkVersion() {
		try {
			return MobileAds.getVersionString();
		} catch (Exception e) {

		}
		return "0.0";
	}

	@Override
	public void destroy() {
	}

	@JProtect
	@Override
	public void loadAd(Context context, Map<String, Object> extra) {
		super.loadAd(context,extra);
		// Stored even when the slot is missing; inner ads use it both for requests and for
		// creating views.
		this.context = context;
		if (mGMAdSlotNative == null) {
			notifyLoadFailBecauseGMAdSlotIsNull();
		} else {
			ads.clear();
			// Example: a count of 3 starts the counter at 3, and the third callback to arrive
			// brings it to 0.
			pendingLoads.set(getAdLoadCount());
			
			AdmobAdapterUtils.setAdmobVideoOption(null, mGMAdSlotNative);
			for (int i = 0; i < getAdLoadCount(); i++) {
				AdmobNativeAd ad = new AdmobNativeAd();
				ad.requestAd(AdmobNativeAdapter.this.context, getAdSlotId(), extra);
			}
		}
	}

	class AdmobNativeAd extends TTBaseAd {
		UnifiedNativeAd unifiedAd;
		/**
		 * Volatile so that hasDestroyed sees the flag set by onDestroy from any thread, while the
		 * AdMob cleanup itself runs later on the UI thread.
		 */
		private volatile boolean destroyed = false;

		@JProtect
		private void requestAd(Context context, String adUnitId, Map<String, Object> localExtra) {
			AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
			NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
			// Only the mute flag of the video option is passed on to AdMob.
			if(AdmobNativeAdapter.this.videoOption!=null){
				VideoOptions videoOptions = new VideoOptions.Builder()
						.setStartMuted(AdmobNativeAdapter.this.videoOption.isMuted())
						.build();
				optionsBuilder.setVideoOptions(videoOptions);
			}
			AdmobNativeAdOptions admobNativeAdOptions = AdmobNativeAdapter.this.mGMAdSlotNative.getAdmobNativeAdOptions();
			// Without AdmobNativeAdOptions on the slot, image URLs and multiple images are both
			// requested and the AdChoices placement is 1.
			optionsBuilder.setReturnUrlsForImageAssets(admobNativeAdOptions == null || admobNativeAdOptions.isReturnUrlsForImageAssets());
			optionsBuilder.setRequestMultipleImages(admobNativeAdOptions == null || admobNativeAdOptions.isRequestMultipleImages());
			optionsBuilder.setAdChoicesPlacement(admobNativeAdOptions == null ? 1 : admobNativeAdOptions.getAdChoicesPlacement());
			NativeAdOptions options = optionsBuilder.build();

			final AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
				@Override
				public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
					// Decremented first so the zero checks below count this callback as finished.
					pendingLoads.decrementAndGet();
					// A rejected ad is never added to ads. It is reported as a failure, unless it
					// ends a batch in which other ads loaded: then those ads are reported.
					if (!isAdValid(unifiedNativeAd)) {
						Logger.e("AdmobNativeAdapter", TTLogUtil.getTagThirdLevelById(AdmobNativeAdapter.this.getAdapterRit(),
								AdmobNativeAdapter.this.getAdSlotId())+"The Google native unified ad is missing one or more " +
								"required assets, failing request.");
						if (pendingLoads.get() == 0 && ads.size() > 0) {
							AdmobNativeAdapter.this.notifyAdLoaded(ads);
						} else {
							AdmobNativeAdapter.this.notifyAdFailed(new AdError("请求成功，但无广告可用"));
						}
						return;
					}
					// Kept so view registration, unregistration and destroy can reach the AdMob
					// ad.
					unifiedAd = unifiedNativeAd;
					fillAdData(unifiedNativeAd);
					ads.add(AdmobNativeAd.this);
					// With a single request, the ad is reported on its own rather than as a list.
					if (AdmobNativeAdapter.this.getAdLoadCount() == 1) {
						AdmobNativeAdapter.this.notifyAdLoaded(AdmobNativeAd.this);
						return;
					}

					// 该处直接使用pendingLoads.get() == 0, 存在线程数据安全问题
					if (pendingLoads.get() == 0) {
						// Example with a count of 3: A loads (counter 2, list holds A), B fails
						// with a plain AdError (counter 1), then C loads (counter 0), so the list
						// holding A and C is reported here.
						AdmobNativeAdapter.this.notifyAdLoaded(ads);
					}

				}
			}).withAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					pendingLoads.decrementAndGet();
					// A single request passes the AdMob error code straight through.
					if(AdmobNativeAdapter.this.getAdLoadCount() == 1) {
						AdmobNativeAdapter.this.notifyAdFailed(new AdError(errorCode));
					} else {
						// With several requests, the AdMob error code is passed on only when all
						// have finished and none succeeded. When all have finished and some
						// succeeded, those ads are reported. Any other failure gets a plain
						// AdError.
						if(pendingLoads.get() == 0 && ads != null && ads.size() == 0) {
							AdmobNativeAdapter.this.notifyAdFailed(new AdError(errorCode));
						} else if (pendingLoads.get() == 0) {
							AdmobNativeAdapter.this.notifyAdLoaded(ads);
						} else {
							AdmobNativeAdapter.this.notifyAdFailed(new AdError());
						}
					}
				}
				@Override
				public void onAdOpened() {
					Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobNativeAdapter.this.getAdapterRit(),
							AdmobNativeAdapter.this.getAdSlotId())+"Admob--AdmobNativeAdapter广告--onAdClicked ");
					// An opened event is reported to the native listener as a click.
					if (mTTNativeAdListener != null) {
						mTTNativeAdListener.onAdClick();
					}
				}
				@Override
				public void onAdImpression() {
					Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobNativeAdapter.this.getAdapterRit(),
							AdmobNativeAdapter.this.getAdSlotId())+"Admob--AdmobNativeAdapter广告--onAdImpression ");
					super.onAdImpression();
					// An impression is reported as the ad being shown.
					if (mTTNativeAdListener != null) {
						mTTNativeAdListener.onAdShow();
					}

				}

			}).withNativeAdOptions(options).build();

			
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adRequestBuilder.setRequestAgent("TT_SDK");
			
			// Optional keys from the load's extra map; each is applied only when non-empty.
			String contentUrl = (String) localExtra.get("contentUrl");
			if(!TextUtils.isEmpty(contentUrl)){
				adRequestBuilder.setContentUrl(contentUrl);
			}
			String testDevices = (String) localExtra.get("testDevices");
			if(!TextUtils.isEmpty(testDevices)){
				adRequestBuilder.addTestDevice(testDevices);
			}
			
			if(adLoader!=null){
				adLoader.loadAd(adRequestBuilder.build());
			}
		}

		private void fillAdData(UnifiedNativeAd ad) {
			setTitle(ad.getHeadline());
			setAdDescription(ad.getBody());
			setActionText(ad.getCallToAction());
			// The same interaction type is set for every AdMob native ad, whatever its assets.
			setInteractionType(4);
			setSource(ad.getAdvertiser());

			if (ad.getIcon() != null && ad.getIcon().getUri() != null) {
				setIconUrl(ad.getIcon().getUri().toString());
			}

			// Image mode is 4 for several images and 3 for exactly one, whose size is also kept;
			// isAdValid has already required a non-null first image.
			if (ad.getImages() != null) {
				if (ad.getImages().size() > 1) {
					List<String> imageList = new ArrayList<>();
					for (NativeAd.Image image : ad.getImages()) {
						imageList.add(image.getUri().toString());
					}
					setImages(imageList);
					setImageMode(4);
				} else if (ad.getImages().size() == 1 && ad.getImages().get(0) != null) {
					setImageUrl(ad.getImages().get(0).getUri().toString());
					setImageWidth(ad.getImages().get(0).getWidth());
					setImageHeight(ad.getImages().get(0).getHeight());
					setImageMode(3);
				}
			}

			// a video asset overrides the image mode
			if(ad.getVideoController() != null && ad.getVideoController().hasVideoContent()){
				// registerViewForInteraction checks for this mode before attaching a media view.
				setImageMode(5);
			}

			// A missing star rating becomes 0.0.
			setRating(ad.getStarRating()!=null ? ad.getStarRating() : 0.0D);
			setStore(ad.getStore());
		}

		@JProtect
		@Override
		public void registerViewForInteraction(
				ViewGroup container,
				List<View> clickViews,
				List<View> creativeViews,
				GMViewBinder viewBinder) {
			super.registerViewForInteraction(container,clickViews,creativeViews,viewBinder);

			// Containers other than TTNativeAdView get only the base registration.
			if(container instanceof TTNativeAdView) {
				TTNativeAdView adView = (TTNativeAdView) container;
				UnifiedNativeAdView adViewNative = null;
				// A UnifiedNativeAdView as the first child means an earlier registration already
				// wrapped the layout, so it is reused rather than wrapped a second time.
				if (adView.getChildAt(0) instanceof UnifiedNativeAdView) {
					adViewNative = (UnifiedNativeAdView) adView.getChildAt(0);
				} else {
					adViewNative = new UnifiedNativeAdView(AdmobNativeAdapter.this.context);
					adViewNative.setTag(R.id.tt_mediation_admob_developer_view_root_tag_key,
							"tt_admob_native_view_root_tag");
					// move the developer's views into the AdMob native view
					// Each pass removes one child, so the loop ends once every developer view has
					// moved into the AdMob view. The tags mark the wrapper and the moved views.
					while (adView.getChildCount() > 0) {
						View childView = adView.getChildAt(0);
						// Appending at the current end keeps the developer views in their original
						// order.
						int viewIndex = adViewNative.getChildCount();
						adView.removeViewInLayout(childView);
						if (childView != null) {
							childView.setTag(R.id.tt_mediation_admob_developer_view_tag_key,
									"tt_admob_native_view_tag");
							adViewNative.addView(childView, viewIndex, childView.getLayoutParams());
						}
					}
					adView.removeAllViews();
					// The wrapper fills the container so the developer layout keeps its space.
					adView.addView(adViewNative, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				}

				// findViewById searches through the wrapper, so binder ids resolve to the moved
				// developer views; an id that is not found yields null.
				adViewNative.setHeadlineView(adView.findViewById(viewBinder.titleId));
				adViewNative.setAdvertiserView(adView.findViewById(viewBinder.sourceId));
				adViewNative.setBodyView(adView.findViewById(viewBinder.decriptionTextId));
				adViewNative.setCallToActionView(adView.findViewById(viewBinder.callToActionId));
				adViewNative.setImageView(adView.findViewById(viewBinder.mainImageId));
				adViewNative.setIconView(adView.findViewById(viewBinder.iconImageId));
				// The AdMob media view is added only for video ads and only when the binder names
				// a media view; the TTMediaView's former children are removed first.
				if (viewBinder.mediaViewId != 0 && getImageMode() == 5) {
					TTMediaView mediaView = adView.findViewById(viewBinder.mediaViewId);
					mediaView.removeAllViews();
					MediaView admobMediaView = new MediaView(AdmobNativeAdapter.this.context);
					mediaView.addView(admobMediaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					adViewNative.setMediaView(admobMediaView);
					if(unifiedAd != null && unifiedAd.getVideoController()!=null){
						// Video end, pause and start reach the video listener; mute and play
						// events are ignored.
						unifiedAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
							@Override
							public void onVideoEnd() {
								if (mTTVideoListener != null) {
									mTTVideoListener.onVideoCompleted();
								}
							}

							@Override
							public void onVideoMute(boolean muted) {

							}

							@Override
							public void onVideoPause() {
								if (mTTVideoListener != null) {
									mTTVideoListener.onVideoPause();
								}
							}

							@Override
							public void onVideoPlay() {

							}

							@Override
							public void onVideoStart() {
								if (mTTVideoListener != null) {
									mTTVideoListener.onVideoStart();
								}
							}

						});
					}
				}
				// Called after all asset views are assigned, so AdMob receives the ad together
				// with the complete set of views.
				adViewNative.setNativeAd(unifiedAd);
			}
		}
		
		@Override
		public void unregisterView() {
			// Detaching the video callbacks stops video events from reaching the listener after
			// the view is unregistered.
			if (unifiedAd != null && unifiedAd.getVideoController() != null) {
				unifiedAd.getVideoController().setVideoLifecycleCallbacks(null);
			}
		}

		@Override
		public boolean hasDestroyed() {
			return destroyed;
		}

		@Override
		public void onDestroy() {
			destroyed = true;
			// AdMob's destroy is posted to the UI thread; the flag above is already set before it
			// runs.
			ThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (unifiedAd != null) {
						unifiedAd.destroy();
						unifiedAd.l(null);
						unifiedAd.m(null);
					}
				}
			});
			super.onDestroy();
		}
	}

	/**
	 * An ad lacking a headline, body, first image, icon or call to action is rejected by the
	 * success callback and never added to the batch list.
	 */
	private boolean isAdValid(UnifiedNativeAd ad) {
		return ad != null && ad.getHeadline() != null && ad.getBody() != null && ad.getImages() != null && ad.getImages().size() > 0
				&& ad.getImages().get(0) != null
				&& ad.getIcon() != null && ad.getCallToAction() != null;
	}
}
