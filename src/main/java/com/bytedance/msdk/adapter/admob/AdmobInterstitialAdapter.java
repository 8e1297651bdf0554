/*
 * Bridges an AdMob interstitial into the mediation adapter framework. The adapter's loadAd checks
 * the slot and stores the context. When extra is non-null, it then builds an inner ad that creates
 * the InterstitialAd, attaches its listener and starts the request. Load results from AdMob go to
 * the adapter's notifyAdLoaded and notifyAdFailed. Click, close, leave-app and open events reach
 * the callback only when it is an ITTAdapterInterstitialListener. Readiness and showing both
 * depend on the inner ad having created its InterstitialAd.
 */
package com.bytedance.msdk.adapter.admob;

import android.app.Activity;
import android.content.Context;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Map;
import java.util.concurrent.Callable;

public class AdmobInterstitialAdapter extends GMInterstitialBaseAdapter {

	/**
	 * Set in loadAd before any inner ad is built; AdmobInterstitialAd.loadAd reads it to construct
	 * the InterstitialAd.
	 */
	private Context context;
	
	/*---------------------------------AdMob Interstitial---------------------------------  {*/
	class AdmobInterstitialAd extends TTBaseAd {
		/**
		 * Null until loadAd runs; hasDestroyed, isReadyStatus and showAd all treat null as having
		 * no ad.
		 */
		private InterstitialAd interstitialAd;

		@JProtect
		public void loadAd(){
			AdmobAdapterUtils.setAdmobVideoOption(null, AdmobInterstitialAdapter.this.mGMAdSlotInterstitial);
			// Needs the adapter context, which the adapter's loadAd assigns before it creates and
			// loads this inner ad.
			interstitialAd = new InterstitialAd(AdmobInterstitialAdapter.this.context);
			interstitialAd.setAdUnitId(AdmobInterstitialAdapter.this.getAdSlotId());
			// adListener is a field initializer, so it already exists when this method runs.
			interstitialAd.setAdListener(adListener);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}

		@Override
		public boolean hasDestroyed() {
			// The field is only assigned in loadAd, so an inner ad whose load has not started
			// reports itself as destroyed.
			return interstitialAd == null;
	
		}

		@Override
		public GMAdConstant.AdIsReadyStatus isReadyStatus() {
			Callable<Boolean> callable = new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return interstitialAd.isLoaded();
				}
			};
			// Because of short-circuit evaluation, the callable, which calls isLoaded on the
			// field, is only handed on when the field is non-null. A missing ad or a false result
			// gives AD_IS_NOT_READY.
			if(interstitialAd != null && AdmobAdapterUtils.isReadyInUIThread(callable)){
				return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
			}else {
				return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
			}
		}

		@JProtect
		@Override
		public void showAd(Activity activity,Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {
			// The activity and extra data are not used; without a created InterstitialAd nothing
			// is shown and no callback fires.
			if(interstitialAd != null){
				interstitialAd.show();
			}
		}

		@JProtect
		private ITTAdapterInterstitialListener getInterstitialListener() {
			// Unchecked cast; each listener method below checks instanceof first, so this only
			// runs when the cast holds.
			return (ITTAdapterInterstitialListener) mTTAdatperCallback;
		}

		AdListener adListener = new AdListener() {
			@JProtect
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Load results reach the adapter directly, unlike the display events below, which
				// depend on the callback type.
				AdmobInterstitialAdapter.this.notifyAdFailed(new AdError(errorCode));
			}


			@JProtect
			@Override
			public void onAdClicked() {
				Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobInterstitialAdapter.this.getAdapterRit(),
						AdmobInterstitialAdapter.this.getAdSlotId())+"Admob--AdmobInterstitialAdapter广告--onAdClicked ");
				if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
					getInterstitialListener().onInterstitialAdClick();
				}
			}

			@JProtect
			@Override
			public void onAdClosed() {
				Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobInterstitialAdapter.this.getAdapterRit(),
						AdmobInterstitialAdapter.this.getAdSlotId())+"Admob--AdmobInterstitialAdapter广告--onAdClosed ");
				if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
					getInterstitialListener().onInterstitialClosed();
				}

			}

			@JProtect
			@Override
			public void onAdLoaded() {
				// Passes this inner ad, whose InterstitialAd has now loaded, as the loaded ad.
				AdmobInterstitialAdapter.this.notifyAdLoaded(AdmobInterstitialAd.this);
			}

			@JProtect
			@Override
			public void onAdLeftApplication() {
				Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobInterstitialAdapter.this.getAdapterRit(),
						AdmobInterstitialAdapter.this.getAdSlotId())+"Admob--AdmobInterstitialAdapter广告--onAdLeftApplication ");
				if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
					getInterstitialListener().onAdLeftApplication();
				}

			}

			@JProtect
			@Override
			public void onAdOpened() {
				Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobInterstitialAdapter.this.getAdapterRit(),
						AdmobInterstitialAdapter.this.getAdSlotId())+"Admob--AdmobInterstitialAdapter广告--onAdOpened ");
				if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
					// Opening the interstitial is what gets reported as its show.
					getInterstitialListener().onInterstitialShow();
				}

			}

		};

	}

	/*  }---------------------------------AdMob Interstitial---------------------------------*/
	
	
	/*-------------------------------------AdMob Adapter Interface------------------------------------------------  {*/
	@Override
	public String getAdNetWorkName() {
		return "admob";
	}

	@Override
	public String getSdkVersion() {
		try {
			// Any exception from the version query falls back to "0.0".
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
		// Without a slot, no inner ad is created and the failure is reported instead.
		if (mGMAdSlotInterstitial == null) {
			notifyLoadFailBecauseGMAdSlotIsNull();
		} else {
			this.context = context;
			// With a null extra map nothing is requested and no load result is ever reported.
			if (extra != null) {
				AdmobInterstitialAd ad = new AdmobInterstitialAd();
				ad.loadAd();
			}

		}
	}

	/*-------------------------------------AdMob Adapter Interface------------------------------------------------  }*/
}
