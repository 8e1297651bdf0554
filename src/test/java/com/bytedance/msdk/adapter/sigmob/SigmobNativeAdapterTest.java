/*
 * Tests the Sigmob native adapter built on WindNativeUnifiedAd. It covers which origin type and ad
 * style combinations load, bid payload passing, and the forwarding of show, video, click and
 * dislike events. It also checks the image mode and interaction type of five loaded ads. The
 * binding test builds one TTNativeAdView per ad with logo, media, main and group image views,
 * registers it, and reads back what the SDK ad data received.
 */
package com.bytedance.msdk.adapter.sigmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SigmobNativeAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();
    private final GMViewBinder binder = new GMViewBinder();

    /**
     * Uses placement-1 with the given style and passes originType unchanged, so a String "2" is
     * tested apart from the Integer 2.
     */
    private SigmobNativeAdapter load(int style, Object originType, String adm, int count) throws Exception {
        SigmobNativeAdapter adapter = (SigmobNativeAdapter) host.adapter(SigmobNativeAdapter.class.getName(),
                new GMAdSlotBase().setAdStyleType(style), "placement-1", adm, count);
        adapter.loadAd(activity, Collections.singletonMap("tt_ad_origin_type", originType));
        return adapter;
    }

    private static WindNativeAdData sdk(TTBaseAd ad) {
        return ((SigmobNativeAdapter.SigmobNativeAd) ad).nativeAdData;
    }

    /**
     * Gives each view a fresh id so that binder lookups by id find it, and adds it with 10 by 10
     * params.
     */
    private <V extends View> V add(ViewGroup parent, V view) {
        view.setId(View.generateViewId());
        parent.addView(view, new ViewGroup.LayoutParams(10, 10));
        return view;
    }

    @Test
    public void loadsByBidRegistersAndForwardsEventsAndDislike() throws Exception {
        // Count 3 yields one list of three ads, and the test works with the second one.
        SigmobNativeAdapter adapter = load(0, 2, "bid-1", 3);
        TTBaseAd ad = host.ads.get(1);
        TTNativeAdView view = new TTNativeAdView(activity);
        View title = add(view, new View(activity));
        binder.mediaViewId = add(view, new TTMediaView(activity)).getId();
        ad.setDislikeCallback(activity, host.dislikeCallback);
        ad.registerViewForInteraction(view, Collections.singletonList(title), new ArrayList<>(), binder);
        title.performClick();
        // The SDK ad's dislike callback must reach the host as onAdDislike and then the host's own
        // callback as onSelected.
        sdk(ad).dislikeCallback.onSelected(1, "boring", true);

        assertEquals("bid-1", ((WindNativeUnifiedAd) SigmobFullVideoAdapterTest.field(adapter, "nativeUnifiedAd")).bidPayload);
        assertEquals(Arrays.asList("onAdLoaded(3 ads)", "onAdShow", "onVideoStart", "onAdClick", "onAdDislike(boring)",
                "onSelected(1, boring)"), host.events);
    }

    @Test
    public void loadsOnlyForOriginType2OrType0WithStyle2() throws Exception {
        // Only style 2 with origin 0 loads here. Style 0 with origin 0, origin 1, and the String
        // "2" all fail.
        load(2, 0, null, 1);
        load(0, 0, null, 1);
        load(2, 1, null, 1);
        load(2, "2", null, 1);

        String fail = "onAdFailed(20005 渲染类型错误)";
        assertEquals(Arrays.asList("onAdLoaded(1 ads)", fail, fail, fail), host.events);
    }

    @Test
    public void mapsPatternTypeToImageModeAndActionTextToInteractionType() throws Exception {
        // Each ad adds its image mode and then its interaction type. For example, the first ad
        // gives -1 and 4, and the third gives 3 and 5.
        load(0, 2, null, 5);
        List<Integer> modes = new ArrayList<>();
        for (TTBaseAd ad : host.ads) {
            modes.add(ad.getImageMode());
            modes.add(ad.getInteractionType());
        }
        assertEquals(Arrays.asList(-1, 4, 5, 3, 3, 5, 4, 3, -1, 3), modes);
    }

    @Test
    public void bindsLogoMediaOrImagesOnlyOnATTNativeAdView() throws Exception {
        load(0, 2, null, 4);
        // Registering on a plain FrameLayout instead of a TTNativeAdView must add no events.
        host.ads.get(0).registerViewForInteraction(new FrameLayout(activity), new ArrayList<>(), new ArrayList<>(), binder);
        assertEquals(Collections.singletonList("onAdLoaded(4 ads)"), host.events);

        List<Object> bound = new ArrayList<>(), views = new ArrayList<>();
        for (TTBaseAd ad : host.ads) {
            TTNativeAdView view = new TTNativeAdView(activity);
            // The first ad's logo is a FrameLayout and later logos are ImageViews. The views list
            // grows by four entries per ad: logo, media, main list and group list.
            View logo = add(view, views.isEmpty() ? new FrameLayout(activity) : new ImageView(activity));
            TTMediaView media = add(view, new TTMediaView(activity));
            List<ImageView> main = Collections.singletonList(add(view, new ImageView(activity)));
            List<ImageView> group = Arrays.asList(add(view, new ImageView(activity)), add(view, new ImageView(activity)), add(view, new ImageView(activity)));
            binder.logoLayoutId = logo.getId();
            binder.mediaViewId = media.getId();
            binder.mainImageId = main.get(0).getId();
            binder.groupImage1Id = group.get(0).getId();
            binder.groupImage2Id = group.get(1).getId();
            binder.groupImage3Id = group.get(2).getId();
            ad.registerViewForInteraction(view, new ArrayList<>(), new ArrayList<>(), binder);
            WindNativeAdData data = sdk(ad);
            // For each ad, records the media view's parent (or null) and the image list the SDK
            // data received.
            bound.addAll(Arrays.asList(data.mediaView == null ? null : data.mediaView.getParent(), data.imageViews));
            views.addAll(Arrays.asList(logo, media, main, group));
        }
        // Index 5 is ad 1's TTMediaView, 10 is ad 2's main list and 15 is ad 3's group list. So ad
        // 0 binds nothing, ad 1 its media, ad 2 its main image and ad 3 its three group images.
        assertEquals(Arrays.asList(null, null, views.get(5), null, null, views.get(10), null, views.get(15)), bound);
        // Ad 0's FrameLayout logo must be resized to 38dp square and given one ImageView child
        // that holds a drawable.
        FrameLayout box = (FrameLayout) views.get(0);
        int dp38 = UIUtils.dp2px(activity, 38);
        assertEquals(Arrays.asList(dp38, dp38, 1), Arrays.asList(box.getLayoutParams().width, box.getLayoutParams().height, box.getChildCount()));
        assertNotNull(((ImageView) box.getChildAt(0)).getDrawable());
        // Ad 1's ImageView logo must receive a drawable directly.
        assertNotNull(((ImageView) views.get(4)).getDrawable());
    }
}
