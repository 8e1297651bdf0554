/* Stand-in for the AdMob SDK (the real one is not available here): only what the adapters call. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a native ad's media goes into. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
