/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.api;

/** What a network needs to serve a request: its id, app id/key and slot id. */
public class TTNetworkRequestInfo {
    protected int mAdNetworkFlatFromId;
    protected String mAppId;
    protected String mAppKey;
    protected String mAdNetworkSlotId;

    public int getAdNetworkFlatFromId() {
        return mAdNetworkFlatFromId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAdNetworkSlotId() {
        return mAdNetworkSlotId;
    }
}
