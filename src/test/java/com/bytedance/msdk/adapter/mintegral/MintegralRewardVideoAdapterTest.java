/*
 * Covers the Mintegral rewarded-video adapter. The slot's user id and its customData entry under
 * key mintegral must reach the SDK handler. The reward event takes its name and amount from the
 * SDK's RewardInfo when one is given, and otherwise from the slot.
 */
package com.bytedance.msdk.adapter.mintegral;

import static org.junit.Assert.assertEquals;

import com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MintegralRewardVideoAdapterTest extends Mtg {
    @Test
    public void playsToTheRewardWithTheSlotsUserAndCustomData() throws Exception {
        slot.setUserID("u1").setCustomData(Collections.singletonMap("mintegral", "d1"));
        // With no reward set on the slot, the event reports the name "reward of unit r" and the
        // amount 1.0.
        TTBaseAd ad = load(MintegralRewardVideoAdapter.class, activity, "r", null, 1);
        assertEquals(AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());
        ad.showAd(activity, null);
        MBRewardVideoHandler h = sdk(ad, "rewardVideoHandler");
        assertEquals(Arrays.asList("u1", "d1"), Arrays.asList(h.userId, h.customData));
        heard("onAdLoaded", "onAdVideoCache(null)", "onRewardedAdShow", "onVideoComplete",
                "onRewardVerify(true reward of unit r 1.0)", "onRewardedAdClosed");
    }

    @Test
    public void parsesTheAmountAndFallsBackToTheSlotWithoutRewardInfo() throws Exception {
        slot.setReward("gold", 5);
        RewardVideoListener l = ((MBRewardVideoHandler) sdk(load(MintegralRewardVideoAdapter.class, activity, "r", null, 1), "rewardVideoHandler")).listener;
        host.events.clear();
        // The amount string "10" parses to 10.0 and "ten" gives 0.0. A null RewardInfo gives
        // verify false with the slot's gold 5.0.
        l.onAdClose(null, new RewardInfo(true, "coin", "10"));
        l.onAdClose(null, new RewardInfo(true, "coin", "ten"));
        l.onAdClose(null, null);
        heard("onRewardVerify(true coin 10.0)", "onRewardedAdClosed", "onRewardVerify(true coin 0.0)", "onRewardedAdClosed",
                "onRewardVerify(false gold 5.0)", "onRewardedAdClosed");
    }
}
