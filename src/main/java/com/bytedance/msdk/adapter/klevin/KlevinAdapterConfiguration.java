/*
 * Registers the Klevin ad network with the mediation layer: it reports the network name and
 * versions, offers no bidding tokens, and starts the Klevin SDK. initAdn moves the work onto the
 * main thread, reads the app id from the extras and hands it to initKlevinSdk. initKlevinSdk calls
 * KlevinManager.init and reports the outcome through the IGMInitAdnResult callback. The inherited
 * init-success flag is set only in the success callback, and once set it makes later init requests
 * return at once.
 */
package com.bytedance.msdk.adapter.klevin;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

import java.util.Map;

public class KlevinAdapterConfiguration extends TTBaseAdapterConfiguration {

    @Override
    public String getAdNetworkName() {
        return "klevin";
    }

    @Override
    public String getAdapterVersion() {
        // The two parts join into the single version string 2.11.0.3.0.
        return "2.11.0" + ".3.0";
    }

    @Override
    public String getGroMoreSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getNetworkSdkVersion() {
        // An exception from the Klevin version query is swallowed, and the fallback 0.0 is
        // reported instead.
        try {
            return KlevinManager.getVersion();
        } catch (Exception e) {

        }
        return "0.0";
    }

    @Override
    public Map<String, Object> getBiddingTokenMap(Context context, Map<String, Object> config) {
        // No bidding token is produced for this network; both token methods return null.
        return null;
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> config) {
        return null;
    }

    @Override
    public void initAdn(final Context context, final Map<String, Object> extras, final IGMInitAdnResult result) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With null or empty extras the runnable returns without calling result, so
                // neither success nor failure is reported.
                if (extras == null || extras.isEmpty()) {
                    return;
                }
                // Expects a String under app_id; a missing key gives null, which initKlevinSdk
                // reports as an empty appId.
                String appId = (String) extras.get("app_id");
                initKlevinSdk(context, appId, result);
            }
        };
        // Runs the init inline when already on the main looper's thread, and otherwise hands it to
        // ThreadHelper.runOnUiThread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            ThreadHelper.runOnUiThread(runnable);
        }
    }

    private void initKlevinSdk(Context context, String appId, final IGMInitAdnResult result) {
        Logger.i("TTMediationSDK_SDK_Init", "init Klevin SDK start....." + " appId=" + appId);
        try {
            if (context != null && !TextUtils.isEmpty(appId)) {

                // After an earlier successful init this returns early, without calling result
                // again.
                if (isInitedSuccess()) {
                    return;
                }

                KlevinManager.init(
                        context,
                        new KlevinConfig.Builder().appId(appId).build(),
                        new InitializationListener() {
                            @Override
                            public void onSuccess() {
                                // The flag is set before notifying, so any request that arrives
                                // after success skips KlevinManager.init.
                                setInitedSuccess(true);
                                if (result != null) {
                                    result.success();
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                if (result != null) {
                                    // Klevin's numeric code and message are passed through
                                    // unchanged; the flag stays false, so a later initAdn tries
                                    // again.
                                    result.fail(new AdError(code, message));
                                }
                            }
                        });
            } else {
                if (result != null) {
                    result.fail(new AdError("appId is empty"));
                }
            }
        } catch (Throwable e) {
            // Any Throwable thrown synchronously by init, Errors included, becomes a generic
            // failure instead of propagating.
            if (result != null) {
                result.fail(new AdError("klevin init fail"));
            }
        }
    }

    @Override
    public boolean isNewInitFunction() {
        return true;
    }
}
