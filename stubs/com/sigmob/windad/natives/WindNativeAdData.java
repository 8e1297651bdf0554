/* Stand-in for the Sigmob SDK (the real one is not available here): one native ad, built from the placement id and its index. */
package com.sigmob.windad.natives;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;

import java.util.List;

public class WindNativeAdData {
    private static final String[] CTA_TEXTS = {"立即下载", "查看详情", "拨打电话", "了解更多", null};

    private final String placementId;
    private final int index;
    /** What the ad is handed, kept so that a test can play the SDK's part. */
    public View adView;
    public List<View> clickViews;
    public List<View> creativeViews;
    public NativeADEventListener eventListener;
    public View mediaView;
    public NativeADMediaListener mediaListener;
    public List<ImageView> imageViews;
    public DislikeInteractionCallback dislikeCallback;
    public boolean destroyed;

    public WindNativeAdData(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public String getTitle() {
        return "Sigmob ad " + (index + 1) + " for " + placementId;
    }

    public String getDesc() {
        return "Description of Sigmob ad " + (index + 1) + " for " + placementId;
    }

    public String getIconUrl() {
        return "https://sigmob.example/" + placementId + "/icon" + index + ".png";
    }

    public String getCTAText() {
        return CTA_TEXTS[index % CTA_TEXTS.length];
    }

    /** 0 plain, 1 video, 2 one image, 3 group images. */
    public int getAdPatternType() {
        return index % 4;
    }

    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
    }

    /** Sets a click listener on the click and creative views, then reports the exposure. */
    public void bindViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, View dislikeView, NativeADEventListener listener) {
        this.adView = view;
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
        this.eventListener = listener;
        setClickListener(clickViews);
        setClickListener(creativeViews);
        listener.onAdExposed();
    }

    private void setClickListener(List<View> views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            v.setOnClickListener(clicked -> eventListener.onAdClicked());
        }
    }

    /** Adds a plain media view into the layout and reports the video loaded and started. */
    public void bindMediaView(ViewGroup mediaLayout, NativeADMediaListener listener) {
        this.mediaListener = listener;
        mediaView = new View(mediaLayout.getContext());
        mediaLayout.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onVideoLoad();
        listener.onVideoStart();
    }

    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
        this.imageViews = imageViews;
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void pauseVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void resumeVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoResume();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
