/*
 * Exercises the Mintegral banner adapter through the shared Mtg base. A plain load gives an
 * MBBannerView. Sub type 4 with origin type 1 or 2 gives an express or a self-rendered native ad,
 * and any other origin fails. Tests load with key-value extras, trigger the SDK views or listeners
 * the ads hold, and check the host's events with heard. Because heard also clears the log, each
 * call covers only what happened since the previous one.
 */
package com.bytedance.msdk.adapter.mintegral;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.widget.MBAdChoice;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MintegralBannerAdapterTest extends Mtg {
    /**
     * These are the extra keys read from the load map: SUB set to 4 routes the banner slot to
     * native ads, and ORIGIN picks how they render.
     */
    static final String SUB = "tt_ad_sub_type", ORIGIN = "tt_ad_origin_type";

    /**
     * Loads with count 1 into the shared slot, so any setting made on slot beforehand applies to
     * this load.
     */
    private TTBaseAd banner(String id, String adm, Object... extras) throws Exception {
        return load(MintegralBannerAdapter.class, activity, id, adm, 1, extras);
    }

    @Test
    public void loadsAPlainBannerAndForwardsItsEvents() throws Exception {
        MBBannerView view = (MBBannerView) banner("b", null).getAdView();
        activity.setContentView(view);
        view.performClick();
        view.listener.onCloseBanner(null);
        heard("onAdLoaded", "onAdShow", "onAdClicked", "onAdClosed");
    }

    @Test
    public void sizesTheBannerFromItsCode() throws Exception {
        // Every case expects the layout width to equal the display width, so each expected pixel
        // height is scaled from w.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        // code, slot w, h -> size type, sdk w, h, pixel h
        int[][] cases = {{1, 0, 0, 4, 0, 0, w * 50 / 320}, {2, 0, 0, 1, 0, 0, w * 100 / 320}, {3, 0, 0, 2, 0, 0, w * 250 / 300},
                {4, 0, 0, 5, 468, 60, w * 60 / 468}, {5, 0, 0, 3, 0, 0, w * 90 / 728}, {6, 300, 100, 5, 300, 100, w * 100 / 300},
                {6, 300, 0, 4, 0, 0, w * 50 / 320}, {7, 0, 0, 4, 0, 0, 0}};
        // Each case resets both the size code and the image size on the reused slot, so no row
        // inherits the previous row's values. Code 4 expects size type 5 at 468 by 60 and a height
        // of w*60/468. Code 6 with 300 by 100 keeps that custom size, but with a zero height it
        // falls back to the code-1 result. Code 7 gives a height of 0.
        for (int[] c : cases) {
            slot.setBannerSize(c[0]).setImageAdSize(c[1], c[2]);
            MBBannerView v = (MBBannerView) banner("b", null).getAdView();
            BannerSize s = v.bannerSize;
            // Passing the case row as the message names the failing row.
            assertArrayEquals(Arrays.toString(c), new int[]{c[3], c[4], c[5], w, c[6]},
                    new int[]{s.getSizeType(), s.getWidth(), s.getHeight(), v.getLayoutParams().width, v.getLayoutParams().height});
        }
    }

    @Test
    public void reportsOnlyTheFirstLoadOutcome() throws Exception {
        // The adm token must reach the view's bidToken. After the first success, the later failure
        // and the second success add no events.
        MBBannerView v = (MBBannerView) banner("b", "tok").getAdView();
        v.listener.onLoadFailed(null, "late");
        v.listener.onLoadSuccessed(null);
        // The empty unit id fails the load. Firing success afterwards on the banner held in the
        // adapter's bannerView field adds nothing, as heard confirms.
        banner("", null);
        ((MBBannerView) ((TTBaseAd) sdk(adapter, "bannerView")).getAdView()).listener.onLoadSuccessed(null);
        assertEquals("tok", v.bidToken);
        heard("onAdLoaded", "onAdFailed(20005 unit id is empty)");
    }

    @Test
    public void rendersAndLoadsAnExpressBanner() throws Exception {
        // Size code 3 must give the express view 300 by 250 layout params.
        slot.setBannerSize(3);
        TTBaseAd ad = banner("b", null, SUB, 4, ORIGIN, 1);
        View view = ad.getAdView();
        assertArrayEquals(new int[]{300, 250}, new int[]{view.getLayoutParams().width, view.getLayoutParams().height});
        activity.setContentView(view);
        // Resume is called after the view is attached, and heard expects onAdShow before
        // onAdClicked.
        ad.onResume();
        view.performClick();
        ((MintegralBannerAdapter.MTExpressNativeAd) ad).nativeAdHandler.listener.onClose(null);
        heard("onAdLoaded", "onAdShow", "onAdClicked", "onAdClosed");
    }

    @Test
    public void failsANativeInTheBannerSlotWithoutAKnownOriginType() throws Exception {
        // Origin 3 and a missing origin both fail with the same render-type error instead of
        // loading.
        banner("b", null, SUB, 4, ORIGIN, 3);
        banner("b", null, SUB, 4);
        heard("onAdFailed(20005 渲染类型错误)", "onAdFailed(20005 渲染类型错误)");
    }

    @Test
    public void loadsExpressOnlyWithAnActivityAndAViewGroup() throws Exception {
        // An Application context in place of an Activity fails the express load with the context
        // error.
        load(MintegralBannerAdapter.class, activity.getApplication(), "b", null, 1, SUB, 4, ORIGIN, 1);
        TTBaseAd ad = banner("b", null, SUB, 4, ORIGIN, 1);
        ((MintegralBannerAdapter.MTExpressNativeAd) ad).nativeAdHandler = new MBNativeAdvancedHandler(activity, "", "b");
        // Rendering after the handler is swapped for one built with an empty second argument gives
        // onAdFailed with the render error.
        ad.render();
        heard("onAdFailed(20005 需要Activity ,但传的是context)", "onAdLoaded", "onAdFailed(20005 渲染失败)");
    }

    @Test
    public void registersASelfRenderedAdWithOneAdChoiceAndItsMediaView() throws Exception {
        // Origin 2 gives a self-rendered ad whose title names the unit id, as the regex checks.
        TTBaseAd ad = banner("b", null, SUB, 4, ORIGIN, 2);
        assertTrue(ad.getTitle(), ad.getTitle().matches("Mintegral ad \\d+ for unit b"));
        TTNativeAdView root = new TTNativeAdView(activity);
        TextView title = new TextView(activity);
        TTMediaView media = new TTMediaView(activity);
        GMViewBinder binder = new GMViewBinder();
        // The binder's media view id must match the TTMediaView so that it can be found inside
        // root.
        media.setId(binder.mediaViewId = 7);
        root.addView(title);
        root.addView(media);
        // Registering twice checks that a repeat registration adds no extra views. Root ends with
        // three children (title, media and one ad choice), and media holds a single MBMediaView.
        // The events show onVideoStart and onAdShow once per registration.
        for (int i = 0; i < 2; i++) {
            ad.registerViewForInteraction(root, Collections.singletonList(title), null, binder);
        }
        title.performClick();
        media.getChildAt(0).performClick();
        assertEquals(3, root.getChildCount());
        assertTrue(root.findViewById(R.id.tt_mediation_mtg_ad_choice) instanceof MBAdChoice);
        assertEquals(1, media.getChildCount());
        assertTrue(media.getChildAt(0) instanceof MBMediaView);
        heard("onAdLoaded", "onVideoStart", "onAdShow", "onVideoStart", "onAdShow", "onAdClicked", "onAdClicked");
    }

    @Test
    public void bindsInteractionType4OnlyForTheFiveLabels() throws Exception {
        // Compares the banner-slot and native adapters side by side. Each exposes a nativeHandler
        // whose listener can be fed a campaign.
        TTBaseAd[] ads = {banner("b", null, SUB, 4, ORIGIN, 2), load(MintegralNativeAdapter.class, activity, "n", null, 1, ORIGIN, 2)};
        MBNativeHandler[] handlers = {((MintegralBannerAdapter.MTNativeAd) ads[0]).nativeHandler, ((MintegralNativeAdapter.MTNativeAd) ads[1]).nativeHandler};
        // The first five labels must give interaction type 4, and the rest, null included, type 3.
        // Image mode stays 5 for every label.
        String[] labels = {"安装", "立即下载", "立即安装", "下载", "install", "Install", "打开", null};
        for (int n = 0; n < labels.length; n++) {
            String label = labels[n];
            Campaign c = new Campaign("u", 1) {
                @Override
                public String getAdCall() {
                    return label;
                }
            };
            for (int i = 0; i < 2; i++) {
                // Each new campaign is fed to the same two ads, so the test expects an already
                // loaded ad's interaction type to follow the latest campaign.
                handlers[i].adListener.onAdLoaded(Collections.singletonList(c), 1);
                assertEquals(label, n < 5 ? 4 : 3, ads[i].getInteractionType());
                assertEquals(5, ads[i].getImageMode());
            }
        }
    }
}
