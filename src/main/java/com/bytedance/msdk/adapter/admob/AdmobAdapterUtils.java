package com.bytedance.msdk.adapter.admob;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Helpers shared by the AdMob adapters.
 */
public class AdmobAdapterUtils {
    private static final long READY_TIMEOUT_MS = 500;

    /**
     * Applies the mute setting of the video option, or of the slot when there is no option, to
     * AdMob.
     */
    public static void setAdmobVideoOption(TTVideoOption videoOption, GMAdSlotBase adSlot) {
        if (videoOption != null) {
            MobileAds.setAppMuted(videoOption.isMuted());
        } else if (adSlot != null) {
            MobileAds.setAppMuted(adSlot.isMuted());
        }
    }

    /**
     * AdMob objects may only be read on the main thread: the check runs at once there, else it is
     * posted to the main looper and waited for a bounded time. An exception or no answer is false.
     */
    public static boolean isReadyInUIThread(Callable<Boolean> callable) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return Boolean.TRUE.equals(callable.call());
            }
            FutureTask<Boolean> task = new FutureTask<>(callable);
            new Handler(Looper.getMainLooper()).post(task);
            return Boolean.TRUE.equals(task.get(READY_TIMEOUT_MS, TimeUnit.MILLISECONDS));
        } catch (Exception e) {
            return false;
        }
    }
}
