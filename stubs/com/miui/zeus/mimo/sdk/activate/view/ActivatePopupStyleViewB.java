// Stand-in for the MiMo ad SDK's "open the installed app" popup view (floating style): the dialog style plus the app's icon, shown as a solid placeholder.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public final ImageView imageView;
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.LTGRAY);
        addView(imageView, 0, new LayoutParams(96, 96));
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setImage(String url) {
        this.imageUrl = url;
    }
}
