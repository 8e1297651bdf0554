/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.api;

public class TTAdConstant {
    /** Keys of the extra data a host hands to showAd. */
    public enum GroMoreExtraKey {
        DISLIKE_CALLBACK
    }
}
