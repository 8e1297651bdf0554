/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.adapter;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.List;
import java.util.Map;

/**
 * One network adapter as the host drives it: the host hands in the slot, ids and a listener, calls
 * loadAd, and hears the outcome through the listener.
 */
public abstract class TTAbsAdLoaderAdapter {

    /** The host's side of a load. */
    public interface AdapterLoaderListener {
        void onAdLoaded(TTBaseAd ad);

        void onAdLoaded(List<TTBaseAd> ads);

        void onAdFailed(AdError adError);

        void onAdVideoCache(TTBaseAd ad, AdError adError);

        default void onAdDislike(TTBaseAd ad, String reason) {
        }
    }

    private GMAdSlotBase adSlot;
    private String adSlotId;
    private String adapterRit;
    private String adm;
    private int adLoadCount = 1;
    private AdapterLoaderListener loaderListener;

    public void setAdSlot(GMAdSlotBase adSlot) {
        this.adSlot = adSlot;
    }

    protected GMAdSlotBase getAdSlot() {
        return adSlot;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public void setAdapterRit(String adapterRit) {
        this.adapterRit = adapterRit;
    }

    public String getAdapterRit() {
        return adapterRit;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdLoadCount(int adLoadCount) {
        this.adLoadCount = adLoadCount;
    }

    public int getAdLoadCount() {
        return adLoadCount;
    }

    public void setLoaderListener(AdapterLoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    public abstract void loadAd(Context context, Map<String, Object> extras);

    public abstract String getAdNetWorkName();

    public abstract String getSdkVersion();

    public abstract void destroy();

    public void notifyAdLoaded(TTBaseAd ad) {
        if (loaderListener != null) {
            loaderListener.onAdLoaded(ad);
        }
    }

    public void notifyAdLoaded(List<TTBaseAd> ads) {
        if (loaderListener != null) {
            loaderListener.onAdLoaded(ads);
        }
    }

    public void notifyAdFailed(AdError adError) {
        if (loaderListener != null) {
            loaderListener.onAdFailed(adError);
        }
    }

    public void notifyAdVideoCache(TTBaseAd ad, AdError adError) {
        if (loaderListener != null) {
            loaderListener.onAdVideoCache(ad, adError);
        }
    }

    public void notifyLoadFailBecauseGMAdSlotIsNull() {
        notifyAdFailed(new AdError("ad slot is null"));
    }

    public void nativeDislikeClick(TTBaseAd ad, String reason, Map<String, Object> extra) {
        if (loaderListener != null) {
            loaderListener.onAdDislike(ad, reason);
        }
    }
}
