/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.adapter.util;

public class TTLogUtil {
    /** A log prefix naming the host's ad unit and the network's slot. */
    public static String getTagThirdLevelById(String adapterRit, String adSlotId) {
        return "[" + adapterRit + "|" + adSlotId + "] ";
    }
}
