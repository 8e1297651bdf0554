/*
 * Serves an AdMob InterstitialAd through the full-screen video slot. loadAd checks the slot and
 * extras, then creates an AdmobFullVideoAd. That ad applies the video options, sets up the
 * interstitial with the slot id and its listener, and sends a default request. A successful load
 * reports both the load and, right away, the video cache with code 30010. Open, click and close
 * events are forwarded only when the callback is an ITTAdapterFullVideoAdListener.
 */
package com.bytedance.msdk.adapter.admob;

import android.app.Activity;
import android.content.Context;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMFullVideoBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener;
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

public class AdmobFullVideoAdapter extends GMFullVideoBaseAdapter {

    /**
     * Stored by loadAd before the inner ad is created, because loadAd in AdmobFullVideoAd builds
     * the InterstitialAd from it.
     */
    private Context context;
    @Override
    @JProtect
    public void loadAd(Context context, Map<String, Object> extras) {
        super.loadAd(context, extras);
        this.context = context;
        // A missing slot is reported through the dedicated failure. Missing extras return with no
        // callback, even though the request below does not read them.
        if (mGMAdSlotFullVideo == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        if (extras==null) {
            return;
        }
        //start loadAd
        AdmobFullVideoAd admobFullVideoAd = new AdmobFullVideoAd();
        admobFullVideoAd.loadAd();
    }

    @Override
    public String getAdNetWorkName() {
        return "admob";
    }

    @Override
    public String getSdkVersion() {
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

    class AdmobFullVideoAd extends TTBaseAd{
        private InterstitialAd interstitialAd ;

        @Override
        public boolean hasDestroyed() {
            // Reports destroyed until loadAd has created the interstitial. No code here sets it
            // back to null.
            return (interstitialAd == null);
        }

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            // isLoaded is wrapped in a Callable and run through isReadyInUIThread. Ready is
            // returned only when that check is true, and a missing interstitial is not ready.
            if(interstitialAd != null){
                Callable<Boolean> callable = new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return interstitialAd.isLoaded();
                    }
                };
                if(AdmobAdapterUtils.isReadyInUIThread(callable)){
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                }
                else{
                    return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @JProtect
        public void loadAd() {
            //配置视频配置
            AdmobAdapterUtils.setAdmobVideoOption(null, AdmobFullVideoAdapter.this.mGMAdSlotFullVideo);
            interstitialAd = new InterstitialAd(AdmobFullVideoAdapter.this.context);
            interstitialAd.setAdUnitId(AdmobFullVideoAdapter.this.getAdSlotId());
            interstitialAd.setAdListener(listener);
            // A default request with no extras, unlike the native banner path.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        @Override
        @JProtect
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> map){
            // The activity and the extra map are not used. show is called only once the
            // interstitial exists.
            if(interstitialAd != null){
                interstitialAd.show();
            }
        }

        @JProtect
        private ITTAdapterFullVideoAdListener getFullVideoListener() {

            // Unchecked cast. Each listener method checks the callback type before calling it.
            return (ITTAdapterFullVideoAdListener) mTTAdatperCallback;
        }

        AdListener listener = new AdListener (){
            @Override
            @JProtect
            public void onAdClicked() {
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobFullVideoAdapter.this.getAdapterRit(), AdmobFullVideoAdapter.this.getAdSlotId())+
                        "Admob--AdmobFullVideoAdapter广告--onAdClicked ");
                if(mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener){
                    getFullVideoListener().onFullVideoAdClick();
                }
            }
            @Override
            @JProtect
            public void onAdClosed() {
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobFullVideoAdapter.this.getAdapterRit(), AdmobFullVideoAdapter.this.getAdSlotId())+
                        "Admob--AdmobFullVideoAdapter广告--onAdClosed ");
                if(mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener){
                    getFullVideoListener().onFullVideoAdClosed();
                }
            }
            @Override
            @JProtect
            public void onAdFailedToLoad(int errorCode) {
                AdmobFullVideoAdapter.this.notifyAdFailed(new AdError(errorCode));
            }
            @Override
            @JProtect
            public void onAdLeftApplication() {
                // Leaving the app is only logged and not forwarded.
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobFullVideoAdapter.this.getAdapterRit(), AdmobFullVideoAdapter.this.getAdSlotId())+
                        "Admob--AdmobFullVideoAdapter广告--onAdLeftApplication ");
            }
            @Override
            @JProtect
            public void onAdLoaded() {
                // Loaded is reported before the cache notice, so the caller has the ad before the
                // cache event arrives.
                AdmobFullVideoAdapter.this.notifyAdLoaded(AdmobFullVideoAd.this);
                //admob没有缓存回调，加载成功即通知
                AdmobFullVideoAdapter.this.notifyAdVideoCache(AdmobFullVideoAd.this,new AdError(30010,"sdk no cache callback "));
            }

            @Override
            @JProtect
            public void onAdOpened() {
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(AdmobFullVideoAdapter.this.getAdapterRit(), AdmobFullVideoAdapter.this.getAdSlotId())+
                        "Admob--AdmobFullVideoAdapter广告--onAdOpened ");
                if(mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener){
                    getFullVideoListener().onFullVideoAdShow();
                }
            }
        };

    }
}
