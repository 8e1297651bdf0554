/*
 * Tests the Mintegral native adapter through Mtg. Origin type 2 loads self-rendered ads, 1 loads
 * express ads, and 3 fails. A load may ask for several ads, and the host then gets one list
 * callback carrying their count. Express ads render to pixel sizes, and download tracking events
 * are forwarded to the host.
 */
package com.bytedance.msdk.adapter.mintegral;

import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.NativeListener;

import org.junit.Test;

import java.util.Collections;

public class MintegralNativeAdapterTest extends Mtg {
    static final String ORIGIN = "tt_ad_origin_type";

    /**
     * Loads with the given count and origin type and returns the host's newest ad.
     */
    private TTBaseAd natives(String id, String adm, int count, int origin) throws Exception {
        return load(MintegralNativeAdapter.class, activity, id, adm, count, ORIGIN, origin);
    }

    @Test
    public void loadsTwoSelfRenderedAdsAsOneListAndRegistersOne() throws Exception {
        natives("n", null, 2, 2);
        // Index 0 is the first ad from the list callback, and the two loaded titles must differ.
        TTBaseAd ad = host.ads.get(0);
        assertNotEquals(ad.getTitle(), host.ads.get(1).getTitle());
        TTNativeAdView root = new TTNativeAdView(activity);
        TextView title = new TextView(activity);
        root.addView(title);
        ad.registerViewForInteraction(root, Collections.singletonList(title), null, new GMViewBinder());
        title.performClick();
        heard("onAdLoaded(2 ads)", "onVideoStart", "onAdShow", "onAdClick");
    }

    @Test
    public void rendersAnExpressAdAtItsPixelSizeOrFailsWithoutAViewGroup() throws Exception {
        // A width of 300 with a height of 0 is expected to render at 300 by 234.
        slot.setImageAdSize(300, 0);
        TTBaseAd ad = natives("n", null, 1, 1);
        ad.render();
        activity.setContentView(ad.getAdView());
        ad.onResume();
        ad.getAdView().performClick();
        ((MintegralNativeAdapter.MTExpressNativeAd) ad).advancedHandler = new MBNativeAdvancedHandler(activity, "", "n");
        // Rendering after the handler is swapped for one with an empty second argument reports
        // onRenderFail with code -99999.
        ad.render();
        heard("onAdLoaded(1 ads)", "onRenderSuccess(300.0, 234.0)", "onAdShow", "onAdClick", "onRenderFail(null, 渲染失败, -99999)");
    }

    @Test
    public void reportsTheNthCallbackOnceAndFailsWhatItCannotLoad() throws Exception {
        // A bid load with count 2 reports one ad. Empty ids fail for both origin types, origin 3
        // fails with the render-type error, and an Application context fails with the context
        // error.
        natives("n", "tok", 2, 2);
        natives("", null, 2, 2);
        natives("", null, 2, 1);
        natives("n", null, 1, 3);
        load(MintegralNativeAdapter.class, activity.getApplication(), "n", null, 1, ORIGIN, 1);
        heard("onAdLoaded(1 ads)", "onAdFailed(20005 unit id is empty)", "onAdFailed(20005 unit id is empty)",
                "onAdFailed(20005 渲染类型错误)", "onAdFailed(20005 需要Activity ,但传的是context)");
        // A failed or empty request among others: the round still hands over the ad that loaded.
        natives("n/", null, 2, 2);
        natives("none/n", null, 2, 2);
        natives("x/", null, 2, 1);
        heard("onAdLoaded(1 ads)", "onAdLoaded(1 ads)", "onAdLoaded(1 ads)");
    }

    @Test
    public void forwardsDownloadsToTheDownloadListener() throws Exception {
        // Download callbacks reach the host's download listener. Progress 40 arrives as the third
        // argument, with -1 in the first two.
        NativeListener.NativeTrackingListener l = ((MintegralNativeAdapter.MTNativeAd) natives("n", null, 1, 2)).nativeHandler.trackingListener;
        l.onDownloadStart(null);
        l.onDownloadProgress(40);
        l.onDownloadFinish(null);
        heard("onAdLoaded(1 ads)", "onDownloadStarted", "onDownloadProgress(-1, -1, 40, 2)", "onDownloadFinished(-1, null, null)");
    }
}
