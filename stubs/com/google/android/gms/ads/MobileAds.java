/* Stand-in for the AdMob SDK (the real one is not available here): only what the adapters call. */
package com.google.android.gms.ads;

/** SDK-wide settings. */
public class MobileAds {
    private static boolean appMuted;

    public static String getVersionString() {
        return "19.1.0";
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static boolean isAppMuted() {
        return appMuted;
    }
}
