// Stand-in for the MiMo ad SDK (com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MimoTemplateAppInfoView extends FrameLayout {
    public MimoTemplateAppInfoView(Context context) {
        super(context);
    }
}
