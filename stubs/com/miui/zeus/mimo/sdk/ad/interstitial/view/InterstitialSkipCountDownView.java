// Stand-in for the MiMo ad SDK (com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView).
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.widget.FrameLayout;

public class InterstitialSkipCountDownView extends FrameLayout {
    public InterstitialSkipCountDownView(Context context) {
        super(context);
    }
}
