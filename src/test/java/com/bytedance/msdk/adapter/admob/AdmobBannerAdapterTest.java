/*
 * Checks the AdMob banner adapter through the recording Host. A banner load gives one ad whose
 * view is an `AdView`, and its click, size, lifecycle and errors are read from that view and from
 * `host.events`. The same adapter also yields native ads when the extras carry sub type 4; those
 * tests reuse the helpers of `AdmobNativeAdapterTest`.
 */
package com.bytedance.msdk.adapter.admob;

import static com.bytedance.msdk.adapter.admob.AdmobNativeAdapterTest.BANNER;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobBannerAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    /**
     * Loads one banner and returns the view of the most recently reported ad, so each call within
     * a test sees its own view.
     */
    private AdView banner(GMAdSlotBase slot, String unit) throws Exception {
        host.adapter(BANNER, slot, unit, null, 1).loadAd(activity, new HashMap<>());
        return (AdView) host.ads.get(host.ads.size() - 1).getAdView();
    }

    @Test
    public void loadsABannerViewReportsItsClickAndPassesTheLoadError() throws Exception {
        AdView view = banner(new GMAdSlotBase().setBannerSize(1), "banner-unit");
        activity.setContentView(view);
        view.performClick();
        // An empty unit id makes the load fail, reported with code 1 and message "error 1".
        host.adapter(BANNER, new GMAdSlotBase(), "", null, 1).loadAd(activity, new HashMap<>());

        // A single `performClick` yields both the opened and the clicked callbacks, opened first.
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClicked", "onAdFailed(1 error 1)"), host.events);
    }

    @Test
    public void sizesTheBannerFromTheSlotCode() throws Exception {
        // Each case is {slot code, width, height, expected width, expected height}. Codes 1 to 5
        // are fixed sizes. Code 6 uses the slot's image size only when both sides are non-zero.
        // Any other code, such as 7, falls back to 320x50, as does a 6 with a missing side.
        int[][] cases = {{1, 0, 0, 320, 50}, {2, 0, 0, 320, 100}, {3, 0, 0, 300, 250}, {4, 0, 0, 468, 60}, {5, 0, 0, 728, 90},
                {6, 600, 90, 600, 90}, {6, 600, 0, 320, 50}, {6, 0, 90, 320, 50}, {7, 600, 90, 320, 50}};
        for (int[] c : cases) {
            AdSize size = banner(new GMAdSlotBase().setBannerSize(c[0]).setImageAdSize(c[1], c[2]), "u").getAdSize();
            // The code appears in both strings, so a failure message names the case that broke.
            assertEquals(c[0] + ": " + c[3] + "x" + c[4], c[0] + ": " + size.getWidth() + "x" + size.getHeight());
        }
    }

    @Test
    public void pauseResumeAndDestroyReachTheView() throws Exception {
        AdView view = banner(new GMAdSlotBase(), "u");
        TTBaseAd ad = host.ads.get(0);
        List<String> states = new ArrayList<>();
        ad.onPause();
        // The flags stay set: after pause then resume both are true, and destroy adds only the
        // view's destroyed flag and the ad's own state.
        states.add(view.paused + " " + view.resumed + " " + view.destroyed);
        ad.onResume();
        states.add(view.paused + " " + view.resumed + " " + view.destroyed);
        ad.onDestroy();
        states.add(view.destroyed + " " + ad.hasDestroyed());

        assertEquals(Arrays.asList("true false false", "true true false", "true true"), states);
    }

    @Test
    public void loadsANativeAdInABannerSlotAndReportsImpressionAndClick() throws Exception {
        // Origin type 2, together with the sub type 4 that `load` always sends, makes the banner
        // adapter load a native ad instead of a banner.
        AdmobNativeAdapterTest.load(host, activity, BANNER, "native-unit", 1, 2);
        View[] v = AdmobNativeAdapterTest.layout(activity);
        AdmobNativeAdapterTest.register(host.ads.get(0), v);
        v[1].performClick();

        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClicked"), host.events);
        assertEquals(0, ((ViewGroup) v[3]).getChildCount());
    }

    @Test
    public void failsOriginTypeOneAndUnknownOriginTypes() throws Exception {
        // Origin types 1 and 3 both fail with code 20005; origin 1 gets the longer message.
        AdmobNativeAdapterTest.load(host, activity, BANNER, "u", 1, 1);
        AdmobNativeAdapterTest.load(host, activity, BANNER, "u", 1, 3);

        assertEquals(Arrays.asList("onAdFailed(20005 渲染类型错误: admob不支持信息流模版)", "onAdFailed(20005 渲染类型错误)"), host.events);
    }
}
