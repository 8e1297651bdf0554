/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.nativex.view.MBMediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads "ad_num" campaigns for the "unit_id" of its properties; registered views report clicks.
 * The unit "none" has no campaigns.
 */
public class MBNativeHandler {
    /** Campaigns served so far in this process; each campaign gets the next number. */
    private static int served;
    /** Requests made so far per unit id. */
    private static final Map<String, Integer> requests = new HashMap<>();
    public final Map<String, Object> properties;
    public NativeListener.NativeAdListener adListener;
    public NativeListener.NativeTrackingListener trackingListener;
    public String bidToken;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

    public void load() {
        loadCampaigns(null);
    }

    void loadCampaigns(String token) {
        bidToken = token;
        Object unit = properties.get("unit_id");
        String unitId = unit instanceof String ? unitFor((String) unit) : null;
        if (adListener == null) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            adListener.onAdLoadError("unit id is empty");
            return;
        }
        Object adNum = properties.get("ad_num");
        List<Campaign> campaigns = new ArrayList<>();
        for (int i = 1; !unitId.equals("none") && i <= (adNum instanceof Integer ? (Integer) adNum : 1); i++) {
            campaigns.add(new Campaign(unitId, ++served));
        }
        adListener.onAdLoaded(campaigns, 1);
    }

    /** A unit id "X/Y" answers its first request as unit X and every later one as unit Y. */
    static String unitFor(String unitId) {
        int slash = unitId == null ? -1 : unitId.indexOf('/');
        if (slash < 0) {
            return unitId;
        }
        return requests.merge(unitId, 1, Integer::sum) == 1 ? unitId.substring(0, slash) : unitId.substring(slash + 1);
    }

    /** Clicks on the view and the listed views (a media view reports its own) become the campaign's clicks. */
    public void registerView(View view, List<View> views, Campaign campaign) {
        setClick(view, views, v -> {
            if (adListener != null) {
                adListener.onAdClick(campaign);
            }
        });
        if (adListener != null) {
            adListener.onLoggingImpression(1);
        }
    }

    public void unregisterView(View view, List<View> views, Campaign campaign) {
        setClick(view, views, null);
    }

    private static void setClick(View view, List<View> views, View.OnClickListener click) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (views != null) {
            all.addAll(views);
        }
        for (View v : all) {
            if (v != null && !(v instanceof MBMediaView)) {
                v.setOnClickListener(click);
            }
        }
    }

    public void release() {
        adListener = null;
        trackingListener = null;
    }
}
