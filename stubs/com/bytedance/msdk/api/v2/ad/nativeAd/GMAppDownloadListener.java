/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

/** Receives an app download started from a native ad. */
public interface GMAppDownloadListener {
    void onDownloadStarted();

    void onDownloadProgress(long totalBytes, long currBytes, int progress, int status);

    void onDownloadFinished(long totalBytes, String fileName, String appName);
}
