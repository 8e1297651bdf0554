/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.adapter.config;

import com.bytedance.msdk.api.AdError;

/** How a network's start ends. */
public interface IGMInitAdnResult {
    void success();

    void fail(AdError adError);
}
