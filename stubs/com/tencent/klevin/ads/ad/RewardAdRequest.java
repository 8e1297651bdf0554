/* Stand-in for the Klevin SDK (the real one is not available here): only what the adapters call. */
package com.tencent.klevin.ads.ad;

/**
 * Holds the position id, ad count (1 unless set), reward trigger and mute flag that its builder
 * collects; RewardAd reads the position id and mute flag.
 */
public class RewardAdRequest {
    final long posId;
    final int adCount;
    final int rewardTrigger;
    final boolean autoMute;

    private RewardAdRequest(Builder builder) {
        this.posId = builder.posId;
        this.adCount = builder.adCount;
        this.rewardTrigger = builder.rewardTrigger;
        this.autoMute = builder.autoMute;
    }

    public static class Builder {
        private long posId;
        private int adCount = 1;
        private int rewardTrigger;
        private boolean autoMute;

        public Builder autoMute(boolean autoMute) {
            this.autoMute = autoMute;
            return this;
        }

        public Builder setRewardTrigger(int rewardTrigger) {
            this.rewardTrigger = rewardTrigger;
            return this;
        }

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(this);
        }
    }
}
