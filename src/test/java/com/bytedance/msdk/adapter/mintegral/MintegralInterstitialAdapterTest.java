/*
 * Runs the Mintegral interstitial adapter through load, show, click and a second show, then an
 * empty-unit load, and checks the whole trail with one heard call at the end.
 */
package com.bytedance.msdk.adapter.mintegral;

import static org.junit.Assert.assertEquals;

import com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;

import org.junit.Test;

public class MintegralInterstitialAdapterTest extends Mtg {
    @Test
    public void loadsOnResourceSuccessAndShowsOnce() throws Exception {
        TTBaseAd ad = load(MintegralInterstitialAdapter.class, activity, "i", null, 1);
        assertEquals(AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());
        ad.showAd(activity, null);
        ((MBNewInterstitialHandler) sdk(ad, "interstitialHandler")).listener.onAdClicked(null);
        // The second show must report not ready rather than show again.
        ad.showAd(activity, null);
        load(MintegralInterstitialAdapter.class, activity, "", null, 1);
        heard("onAdLoaded", "onInterstitialShow", "onInterstitialClosed", "onInterstitialAdClick",
                "onInterstitialShowFail(20005 ad is not ready)", "onAdFailed(20005 unit id is empty)");
    }
}
