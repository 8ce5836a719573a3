// Stand-in for the MiMo ad SDK (com.miui.zeus.mimo.sdk.video.TextureVideoView).
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.widget.FrameLayout;

public class TextureVideoView extends FrameLayout {
    public TextureVideoView(Context context) {
        super(context);
    }
}
