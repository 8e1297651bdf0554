/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

/** The video view of a native ad: starts its video when given the ad and reports clicks on itself. */
public class MBMediaView extends FrameLayout {
    public boolean videoSoundOn;
    public OnMBMediaViewListener listener;
    public Campaign campaign;

    public MBMediaView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoAdClicked(campaign);
            }
        });
    }

    public void setProgressVisibility(boolean visible) {
    }

    public void setSoundIndicatorVisibility(boolean visible) {
    }

    public void setVideoSoundOnOff(boolean on) {
        videoSoundOn = on;
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setAllowLoopPlay(boolean allow) {
    }

    public void setOnMediaViewListener(OnMBMediaViewListener listener) {
        this.listener = listener;
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void destory() {
        listener = null;
    }
}
