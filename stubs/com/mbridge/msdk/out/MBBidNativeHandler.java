/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

/** The native handler that loads by bid token. */
public class MBBidNativeHandler extends MBNativeHandler {
    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String token) {
        loadCampaigns(token);
    }

    public void bidRelease() {
        release();
    }
}
