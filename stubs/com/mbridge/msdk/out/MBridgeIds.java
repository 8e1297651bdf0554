/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

/** The ids of the ad an event belongs to. */
public class MBridgeIds {
    public final String placementId;
    public final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
