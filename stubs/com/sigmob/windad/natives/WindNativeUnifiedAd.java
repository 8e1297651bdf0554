/* Stand-in for the Sigmob SDK (the real one is not available here): loads as many native ads as the request counts. */
package com.sigmob.windad.natives;

import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.List;

public class WindNativeUnifiedAd {
    public final WindNativeAdRequest request;
    public WindNativeAdLoadListener listener;
    public String bidPayload;
    public boolean destroyed;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        this.request = request;
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    /**
     * Reports to the listener at once, handing it adCount ads built locally without any request
     * being sent, unlike the Sigmob SDK, which fetches ads over the network and reports later.
     */
    public void loadAd(String bidPayload) {
        this.bidPayload = bidPayload;
        String placementId = request.placementId;
        if (TextUtils.isEmpty(placementId)) {
            listener.onAdError(new WindAdError(WindAdError.ERROR_PLACEMENT_ID_EMPTY, "placementId is empty"), placementId);
            return;
        }
        List<WindNativeAdData> list = new ArrayList<>();
        for (int i = 0; i < request.adCount; i++) {
            list.add(new WindNativeAdData(placementId, i));
        }
        listener.onAdLoad(list, placementId);
    }

    public void destroy() {
        destroyed = true;
    }

    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> list, String placementId);

        void onAdError(WindAdError error, String placementId);
    }
}
