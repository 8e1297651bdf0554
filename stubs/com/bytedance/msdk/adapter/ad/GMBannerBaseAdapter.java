/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.adapter.ad;

import android.content.Context;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

import java.util.Map;

public abstract class GMBannerBaseAdapter extends TTAbsAdLoaderAdapter {
    protected GMAdSlotBase mGMAdSlotBanner;

    @Override
    public void loadAd(Context context, Map<String, Object> extras) {
        mGMAdSlotBanner = getAdSlot();
    }

    /**
     * The banner's {width, height} in dp for a size code: 1 320x50, 2 320x100, 3 300x250,
     * 4 468x60, 5 728x90, 6 the slot's own size when both sides are above 0; else 320x50.
     */
    protected int[] getBannerSize(int sizeCode, GMAdSlotBase adSlot) {
        switch (sizeCode) {
            case 2:
                return new int[]{320, 100};
            case 3:
                return new int[]{300, 250};
            case 4:
                return new int[]{468, 60};
            case 5:
                return new int[]{728, 90};
            case 6:
                if (adSlot != null && adSlot.getWidth() > 0 && adSlot.getHeight() > 0) {
                    return new int[]{adSlot.getWidth(), adSlot.getHeight()};
                }
                return new int[]{320, 50};
            default:
                return new int[]{320, 50};
        }
    }
}
