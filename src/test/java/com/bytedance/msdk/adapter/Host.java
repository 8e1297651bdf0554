/*
 * Plays the host side of the adapter contract for tests. `adapter()` builds an adapter by
 * reflection and registers this object as its load listener. Every loaded ad then gets dynamic
 * proxies, and their calls, like the load-listener calls, all end in `record()`. The public
 * `events` list is what the tests compare against: one string per callback, in arrival order.
 * `ads` holds the loaded ads in the same order. One proxy answers for several listener interfaces,
 * so a callback is known only by its method name, not by the interface it came through.
 */
package com.bytedance.msdk.adapter;

import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener;
import com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMAppDownloadListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, for the tests and the example: creates an adapter from its class name, hands
 * it a slot, ids and a load listener, sets callbacks on each loaded ad and records every callback
 * it hears, with its arguments, in order.
 */
public class Host implements TTAbsAdLoaderAdapter.AdapterLoaderListener, InvocationHandler {
    public final List<String> events = new ArrayList<>();
    public final List<TTBaseAd> ads = new ArrayList<>();
    /**
     * Built once per Host, so every ad handed this callback reports dislikes into the same
     * `events` list.
     */
    public final GMDislikeCallback dislikeCallback = proxy(GMDislikeCallback.class);
    /**
     * When true, `record()` also echoes each event to standard output, prefixed with "host <- ".
     */
    public boolean print;

    /** Creates the adapter by class name, as the host does, and hands it what it needs to load. */
    public TTAbsAdLoaderAdapter adapter(String className, GMAdSlotBase slot, String slotId, String adm, int count) throws Exception {
        // Needs a no-argument constructor the test can reach. A wrong name, or a class that is not
        // a `TTAbsAdLoaderAdapter`, throws to the caller.
        TTAbsAdLoaderAdapter adapter = (TTAbsAdLoaderAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
        adapter.setAdSlot(slot);
        adapter.setAdSlotId(slotId);
        adapter.setAdapterRit("host-rit");
        adapter.setAdm(adm);
        adapter.setAdLoadCount(count);
        // Load results come back to this Host, which appends to `ads` and `events`.
        adapter.setLoaderListener(this);
        return adapter;
    }

    /** Sets the host's recording callbacks on a loaded ad. */
    public void attach(TTBaseAd ad) {
        // One proxy implements all five ad-type listener interfaces, so whichever of them the ad
        // calls through, the call lands in `invoke()`.
        ad.mTTAdatperCallback = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                ITTAdapterBannerAdListener.class, ITTAdapterInterstitialListener.class, ITTAdapterFullVideoAdListener.class,
                ITTAdapterSplashAdListener.class, GMRewardedAdListener.class}, this);
        // Each remaining listener field gets its own single-interface proxy, which records through
        // the same `invoke()`.
        ad.mTTNativeAdListener = proxy(GMNativeExpressAdListener.class);
        ad.mTTVideoListener = proxy(GMVideoListener.class);
        ad.mTTAdAppDownloadListener = proxy(GMAppDownloadListener.class);
    }

    @Override
    public void onAdLoaded(TTBaseAd ad) {
        // The ad is added before its callbacks are attached, so `ads` follows load order. With no
        // arguments the event is the bare "onAdLoaded".
        ads.add(ad);
        attach(ad);
        record("onAdLoaded");
    }

    @Override
    public void onAdLoaded(List<TTBaseAd> list) {
        for (TTBaseAd ad : list) {
            ads.add(ad);
            attach(ad);
        }
        // A batch records one event with its size. For example, two ads give "onAdLoaded(2 ads)",
        // which lets tests tell a single load from a one-element batch ("onAdLoaded(1 ads)").
        record("onAdLoaded", list.size() + " ads");
    }

    @Override
    public void onAdFailed(AdError adError) {
        record("onAdFailed", adError);
    }

    @Override
    public void onAdVideoCache(TTBaseAd ad, AdError adError) {
        record("onAdVideoCache", adError);
    }

    @Override
    public void onAdDislike(TTBaseAd ad, String reason) {
        record("onAdDislike", reason);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object methods called on a proxy are not recorded: `equals` compares identity,
        // `hashCode` uses the identity hash, and anything else, such as `toString`, returns a
        // fixed label.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Host callback";
        }
        // A listener method with no parameters arrives with `args` null. An empty array is passed
        // instead, so the event is just the name.
        record(method.getName(), args == null ? new Object[0] : args);
        return null;
    }

    /**
     * Formats `name(arg1, arg2)`: an `AdError` becomes "code message", a `RewardItem` becomes
     * "verify name amount", and other arguments use `toString`. For example, an `AdError` with
     * code 1 and message "error 1" yields "onAdFailed(1 error 1)".
     */
    private void record(String name, Object... args) {
        StringBuilder event = new StringBuilder(name);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof AdError) {
                arg = ((AdError) arg).getErrorCode() + " " + ((AdError) arg).getMessage();
            } else if (arg instanceof RewardItem) {
                RewardItem item = (RewardItem) arg;
                arg = item.rewardVerify() + " " + item.getRewardName() + " " + item.getAmount();
            }
            // Opens the parenthesis before the first argument, puts a comma before each later one,
            // and closes after the last. With a single argument, opening and closing happen in the
            // same pass.
            event.append(i == 0 ? "(" : ", ").append(arg).append(i == args.length - 1 ? ")" : "");
        }
        events.add(event.toString());
        if (print) {
            System.out.println("host <- " + event);
        }
    }

    private <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, this));
    }
}
