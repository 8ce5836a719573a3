// Stand-in for the MiMo ad SDK (com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MimoTemplatePagerIndicatorView extends FrameLayout {
    public MimoTemplatePagerIndicatorView(Context context) {
        super(context);
    }
}
