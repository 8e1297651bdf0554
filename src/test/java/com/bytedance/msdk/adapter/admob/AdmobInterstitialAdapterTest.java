/*
 * Drives the AdMob interstitial adapter through one load and show, then fires click and
 * left-application on the listener AdMob holds, reached through `AdmobFullVideoAdapterTest.sdkAd`.
 */
package com.bytedance.msdk.adapter.admob;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    @Test
    public void loadsShowsAndForwardsClickAndLeftApp() throws Exception {
        host.adapter(AdmobInterstitialAdapter.class.getName(), new GMAdSlotBase(), "interstitial-unit", null, 1).loadAd(activity, new HashMap<>());
        TTBaseAd ad = host.ads.get(0);
        // `showAd` alone reports both show and close, so the calls fired by hand land after close.
        ad.showAd(activity, new HashMap<>());
        AdListener listener = AdmobFullVideoAdapterTest.sdkAd(ad).listener;
        listener.onAdClicked();
        // Left-application is forwarded under its AdMob name, `onAdLeftApplication`.
        listener.onAdLeftApplication();

        assertEquals(Arrays.asList("onAdLoaded", "onInterstitialShow", "onInterstitialClosed", "onInterstitialAdClick", "onAdLeftApplication"),
                host.events);
    }
}
