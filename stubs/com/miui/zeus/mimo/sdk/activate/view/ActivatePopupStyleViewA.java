// Stand-in for the MiMo ad SDK's "open the installed app" popup view (dialog style): a title and two buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {
    public final TextView titleView;
    public final Button cancelButton;
    public final Button openButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        cancelButton = new Button(context);
        openButton = new Button(context);
        cancelButton.setText("Cancel");
        openButton.setText("Open");
        addView(titleView);
        addView(cancelButton);
        addView(openButton);
    }

    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }
}
