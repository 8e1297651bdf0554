/*
 * Shared base for the Mintegral tests. It holds one Robolectric activity, a Host, a slot reused by
 * every load in a test, and the last adapter built. load turns alternating key-value extras into a
 * map and returns the host's newest ad; heard asserts the event log and clears it; sdk reads a
 * private field by reflection.
 */
package com.bytedance.msdk.adapter.mintegral;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.Host;
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Shared host setup for the Mintegral tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class Mtg {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Host host = new Host();
    /**
     * The same slot is reused by every load in a test, so a change made to it carries over to
     * later loads.
     */
    final GMAdSlotBase slot = new GMAdSlotBase();
    TTAbsAdLoaderAdapter adapter;

    /** Loads an adapter as the host does; extras are key, value pairs. */
    TTBaseAd load(Class<?> type, Context context, String id, String adm, int count, Object... extras) throws Exception {
        Map<String, Object> map = new HashMap<>();
        // Reads the extras two at a time, each even index being a String key and the next its
        // value.
        for (int i = 0; i < extras.length; i += 2) {
            map.put((String) extras[i], extras[i + 1]);
        }
        adapter = host.adapter(type.getName(), slot, id, adm, count);
        adapter.loadAd(context, map);
        // Gives null only when no ad has loaded yet. After a failed load it still returns the ad
        // from an earlier load in the same test, if there was one.
        return host.ads.isEmpty() ? null : host.ads.get(host.ads.size() - 1);
    }

    /** Asserts the events heard so far and clears them. */
    void heard(String... events) {
        assertEquals(Arrays.asList(events), host.events);
        host.events.clear();
    }

    @SuppressWarnings("unchecked")
    static <T> T sdk(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
