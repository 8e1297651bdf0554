/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/** The interstitial handler that loads by bid token. */
public class MBBidInterstitialVideoHandler extends MBNewInterstitialHandler {
    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        loadAd(token);
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        show();
    }
}
