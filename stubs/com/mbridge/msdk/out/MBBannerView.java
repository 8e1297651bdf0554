/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.UUID;

/** A banner view; it loads when its unit id is set, logs its impression once on screen and reports clicks on itself. */
public class MBBannerView extends FrameLayout {
    public BannerSize bannerSize;
    public String placementId;
    public String unitId;
    public String bidToken;
    public BannerAdListener listener;
    private MBridgeIds ids;
    private String requestId;
    private boolean loaded;
    private boolean impressionLogged;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(ids);
            }
        });
    }

    public void init(BannerSize bannerSize, String placementId, String unitId) {
        this.bannerSize = bannerSize;
        this.placementId = placementId;
        this.unitId = unitId;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean allowShowCloseBtn) {
    }

    public void setRefreshTime(int refreshTime) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadAd(null);
    }

    public void loadFromBid(String token) {
        loadAd(token);
    }

    private void loadAd(String token) {
        bidToken = token;
        requestId = UUID.randomUUID().toString();
        loaded = !TextUtils.isEmpty(unitId);
        impressionLogged = false;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onLoadSuccessed(ids);
            logImpression();
        } else {
            listener.onLoadFailed(ids, "unit id is empty");
        }
    }

    /** The impression of a loaded banner is logged once it is attached to a window. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    private void logImpression() {
        if (loaded && !impressionLogged && isAttachedToWindow() && listener != null) {
            impressionLogged = true;
            listener.onLogImpression(ids);
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void release() {
        listener = null;
    }
}
