/*
 * Describes a Klevin request for the mediation layer, storing the given app key and slot id with
 * the fixed value 9 in mAdNetworkFlatFromId.
 */
package com.bytedance.msdk.adapter.klevin;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class KlevinNetworkRequestInfo extends TTNetworkRequestInfo {

    public KlevinNetworkRequestInfo(String appKey, String adNetworkSlotId) {
        this.mAdNetworkFlatFromId = 9;
        this.mAppId = appKey;
        this.mAdNetworkSlotId = adNetworkSlotId;
    }

}
