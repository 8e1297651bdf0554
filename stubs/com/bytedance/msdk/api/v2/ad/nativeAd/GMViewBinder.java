/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

/** Ids of the views in the host's native ad layout; 0 where the layout has no such view. */
public class GMViewBinder {
    public int titleId;
    public int sourceId;
    public int decriptionTextId;
    public int callToActionId;
    public int iconImageId;
    public int mainImageId;
    public int mediaViewId;
    public int logoLayoutId;
    public int groupImage1Id;
    public int groupImage2Id;
    public int groupImage3Id;
}
