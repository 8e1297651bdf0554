/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.UUID;

/** An interstitial: loads when its unit id is set, is ready until shown, then plays to its close. */
public class MBNewInterstitialHandler {
    public final String unitId;
    public int playVideoMute;
    public NewInterstitialListener listener;
    public String bidToken;
    boolean ready;
    private final MBridgeIds ids;
    private String requestId;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.unitId = unitId;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int playVideoMute) {
        this.playVideoMute = playVideoMute;
    }

    public void load() {
        loadAd(null);
    }

    /**
     * In this stub, load finishes within the call and succeeds for any non-empty unit id;
     * Mintegral's SDK fetches the ad over the network and calls back later.
     */
    void loadAd(String token) {
        bidToken = token;
        requestId = UUID.randomUUID().toString();
        ready = !TextUtils.isEmpty(unitId);
        NewInterstitialListener l = listener;
        if (l == null) {
            return;
        }
        if (ready) {
            l.onLoadCampaignSuccess(ids);
            l.onResourceLoadSuccess(ids);
        } else {
            l.onResourceLoadFail(ids, "unit id is empty");
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        NewInterstitialListener l = listener;
        if (!ready) {
            if (l != null) {
                l.onShowFail(ids, "ad is not ready");
            }
            return;
        }
        // No video plays here: the show, completion and close callbacks all fire inside this one
        // call.
        ready = false;
        if (l != null) {
            l.onAdShow(ids);
            l.onVideoComplete(ids);
            l.onAdClose(ids, new RewardInfo(true, "", "0"));
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void clearVideoCache() {
        ready = false;
    }
}
