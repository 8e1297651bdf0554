/* Stand-in for the Sigmob SDK (the real one is not available here): only what the adapters call. */
package com.sigmob.windad;

public class WindAds {
    public static String getVersion() {
        return "3.5.0";
    }
}
