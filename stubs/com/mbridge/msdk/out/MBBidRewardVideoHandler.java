/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

import android.content.Context;

/** The rewarded video handler that loads by bid token. */
public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        loadAd(token);
    }

    public void showFromBid(String userId, String customData) {
        show(userId, customData);
    }

    public boolean isBidReady() {
        return ready;
    }
}
