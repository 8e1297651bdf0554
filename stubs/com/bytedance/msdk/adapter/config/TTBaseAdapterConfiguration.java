/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.adapter.config;

import android.content.Context;

import java.util.Map;

/** A network's registration with the host: its names, versions, bidding tokens and start. */
public abstract class TTBaseAdapterConfiguration {
    private volatile boolean initedSuccess;

    public abstract String getAdNetworkName();

    public abstract String getAdapterVersion();

    public abstract String getGroMoreSdkVersion();

    public abstract String getNetworkSdkVersion();

    public abstract Map<String, Object> getBiddingTokenMap(Context context, Map<String, Object> config);

    public abstract String getBiddingToken(Context context, Map<String, Object> config);

    public abstract void initAdn(Context context, Map<String, Object> extras, IGMInitAdnResult result);

    public abstract boolean isNewInitFunction();

    public boolean isInitedSuccess() {
        return initedSuccess;
    }

    protected void setInitedSuccess(boolean initedSuccess) {
        this.initedSuccess = initedSuccess;
    }
}
