/*
 * Checks the Mintegral full-screen video adapter in its plain and bid paths through Mtg: load with
 * or without a token, read readiness, show, and compare the event trail. Readiness must turn to
 * not ready after the single allowed show and after a late resource failure.
 */
package com.bytedance.msdk.adapter.mintegral;

import static org.junit.Assert.assertEquals;

import com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;

import org.junit.Test;

public class MintegralFullVideoAdapterTest extends Mtg {
    /**
     * Loads with count 1 and no extras. A non-null adm selects the bid path.
     */
    private TTBaseAd video(String id, String adm) throws Exception {
        return load(MintegralFullVideoAdapter.class, activity, id, adm, 1);
    }

    @Test
    public void loadsAndPlaysTheVideoOnce() throws Exception {
        TTBaseAd ad = video("v", null);
        assertEquals(AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());
        ad.showAd(activity, null);
        ((MBNewInterstitialHandler) sdk(ad, "interstitialHandler")).listener.onAdClicked(null);
        // A second show after the click must fail as not ready, so each ad plays only once.
        ad.showAd(activity, null);
        heard("onAdLoaded", "onAdVideoCache(null)", "onFullVideoAdShow", "onVideoComplete", "onFullVideoAdClosed",
                "onFullVideoAdClick", "onFullVideoAdShowFail(20005 ad is not ready)");
        assertEquals(AdIsReadyStatus.AD_IS_NOT_READY, ad.isReadyStatus());
    }

    @Test
    public void reportsOneLoadNoticeAndALateResourceFailureMakesItNotReady() throws Exception {
        // The empty unit id fails before the good load runs.
        video("", null);
        TTBaseAd ad = video("v", null);
        NewInterstitialListener l = ((MBNewInterstitialHandler) sdk(ad, "interstitialHandler")).listener;
        // A repeated campaign success adds no second onAdLoaded. The late resource failure adds no
        // event but clears readiness.
        l.onLoadCampaignSuccess(null);
        l.onResourceLoadFail(null, "late");
        heard("onAdFailed(20005 unit id is empty)", "onAdLoaded", "onAdVideoCache(null)");
        assertEquals(AdIsReadyStatus.AD_IS_NOT_READY, ad.isReadyStatus());
    }

    @Test
    public void usesTheBidHandlerThroughoutTheBidPath() throws Exception {
        TTBaseAd ad = video("v", "tok");
        // The bid handler must hold the token, and its request id must become the ad's request id.
        MBBidInterstitialVideoHandler h = sdk(ad, "bidVideoHandler");
        assertEquals("tok", h.bidToken);
        assertEquals(h.getRequestId(), ad.getReqId());
        assertEquals(AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());
        ad.showAd(activity, null);
        heard("onAdLoaded", "onAdVideoCache(null)", "onFullVideoAdShow", "onVideoComplete", "onFullVideoAdClosed");
    }
}
