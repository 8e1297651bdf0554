/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.AdmobNativeAdOptions;

import java.util.Map;

/** What the app asked for in a slot; the host hands it to the adapter before loadAd. */
public class GMAdSlotBase {
    private boolean muted;
    private int bannerSize;
    private int width;
    private int height;
    private int adStyleType;
    private AdmobNativeAdOptions admobNativeAdOptions;
    private String userID;
    private String rewardName;
    private float rewardAmount;
    private Map<String, String> customData;

    public boolean isMuted() {
        return muted;
    }

    public GMAdSlotBase setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public int getBannerSize() {
        return bannerSize;
    }

    public GMAdSlotBase setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public GMAdSlotBase setImageAdSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public int getAdStyleType() {
        return adStyleType;
    }

    public GMAdSlotBase setAdStyleType(int adStyleType) {
        this.adStyleType = adStyleType;
        return this;
    }

    public AdmobNativeAdOptions getAdmobNativeAdOptions() {
        return admobNativeAdOptions;
    }

    public GMAdSlotBase setAdmobNativeAdOptions(AdmobNativeAdOptions admobNativeAdOptions) {
        this.admobNativeAdOptions = admobNativeAdOptions;
        return this;
    }

    public String getUserID() {
        return userID;
    }

    public GMAdSlotBase setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public String getRewardName() {
        return rewardName;
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public GMAdSlotBase setReward(String rewardName, float rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        return this;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public GMAdSlotBase setCustomData(Map<String, String> customData) {
        this.customData = customData;
        return this;
    }
}
