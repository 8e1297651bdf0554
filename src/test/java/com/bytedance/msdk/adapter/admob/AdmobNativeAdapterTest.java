/*
 * Tests native ads from both AdMob adapters, since the banner adapter also yields native ads for
 * the right sub and origin types. The helpers are shared with `AdmobBannerAdapterTest`. `load`
 * always sends sub type 4 with a chosen origin type, `layout` builds the host view tree, and
 * `register` binds it. `sdkAd` returns the AdMob ad held by either adapter's ad class. The unit id
 * decides what comes back: "u-images" and "u-video" change the media, "u-no-icon" lacks an asset,
 * and an empty id fails.
 */
package com.bytedance.msdk.adapter.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdmobNativeAdapterTest {
    static final String NATIVE = AdmobNativeAdapter.class.getName(), BANNER = AdmobBannerAdapter.class.getName();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    /**
     * `origin` becomes the tt_ad_origin_type extra. These tests use 0 for the native adapter and 2
     * for native ads from the banner adapter; 1 and 3 fail there.
     */
    static void load(Host host, Activity activity, String cls, String unit, int count, int origin) throws Exception {
        Map<String, Object> extras = new HashMap<>();
        extras.put("tt_ad_sub_type", 4);
        extras.put("tt_ad_origin_type", origin);
        host.adapter(cls, new GMAdSlotBase(), unit, null, count).loadAd(activity, extras);
    }

    /** Host layout: root, title, image, media view. */
    static View[] layout(Activity a) {
        View[] v = {new TTNativeAdView(a), new TextView(a), new ImageView(a), new TTMediaView(a)};
        // Ids 1 to 3 match the ids `register` puts in the binder, so array index i holds the view
        // with id i.
        for (int i = 1; i < 4; i++) {
            v[i].setId(i);
            ((ViewGroup) v[0]).addView(v[i]);
        }
        return v;
    }

    static void register(TTBaseAd ad, View[] v) {
        GMViewBinder b = new GMViewBinder();
        b.titleId = 1;
        b.mainImageId = 2;
        b.mediaViewId = 3;
        // Only the title is in the first view list and only the image in the second.
        ad.registerViewForInteraction((ViewGroup) v[0], Arrays.asList(v[1]), Arrays.asList(v[2]), b);
    }

    static UnifiedNativeAd sdkAd(TTBaseAd ad) {
        // The two ad classes name their AdMob field differently, `unifiedAd` and `nativeAd`. Any
        // other ad type throws `ClassCastException`.
        return ad instanceof AdmobNativeAdapter.AdmobNativeAd ? ((AdmobNativeAdapter.AdmobNativeAd) ad).unifiedAd : ((AdmobBannerAdapter.AdmobNativeAd) ad).nativeAd;
    }

    @Test
    public void loadsTwoAdsAsOneListAndReportsImpressionAndClick() throws Exception {
        load(host, activity, NATIVE, "native-unit", 2, 0);
        View[] v = layout(activity);
        // Registers the second ad of the batch, so the impression and click come from an ad
        // delivered inside a list.
        register(host.ads.get(1), v);
        v[1].performClick();

        assertEquals(Arrays.asList("onAdLoaded(2 ads)", "onAdShow", "onAdClick"), host.events);
        assertEquals(0, ((ViewGroup) v[3]).getChildCount());
    }

    @Test
    public void copiesTheAssetsPicksTheImageModeAndFailsAnAdMissingOne() throws Exception {
        // Loads the four units into each adapter in turn, banner first. The u-no-icon load fails,
        // so each adapter adds three ads, and indices 0 and 3 hold the plain u ads.
        for (String cls : new String[]{BANNER, NATIVE}) {
            for (String unit : new String[]{"u", "u-images", "u-video", "u-no-icon"}) {
                load(host, activity, cls, unit, 1, 2);
            }
        }
        for (int i = 0; i < 6; i += 3) {
            TTBaseAd one = host.ads.get(i);
            // Both adapters must map the same AdMob assets to the same getters, including
            // interaction type 4 and rating 4.5.
            assertEquals(Arrays.asList("AdMob ad u", "Body of AdMob ad u", "Open u", 4, "Advertiser of u", "https://example.com/admob/u/icon.png",
                    "https://example.com/admob/u/image1.png", 1280, 720, 3, 4.5, "Store of u"), Arrays.asList(one.getTitle(), one.getAdDescription(),
                    one.getActionText(), one.getInteractionType(), one.getSource(), one.getIconUrl(), one.getImageUrl(), one.getImageWidth(),
                    one.getImageHeight(), one.getImageMode(), one.getRating(), one.getStore()));
            assertEquals(3, host.ads.get(i + 1).getImages().size());
            // Image mode follows the media: 4 for the multi-image unit and 5 for the video unit,
            // against 3 for the plain ad above.
            assertEquals(Arrays.asList(4, 5), Arrays.asList(host.ads.get(i + 1).getImageMode(), host.ads.get(i + 2).getImageMode()));
        }
        String loaded = "onAdLoaded", noAd = "onAdFailed(20005 请求成功，但无广告可用)";
        // For each adapter: three loads, then a no-ad failure for the ad missing an asset.
        assertEquals(Arrays.asList(loaded, loaded, loaded, noAd, loaded, loaded, loaded, noAd), host.events);
    }

    @Test
    public void registerWrapsTheHostViewsOnceAndForwardsVideoEvents() throws Exception {
        for (String cls : new String[]{BANNER, NATIVE}) {
            host.ads.clear();
            load(host, activity, cls, "u-video", 1, 2);
            TTBaseAd ad = host.ads.get(0);
            View[] v = layout(activity);
            register(ad, v);
            ViewGroup root = (ViewGroup) v[0], media = (ViewGroup) v[3];
            // The first `register` moves the host views into an AdMob `UnifiedNativeAdView`, which
            // becomes the root's only child.
            View wrapper = root.getChildAt(0);
            // Registering again must leave that same single wrapper. The tags checked below mark
            // the wrapper and the views it wraps.
            register(ad, v);

            assertTrue(wrapper instanceof UnifiedNativeAdView);
            assertEquals("tt_admob_native_view_root_tag", wrapper.getTag(R.id.tt_mediation_admob_developer_view_root_tag_key));
            assertEquals(1, root.getChildCount());
            assertSame(wrapper, root.getChildAt(0));
            for (int i = 1; i < 4; i++) {
                // The wrapped views keep their order: title, image, media.
                assertSame(v[i], ((ViewGroup) wrapper).getChildAt(i - 1));
                assertEquals("tt_admob_native_view_tag", v[i].getTag(R.id.tt_mediation_admob_developer_view_tag_key));
            }
            // For the video unit, an AdMob `MediaView` is added inside the host's media view.
            assertEquals(1, media.getChildCount());
            assertTrue(media.getChildAt(0) instanceof MediaView);

            host.events.clear();
            VideoController video = sdkAd(ad).getVideoController();
            // Video events arrive through the callbacks set on the AdMob `VideoController`;
            // `onVideoEnd` is reported as `onVideoCompleted`.
            video.callbacks.onVideoStart();
            video.callbacks.onVideoPause();
            video.callbacks.onVideoEnd();
            ad.unregisterView();
            assertEquals(Arrays.asList("onVideoStart", "onVideoPause", "onVideoCompleted"), host.events);
            // `unregisterView` clears the video callbacks, so no video event reaches the ad after
            // it is unregistered.
            assertNull(video.callbacks);
        }
    }

    @Test
    public void reportsOneAdForCountOneTheAdsOfABatchAndTheAdmobCodeOnlyWhenAllFailed() throws Exception {
        // A single ad that loads is reported with the single-ad `onAdLoaded`, not as a one-element
        // list.
        load(host, activity, NATIVE, "u", 1, 0);
        load(host, activity, NATIVE, "", 1, 0);
        load(host, activity, NATIVE, "", 2, 0);
        // The last of the batch fails, or lacks an asset: the ad loaded before it is still reported.
        load(host, activity, NATIVE, "u/", 2, 0);
        load(host, activity, NATIVE, "u/u-no-icon", 2, 0);

        assertEquals(Arrays.asList("onAdLoaded", "onAdFailed(1 error 1)", "onAdFailed(20005 no ad)", "onAdFailed(1 error 1)",
                "onAdLoaded(1 ads)", "onAdLoaded(1 ads)"), host.events);
    }
}
