/* Stand-in for the AdMob SDK (the real one is not available here): only what the adapters call. */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads native ads: one ad per loadAd call when the ad unit id is set. A unit id "X/Y" answers
 * its first request as unit X and every later one as unit Y.
 */
public class AdLoader {
    /** Requests made so far per ad unit id. */
    private static final Map<String, Integer> requests = new HashMap<>();
    public final String adUnitId;
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    public final AdListener listener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        listener = builder.listener;
    }

    public void loadAd(AdRequest request) {
        String unit = adUnitId;
        int slash = TextUtils.isEmpty(unit) ? -1 : unit.indexOf('/');
        if (slash >= 0) {
            unit = requests.merge(unit, 1, Integer::sum) == 1 ? unit.substring(0, slash) : unit.substring(slash + 1);
        }
        if (TextUtils.isEmpty(unit)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(unit, listener));
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener) {
            this.nativeListener = nativeListener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
