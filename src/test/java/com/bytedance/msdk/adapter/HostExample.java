/*
 * Runs one adapter end to end under Robolectric so a person can watch its callbacks. `run()`
 * instantiates the named class and branches on its type: a network configuration is only
 * initialized, through `start()`. A load adapter gets a fixed slot, optional subType and
 * originType extras, and `loadAd`. After the main looper is drained, `show()` shows each loaded
 * ad, choosing the path from the adapter's base class and the ad's shape. The looper is drained
 * again after each ad so posted callbacks reach the Host.
 */
package com.bytedance.msdk.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.adapter.ad.GMBannerBaseAdapter;
import com.bytedance.msdk.adapter.ad.GMNativeBaseAdapter;
import com.bytedance.msdk.adapter.ad.GMSplashBaseAdapter;
import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part, run by hand (see the README): loads the adapter named by -Dadapter for the
 * slot -Dslot, shows what it loaded by its kind and prints every callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // `setup()` drives the activity through create, start and resume, so content views can be
        // set on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host();
        host.print = true;
        String className = System.getProperty("adapter");
        String slotId = System.getProperty("slot");
        // Created here only to test its type. For a load adapter, `Host.adapter` makes a second
        // instance, and that one is used.
        Object created = Class.forName(className).getDeclaredConstructor().newInstance();
        if (created instanceof TTBaseAdapterConfiguration) {
            start(activity, (TTBaseAdapterConfiguration) created, slotId);
            // A configuration has no ads to show, so the run ends after init.
            return;
        }
        // One slot carries settings for every ad kind. `bannerSize` comes from a system property
        // and defaults to 1; the other values are the same on every run.
        GMAdSlotBase slot = new GMAdSlotBase()
                .setMuted(true)
                .setBannerSize(Integer.getInteger("bannerSize", 1))
                .setImageAdSize(640, 320)
                .setUserID("example-user")
                .setReward("coin", 10)
                .setCustomData(Collections.singletonMap("mintegral", "example-data"));
        // `adm` comes from the adm property and may be null; `count` defaults to 1.
        TTAbsAdLoaderAdapter adapter = host.adapter(className, slot, slotId, System.getProperty("adm"), Integer.getInteger("count", 1));
        System.out.println("network " + adapter.getAdNetWorkName() + ", sdk " + adapter.getSdkVersion());
        Map<String, Object> extras = new HashMap<>();
        // Each extra is put only when its property is set, so otherwise the adapter finds no key
        // at all rather than a default value.
        putInteger(extras, "tt_ad_sub_type", "subType");
        putInteger(extras, "tt_ad_origin_type", "originType");
        adapter.loadAd(activity, extras);
        // Drains the main looper so callbacks posted during the load run before the ads are
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
        // Iterates a copy, so an ad added to `host.ads` while showing cannot break the loop.
        for (TTBaseAd ad : new ArrayList<>(host.ads)) {
            System.out.println("showing " + ad.getClass().getSimpleName() + ", ready: " + ad.isReadyStatus()
                    + ", title: " + ad.getTitle() + ", image mode: " + ad.getImageMode());
            show(activity, adapter, ad, host);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The slot property serves as the app id here, passed under the app_id extra.
     * `isInitedSuccess` is read as soon as `initAdn` returns, so an init that completes later can
     * still print false.
     */
    private static void start(Activity activity, TTBaseAdapterConfiguration configuration, String appId) {
        System.out.println("network " + configuration.getAdNetworkName() + ", adapter " + configuration.getAdapterVersion()
                + ", host " + configuration.getGroMoreSdkVersion() + ", sdk " + configuration.getNetworkSdkVersion());
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", appId);
        configuration.initAdn(activity, extras, new IGMInitAdnResult() {
            @Override
            public void success() {
                System.out.println("init success");
            }

            @Override
            public void fail(AdError adError) {
                System.out.println("init fail: " + adError);
            }
        });
        System.out.println("inited: " + configuration.isInitedSuccess());
    }

    /**
     * Each ad gets a fresh container as the content view. Splash ads show into it. An ad whose
     * adapter is neither banner nor native is shown directly as a full-screen ad. Express ads, or
     * ads that have their own view, are added and clicked. The rest are self-rendered into a
     * native layout built here.
     */
    private static void show(Activity activity, TTAbsAdLoaderAdapter adapter, TTBaseAd ad, Host host) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        if (adapter instanceof GMSplashBaseAdapter) {
            ad.showSplashAd(container);
        } else if (!(adapter instanceof GMBannerBaseAdapter) && !(adapter instanceof GMNativeBaseAdapter)) {
            ad.showAd(activity, new HashMap<>());
        } else if (ad.isExpressAd() || ad.getAdView() != null) {
            if (adapter instanceof GMNativeBaseAdapter) {
                // `render()` is called only for native adapters; banner ads are added without it.
                ad.render();
            }
            View view = ad.getAdView();
            container.addView(view);
            // `onResume` is called once the view is attached, then a click is simulated on the ad
            // view itself.
            ad.onResume();
            view.performClick();
        } else {
            TTNativeAdView nativeAdView = new TTNativeAdView(activity);
            GMViewBinder binder = new GMViewBinder();
            TextView title = new TextView(activity);
            // Each generated id is also written into the binder. That is how the ad finds the
            // title, main image and media view inside the layout.
            title.setId(binder.titleId = View.generateViewId());
            title.setText(ad.getTitle());
            ImageView image = new ImageView(activity);
            image.setId(binder.mainImageId = View.generateViewId());
            TTMediaView media = new TTMediaView(activity);
            media.setId(binder.mediaViewId = View.generateViewId());
            nativeAdView.addView(title);
            nativeAdView.addView(image);
            nativeAdView.addView(media);
            container.addView(nativeAdView);
            // Dislike events go to the host's shared proxy, so they are printed with the other
            // events.
            ad.setDislikeCallback(activity, host.dislikeCallback);
            // The title goes in the first view list and the image in the second; the click that
            // follows is on the title.
            ad.registerViewForInteraction(nativeAdView, Collections.singletonList(title), Collections.singletonList(image), binder);
            title.performClick();
        }
    }

    /**
     * `Integer.getInteger` returns null for a property that is unset or not a number, and in that
     * case nothing is added.
     */
    private static void putInteger(Map<String, Object> extras, String key, String property) {
        Integer value = Integer.getInteger(property);
        if (value != null) {
            extras.put(key, value);
        }
    }
}
