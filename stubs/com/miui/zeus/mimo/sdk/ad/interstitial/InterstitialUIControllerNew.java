// Stand-in for the MiMo ad SDK's newer interstitial UI: the same dialog, with the video frame as its fallback picture.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public void a(Bitmap background) {
        this.background = background;
    }
}
