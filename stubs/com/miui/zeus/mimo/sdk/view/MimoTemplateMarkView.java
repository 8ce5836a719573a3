// Stand-in for the MiMo ad SDK (com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MimoTemplateMarkView extends FrameLayout {
    public MimoTemplateMarkView(Context context) {
        super(context);
    }
}
