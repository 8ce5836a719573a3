// Stand-in for the MiMo ad SDK (com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MimoTemplateScoreView extends FrameLayout {
    public MimoTemplateScoreView(Context context) {
        super(context);
    }
}
