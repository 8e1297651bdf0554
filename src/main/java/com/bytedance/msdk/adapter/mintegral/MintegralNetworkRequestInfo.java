/*
 * Carries this network's app id, app key and slot id, plus a fixed network id, for a mediation
 * request.
 */
package com.bytedance.msdk.adapter.mintegral;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class MintegralNetworkRequestInfo extends TTNetworkRequestInfo {

    public MintegralNetworkRequestInfo(String mAppId, String mAppKey, String mAdNetworkSlotId) {
        super();
        mAdNetworkFlatFromId = 4;
        this.mAppId = mAppId;
        this.mAppKey = mAppKey;
        this.mAdNetworkSlotId = mAdNetworkSlotId;
    }
}
