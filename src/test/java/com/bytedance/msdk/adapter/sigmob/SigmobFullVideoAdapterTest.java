/*
 * Tests the Sigmob full-screen video adapter built on WindInterstitialAd. A bid load passes the
 * adm on as bidPayload, a show plays through to close and leaves the ad not ready, and loads fail
 * for a non-Activity context or an empty placement. The reflective field helper is shared with the
 * native test.
 */
package com.bytedance.msdk.adapter.sigmob;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SigmobFullVideoAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    /**
     * Searches only the object's own class and throws NoSuchFieldException when the field is
     * declared anywhere else.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private TTBaseAd load(Context context, String slotId, String adm) throws Exception {
        host.adapter(SigmobFullVideoAdapter.class.getName(), new GMAdSlotBase(), slotId, adm, 1).loadAd(context, new HashMap<>());
        // Gives null when no ad was ever added; otherwise the newest ad, which may come from an
        // earlier load.
        return host.ads.isEmpty() ? null : host.ads.get(host.ads.size() - 1);
    }

    @Test
    public void loadsByBidShowsAndForwardsTheVideoEvents() throws Exception {
        TTBaseAd ad = load(activity, "placement-1", "bid-1");
        WindInterstitialAd sdkAd = (WindInterstitialAd) field(ad, "interstitialAd");
        assertEquals(AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());

        ad.showAd(activity, new HashMap<>());
        sdkAd.listener.onInterstitialAdClicked("placement-1");

        assertEquals("bid-1", sdkAd.bidPayload);
        assertEquals(AdIsReadyStatus.AD_IS_NOT_READY, ad.isReadyStatus());
        assertEquals(Arrays.asList("onAdLoaded", "onAdVideoCache(null)", "onFullVideoAdShow", "onVideoComplete",
                "onFullVideoAdClosed", "onFullVideoAdClick"), host.events);
    }

    @Test
    public void loadsOnlyForAnActivityAndPassesErrorsOn() throws Exception {
        // The application context fails with the Activity error, and the empty placement fails
        // with code 600100.
        load(activity.getApplicationContext(), "placement-1", null);
        load(activity, "", null);
        assertEquals(Arrays.asList("onAdFailed(20005 需要Activity ,但传的是context)", "onAdFailed(600100 placementId is empty)"), host.events);

        TTBaseAd ad = load(activity, "placement-1", null);
        // The first show uses up the ad, and its events are then cleared.
        ad.showAd(activity, null);
        host.events.clear();
        ((WindInterstitialAd) field(ad, "interstitialAd")).listener.onInterstitialAdPreLoadFail("placement-1");
        // After the SDK listener reports a preload failure, the host gets onAdFailed with -99999
        // and the placement, and the next show reports onVideoError instead of playing.
        ad.showAd(activity, null);

        assertEquals(Arrays.asList("onAdFailed(-99999 placement-1)", "onVideoError"), host.events);
    }
}
