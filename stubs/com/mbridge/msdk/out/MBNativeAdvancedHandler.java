/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.UUID;

/** An express native ad: a view group at the given size, its impression on the first resume while on screen. */
public class MBNativeAdvancedHandler {
    public final Activity activity;
    public final String unitId;
    public int width;
    public int height;
    public int playMuteState;
    public NativeAdvancedAdListener listener;
    public String bidToken;
    private FrameLayout adViewGroup;
    private boolean ready;
    private boolean impressionLogged;
    private final MBridgeIds ids;
    private String requestId;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        // Unlike Mintegral's SDK, an id "X/Y" goes through MBNativeHandler.unitFor, which gives
        // unit X for the first handler built with it and Y for each later one.
        this.unitId = MBNativeHandler.unitFor(unitId);
        ids = new MBridgeIds(placementId, this.unitId);
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPlayMuteState(int playMuteState) {
        this.playMuteState = playMuteState;
    }

    public void setCloseButtonState(MBMultiStateEnum closeButtonState) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadAd(null);
    }

    public void loadByToken(String token) {
        loadAd(token);
    }

    /**
     * Load is synchronous here and succeeds for any non-empty unit id, and the ad view it builds
     * is an empty frame with no creative.
     */
    private void loadAd(String token) {
        bidToken = token;
        requestId = UUID.randomUUID().toString();
        ready = !TextUtils.isEmpty(unitId);
        if (!ready) {
            if (listener != null) {
                listener.onLoadFailed(ids, "unit id is empty");
            }
            return;
        }
        adViewGroup = new FrameLayout(activity);
        adViewGroup.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        adViewGroup.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(ids);
            }
        });
        impressionLogged = false;
        if (listener != null) {
            listener.onLoadSuccessed(ids);
        }
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    /** A plain load is ready without a token; a load by token only for that token. */
    public boolean isReady() {
        return ready && bidToken == null;
    }

    public boolean isReady(String token) {
        return ready && TextUtils.equals(token, bidToken);
    }

    public String getRequestId() {
        return requestId;
    }

    public void onPause() {
    }

    public void onResume() {
        if (adViewGroup != null && adViewGroup.isAttachedToWindow() && !impressionLogged) {
            impressionLogged = true;
            if (listener != null) {
                listener.onLogImpression(ids);
            }
        }
    }

    public void release() {
        ready = false;
        listener = null;
    }
}
