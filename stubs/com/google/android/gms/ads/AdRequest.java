/* Stand-in for the AdMob SDK (the real one is not available here): only what the adapters call. */
package com.google.android.gms.ads;

/** A request; loads answer from the ad unit id, so it carries nothing else. */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
