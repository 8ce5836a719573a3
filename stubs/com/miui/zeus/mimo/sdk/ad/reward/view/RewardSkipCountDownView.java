// Stand-in for the MiMo ad SDK (com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView).
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.widget.FrameLayout;

public class RewardSkipCountDownView extends FrameLayout {
    public RewardSkipCountDownView(Context context) {
        super(context);
    }
}
