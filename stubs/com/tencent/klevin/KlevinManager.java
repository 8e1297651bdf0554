/* Stand-in for the Klevin SDK (the real one is not available here): only what the adapters call. */
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.listener.InitializationListener;

public class KlevinManager {
    public static final int ERROR_INVALID_APP_ID = 1001;

    public static String getVersion() {
        return "2.11.0";
    }

    /** Starts the SDK: an app id must be numeric. */
    public static void init(Context context, KlevinConfig config, InitializationListener listener) {
        String appId = config.getAppId();
        if (appId != null && appId.matches("\\d+")) {
            listener.onSuccess();
        } else {
            listener.onError(ERROR_INVALID_APP_ID, "invalid appId: " + appId);
        }
    }
}
