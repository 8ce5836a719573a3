// Stand-in for the MiMo ad SDK's splash template types: one per screen orientation, each with a plain layout.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;

import com.fy.wdnc.mi.R;

public enum SplashAdTemplateType {
    PORTRAIT, LANDSCAPE;

    public static SplashAdTemplateType typeOf(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? LANDSCAPE : PORTRAIT;
    }

    public int getLayoutId() {
        return R.layout.mimo_splash_template;
    }
}
