/*
 * Tests the Mintegral splash adapter. showSplashAd must replace the container's children with the
 * SDK splash view, dismissal ends the single show, and the load timeout is 3000 unless the
 * ad_load_timeout extra sets another value.
 */
package com.bytedance.msdk.adapter.mintegral;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.out.MBSplashHandler;

import org.junit.Test;

public class MintegralSplashAdapterTest extends Mtg {
    @Test
    public void showsTheSplashInTheHostsContainer() throws Exception {
        TTBaseAd ad = load(MintegralSplashAdapter.class, activity, "s", null, 1);
        MBSplashHandler h = sdk(ad, "splashHandler");
        FrameLayout container = new FrameLayout(activity);
        // The pre-existing child proves the container is emptied first, leaving exactly one child.
        container.addView(new View(activity));
        ad.showSplashAd(container);
        assertEquals(h.splashView, container.getChildAt(0));
        assertEquals(1, container.getChildCount());
        h.splashView.performClick();
        h.showListener.onDismiss(null, 1);
        // Showing again after the dismiss reports not ready.
        ad.showSplashAd(container);
        heard("onAdLoaded", "onAdShow", "onAdClicked", "onAdDismiss", "onAdShowFail(20005 ad is not ready)");
        assertEquals(3000, h.loadTimeOut);
    }

    @Test
    public void takesTheTimeoutFromExtrasAndShowsABidWithItsToken() throws Exception {
        TTBaseAd ad = load(MintegralSplashAdapter.class, activity, "s", "tok", 1, "ad_load_timeout", 5000);
        MBSplashHandler h = sdk(ad, "splashHandler");
        assertEquals(AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());
        ad.showSplashAd(new FrameLayout(activity));
        assertEquals(5000, h.loadTimeOut);
        assertEquals("tok", h.bidToken);
        heard("onAdLoaded", "onAdShow");
    }
}
