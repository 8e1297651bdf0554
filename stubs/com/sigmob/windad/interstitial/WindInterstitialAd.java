/* Stand-in for the Sigmob SDK (the real one is not available here): loads when the placement id is set, ready until shown. */
package com.sigmob.windad.interstitial;

import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindInterstitialAd {
    public final WindInterstitialAdRequest request;
    /** The listener the SDK reports to; a test may call it for events the stand-in never raises. */
    public WindInterstitialAdListener listener;
    public String bidPayload;
    private boolean ready;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(String bidPayload) {
        this.bidPayload = bidPayload;
        String placementId = request.placementId;
        if (TextUtils.isEmpty(placementId)) {
            listener.onInterstitialAdLoadError(new WindAdError(WindAdError.ERROR_PLACEMENT_ID_EMPTY, "placementId is empty"), placementId);
            return;
        }
        ready = true;
        listener.onInterstitialAdPreLoadSuccess(placementId);
        listener.onInterstitialAdLoadSuccess(placementId);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(HashMap<String, String> options) {
        String placementId = request.placementId;
        if (!ready) {
            listener.onInterstitialAdPlayError(new WindAdError(WindAdError.ERROR_AD_NOT_READY, "ad is not ready: " + placementId), placementId);
            return;
        }
        ready = false;
        listener.onInterstitialAdPlayStart(placementId);
        listener.onInterstitialAdPlayEnd(placementId);
        listener.onInterstitialAdClosed(placementId);
    }
}
