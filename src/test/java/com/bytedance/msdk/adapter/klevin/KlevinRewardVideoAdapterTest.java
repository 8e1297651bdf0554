/*
 * Drives the Klevin rewarded-video adapter through the shared Host under Robolectric. Each test
 * loads an ad, then either shows it or fires the SDK ad's listener directly, and compares the
 * callback names the host recorded, in order. The SDK-side RewardAd is read out of the loaded ad's
 * rewardAd field by the Klevin interstitial test's sdkAd helper.
 */
package com.bytedance.msdk.adapter.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.tencent.klevin.ads.ad.RewardAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class KlevinRewardVideoAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    /**
     * Builds a fresh adapter for ad unit 1001 with count 1 and returns the host's newest ad, so
     * two calls in one test give two separate ads. The slot always carries a reward of 5 gold.
     */
    private TTBaseAd load(boolean muted) throws Exception {
        GMAdSlotBase slot = new GMAdSlotBase().setMuted(muted).setReward("gold", 5);
        host.adapter(KlevinRewardVideoAdapter.class.getName(), slot, "1001", null, 1).loadAd(activity, new HashMap<>());
        return host.ads.get(host.ads.size() - 1);
    }

    @Test
    public void loadsAndPlaysTheRewardedVideoToItsReward() throws Exception {
        load(false).showAd(activity, new HashMap<>());

        // The reward event carries the slot's name and amount, with 5 reported as 5.0. The
        // video-cache notice arrives with code 30010 before the show.
        assertEquals(Arrays.asList("onAdLoaded", "onAdVideoCache(30010 sdk no cache callback )", "onRewardedAdShow",
                "onVideoComplete", "onRewardVerify(true gold 5.0)", "onRewardedAdClosed"), host.events);
    }

    @Test
    public void asksForMuteFromTheSlot() throws Exception {
        assertTrue(((RewardAd) KlevinInterstitialAdapterTest.sdkAd(load(true), "rewardAd")).isAutoMute());
        assertFalse(((RewardAd) KlevinInterstitialAdapterTest.sdkAd(load(false), "rewardAd")).isAutoMute());
    }

    @Test
    public void forwardsSkipClickAndPlayError() throws Exception {
        TTBaseAd ad = load(false);
        RewardAd sdkAd = (RewardAd) KlevinInterstitialAdapterTest.sdkAd(ad, "rewardAd");
        ad.showAd(activity, new HashMap<>());
        // Clearing the log here leaves only the three forwarded events for the assertion.
        host.events.clear();

        sdkAd.listener.onAdSkip();
        sdkAd.listener.onAdClick();
        sdkAd.listener.onAdError(3, "play error");

        assertEquals(Arrays.asList("onSkippedVideo", "onRewardClick", "onVideoError"), host.events);
    }
}
