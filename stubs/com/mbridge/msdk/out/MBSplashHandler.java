/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.UUID;

/** A splash ad: preloads when its unit id is set; show puts its view into the container. */
public class MBSplashHandler {
    public final Activity activity;
    public final String unitId;
    public long loadTimeOut;
    public MBSplashLoadListener loadListener;
    public MBSplashShowListener showListener;
    public String bidToken;
    public FrameLayout splashView;
    private boolean ready;
    private final MBridgeIds ids;
    private String requestId;

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setLoadTimeOut(long loadTimeOut) {
        this.loadTimeOut = loadTimeOut;
    }

    public void setSplashLoadListener(MBSplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setSplashShowListener(MBSplashShowListener showListener) {
        this.showListener = showListener;
    }

    public void preLoad() {
        loadAd(null);
    }

    public void preLoadByToken(String token) {
        loadAd(token);
    }

    /**
     * Preload completes within this call and succeeds for any non-empty unit id; loadTimeOut is
     * stored but never applied, unlike in Mintegral's SDK.
     */
    private void loadAd(String token) {
        bidToken = token;
        requestId = UUID.randomUUID().toString();
        ready = !TextUtils.isEmpty(unitId);
        if (loadListener == null) {
            return;
        }
        if (ready) {
            loadListener.onLoadSuccessed(ids, 1);
        } else {
            loadListener.onLoadFailed(ids, "unit id is empty", 1);
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void show(ViewGroup container) {
        show(container, isReady());
    }

    public void show(ViewGroup container, String token) {
        show(container, isReady(token));
    }

    private void show(ViewGroup container, boolean canShow) {
        if (!canShow) {
            if (showListener != null) {
                showListener.onShowFailed(ids, "ad is not ready");
            }
            return;
        }
        // The splash shown here is an empty frame, and it never ends on its own: no countdown or
        // close is reported, unlike in Mintegral's SDK.
        ready = false;
        splashView = new FrameLayout(activity);
        splashView.setOnClickListener(v -> {
            if (showListener != null) {
                showListener.onAdClicked(ids);
            }
        });
        container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (showListener != null) {
            showListener.onShowSuccessed(ids);
        }
    }

    /** A plain preload is ready without a token; a preload by token only for that token. */
    public boolean isReady() {
        return ready && bidToken == null;
    }

    public boolean isReady(String token) {
        return ready && TextUtils.equals(token, bidToken);
    }

    public void onDestroy() {
        ready = false;
        loadListener = null;
        showListener = null;
    }
}
