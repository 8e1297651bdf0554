/* Stand-in for the Sigmob SDK (the real one is not available here): native ad events. */
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

public interface NativeADEventListener {
    void onAdError(WindAdError error);

    void onAdExposed();

    void onAdDetailShow();

    void onAdDetailDismiss();

    void onAdClicked();
}
