/*
 * Covers the AdMob full-video adapter, and checks its readiness logic alongside the interstitial
 * adapter's. Both ad classes keep the AdMob `InterstitialAd` in a field named `interstitialAd`.
 * `sdkAd` reads that field by reflection so a test can fire AdMob listener calls by hand.
 * `readyFromAnotherThread` shows that `isReadyStatus` called off the main thread waits for the
 * main looper.
 */
package com.bytedance.msdk.adapter.admob;

import static com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
import static com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus.AD_IS_READY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AdmobFullVideoAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    static InterstitialAd sdkAd(TTBaseAd ad) throws Exception {
        // `getDeclaredField` looks only at the ad's own class, so the field must be declared
        // there, not inherited.
        Field field = ad.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(ad);
    }

    /** Asks on a background thread; it must wait for the main looper. */
    private static GMAdConstant.AdIsReadyStatus readyFromAnotherThread(TTBaseAd ad) throws Exception {
        // The check runs on a fresh thread. Under Robolectric's paused main looper, a task posted
        // there waits until the test idles the looper.
        FutureTask<GMAdConstant.AdIsReadyStatus> task = new FutureTask<>(ad::isReadyStatus);
        Thread thread = new Thread(task);
        thread.start();
        // A thread still alive after 100 ms shows it is blocked on the main thread rather than
        // answering at once.
        thread.join(100);
        assertTrue(thread.isAlive());
        // Idles the looper until the task finishes. The answer has to arrive within the 500 ms
        // wait in `AdmobAdapterUtils.isReadyInUIThread`, otherwise it counts as false.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task.get();
    }

    @Test
    public void loadsCachesShowsAndForwardsTheClick() throws Exception {
        host.adapter(AdmobFullVideoAdapter.class.getName(), new GMAdSlotBase(), "video-unit", null, 1).loadAd(activity, new HashMap<>());
        TTBaseAd ad = host.ads.get(0);
        ad.showAd(activity, new HashMap<>());
        // The click is fired after `showAd` has already reported show and close, and it is still
        // forwarded.
        sdkAd(ad).listener.onAdClicked();

        // Right after the load, the missing AdMob cache callback reaches the host as video cache
        // error 30010.
        assertEquals(Arrays.asList("onAdLoaded", "onAdVideoCache(30010 sdk no cache callback )", "onFullVideoAdShow", "onFullVideoAdClosed",
                "onFullVideoAdClick"), host.events);
    }

    @Test
    public void readsReadinessOnTheUiThreadForFullVideoAndInterstitial() throws Exception {
        for (Class<?> cls : new Class<?>[]{AdmobFullVideoAdapter.class, AdmobInterstitialAdapter.class}) {
            TTAbsAdLoaderAdapter adapter = host.adapter(cls.getName(), new GMAdSlotBase(), "u", null, 1);
            // An ad built directly and never loaded gives the not-ready baseline. The inner-class
            // creation needs the adapter as its outer instance.
            TTBaseAd unloaded = adapter instanceof AdmobFullVideoAdapter ? ((AdmobFullVideoAdapter) adapter).new AdmobFullVideoAd()
                    : ((AdmobInterstitialAdapter) adapter).new AdmobInterstitialAd();
            adapter.loadAd(activity, new HashMap<>());
            TTBaseAd ad = host.ads.get(host.ads.size() - 1);
            GMAdConstant.AdIsReadyStatus before = unloaded.isReadyStatus(), loaded = ad.isReadyStatus(), other = readyFromAnotherThread(ad);
            ad.showAd(activity, new HashMap<>());

            // Not ready before loading, ready after loading on either thread, and not ready once
            // shown.
            assertEquals(Arrays.asList(AD_IS_NOT_READY, AD_IS_READY, AD_IS_READY, AD_IS_NOT_READY), Arrays.asList(before, loaded, other, ad.isReadyStatus()));
        }
    }
}
