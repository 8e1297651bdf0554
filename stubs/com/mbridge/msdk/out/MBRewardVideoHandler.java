/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/** A rewarded video: loads when its unit id is set, is ready until shown, then plays to its reward. */
public class MBRewardVideoHandler {
    public final String unitId;
    public int playVideoMute;
    public RewardVideoListener listener;
    public String bidToken;
    public String userId;
    public String customData;
    boolean ready;
    private final MBridgeIds ids;
    private String requestId;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.unitId = unitId;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int playVideoMute) {
        this.playVideoMute = playVideoMute;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadAd(null);
    }

    /**
     * In this stub, load ends within the call and succeeds for any non-empty unit id; Mintegral's
     * SDK loads over the network and calls back later.
     */
    void loadAd(String token) {
        bidToken = token;
        requestId = UUID.randomUUID().toString();
        ready = !TextUtils.isEmpty(unitId);
        RewardVideoListener l = listener;
        if (l == null) {
            return;
        }
        if (ready) {
            l.onLoadSuccess(ids);
            l.onVideoLoadSuccess(ids);
        } else {
            l.onVideoLoadFail(ids, "unit id is empty");
        }
    }

    public void show(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
        RewardVideoListener l = listener;
        if (!ready) {
            if (l != null) {
                l.onShowFail(ids, "ad is not ready");
            }
            return;
        }
        // No video plays: the show, completion and rewarded close callbacks all fire inside this
        // call.
        ready = false;
        if (l != null) {
            l.onAdShow(ids);
            l.onVideoComplete(ids);
            l.onAdClose(ids, new RewardInfo(true, "reward of unit " + unitId, "1"));
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void clearVideoCache() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }
}
