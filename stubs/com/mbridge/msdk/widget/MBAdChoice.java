/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.out.Campaign;

/** The ad choice mark of a campaign. */
public class MBAdChoice extends View {
    public Campaign campaign;

    public MBAdChoice(Context context) {
        super(context);
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }
}
