/*
 * Exercises the Klevin interstitial adapter through the Host. `load` builds an adapter for a slot
 * id and loads it with empty extras. `sdkAd` reads a named field of the ad by reflection to reach
 * the Klevin `InterstitialAd` and its listener.
 */
package com.bytedance.msdk.adapter.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.tencent.klevin.ads.ad.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class KlevinInterstitialAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    private TTAbsAdLoaderAdapter load(String slotId) throws Exception {
        TTAbsAdLoaderAdapter adapter = host.adapter(KlevinInterstitialAdapter.class.getName(), new GMAdSlotBase(), slotId, null, 1);
        adapter.loadAd(activity, new HashMap<>());
        return adapter;
    }

    static Object sdkAd(TTBaseAd ad, String name) throws Exception {
        Field field = ad.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ad);
    }

    @Test
    public void loadsShowsAndForwardsTheInterstitialEvents() throws Exception {
        load("1001");
        TTBaseAd ad = host.ads.get(0);
        // Ready once loaded; the check after showing expects not ready.
        assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());
        InterstitialAd sdkAd = (InterstitialAd) sdkAd(ad, "interstitialAd");

        ad.showAd(activity, new HashMap<>());
        // `showAd` reports show and close at once, and the click fired afterwards is still
        // forwarded.
        sdkAd.listener.onAdClick();

        assertEquals(Arrays.asList("onAdLoaded", "onInterstitialShow", "onInterstitialClosed", "onInterstitialAdClick"), host.events);
        assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY, ad.isReadyStatus());
    }

    @Test
    public void failsANonNumericSlotIdBeforeAnyRequest() throws Exception {
        load("pos-1");
        // A non-numeric id fails with 20005 before any request. The numeric "0" is rejected with
        // 2001 and the id in the message.
        load("0");

        assertEquals(Arrays.asList("onAdFailed(20005 代码位请求参数错误)", "onAdFailed(2001 invalid posId: 0)"), host.events);
    }

    @Test
    public void forwardsOnlyToAnInterstitialListenerAndDetachesOnDestroy() throws Exception {
        TTAbsAdLoaderAdapter adapter = load("1001");
        TTBaseAd ad = host.ads.get(0);
        // A callback that implements no listener interface makes `showAd` report nothing, because
        // the adapter forwards only to an interstitial listener.
        ad.mTTAdatperCallback = new Object();
        InterstitialAd sdkAd = (InterstitialAd) sdkAd(ad, "interstitialAd");
        ad.showAd(activity, new HashMap<>());
        assertEquals(Collections.singletonList("onAdLoaded"), host.events);

        // Destroying the adapter, not the ad, must still detach the SDK listener and mark the ad
        // destroyed.
        adapter.destroy();

        assertNull(sdkAd.listener);
        assertTrue(ad.hasDestroyed());
    }
}
