// Stand-in for the MiMo ad SDK (com.miui.zeus.mimo.sdk.view.HandGuideBtn).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class HandGuideBtn extends FrameLayout {
    public HandGuideBtn(Context context) {
        super(context);
    }
}
