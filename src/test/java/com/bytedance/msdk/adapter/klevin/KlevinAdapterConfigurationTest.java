/*
 * Calls `KlevinAdapterConfiguration.initAdn` directly with different app_id extras and collects
 * each result callback as a string in `results`. Tests can then count callbacks as well as read
 * them. One configuration object is shared by all calls in a test, which is what lets a repeated
 * successful init be checked for producing no second callback.
 */
package com.bytedance.msdk.adapter.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.api.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KlevinAdapterConfigurationTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final KlevinAdapterConfiguration configuration = new KlevinAdapterConfiguration();
    private final List<String> results = new ArrayList<>();
    private final IGMInitAdnResult result = new IGMInitAdnResult() {
        @Override
        public void success() {
            results.add("success");
        }

        @Override
        public void fail(AdError adError) {
            results.add("fail " + adError.getErrorCode() + " " + adError.getMessage());
        }
    };

    private void init(Map<String, Object> extras) {
        configuration.initAdn(activity, extras, result);
    }

    @Test
    public void startsTheSdkOnceAndReportsItsVersions() {
        init(Collections.singletonMap("app_id", "1001"));
        // The repeated init with the same id must not call success again, so `results` holds one
        // entry.
        init(Collections.singletonMap("app_id", "1001"));

        assertEquals(Collections.singletonList("success"), results);
        assertTrue(configuration.isInitedSuccess());
        assertEquals("klevin", configuration.getAdNetworkName());
        assertEquals("2.11.0.3.0", configuration.getAdapterVersion());
        // The host version is read from the module's `BuildConfig`, so this assertion follows the
        // build.
        assertEquals(BuildConfig.VERSION_NAME, configuration.getGroMoreSdkVersion());
        assertEquals("2.11.0", configuration.getNetworkSdkVersion());
    }

    @Test
    public void reportsAMissingAppIdOrAnSdkErrorAndIgnoresEmptyExtras() {
        // The empty map produces no callback at all. The empty app_id fails with 20005, and "abc"
        // is reported with code 1001 and the id in the message.
        init(new HashMap<>());
        init(Collections.singletonMap("app_id", ""));
        init(Collections.singletonMap("app_id", "abc"));

        // Three calls give two results, because the empty map is ignored.
        assertEquals(2, results.size());
        assertEquals("fail 20005 appId is empty", results.get(0));
        assertEquals("fail 1001 invalid appId: abc", results.get(1));
        assertFalse(configuration.isInitedSuccess());
    }
}
