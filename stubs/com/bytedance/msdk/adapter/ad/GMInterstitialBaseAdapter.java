/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.adapter.ad;

import android.content.Context;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

import java.util.Map;

public abstract class GMInterstitialBaseAdapter extends TTAbsAdLoaderAdapter {
    protected GMAdSlotBase mGMAdSlotInterstitial;

    @Override
    public void loadAd(Context context, Map<String, Object> extras) {
        mGMAdSlotInterstitial = getAdSlot();
    }
}
