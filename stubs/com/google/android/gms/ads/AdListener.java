/* Stand-in for the AdMob SDK (the real one is not available here): only what the adapters call. */
package com.google.android.gms.ads;

/** Receives the events of an ad; every method is empty so subclasses pick the ones they need. */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
