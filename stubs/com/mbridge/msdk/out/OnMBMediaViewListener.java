/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

public interface OnMBMediaViewListener {
    void onVideoAdClicked(Campaign campaign);

    void onStartRedirection(Campaign campaign, String url);

    void onFinishRedirection(Campaign campaign, String url);

    void onRedirectionFailed(Campaign campaign, String url);

    void onVideoStart();

    void onEnterFullscreen();

    void onExitFullscreen();
}
