/*
 * A popup activity that takes orientation and window settings from AppConfig before
 * super.onCreate. It shows activity_popup full width at content height, centred, and can only be
 * closed by the close button, because back presses are swallowed.
 */
package com.milelia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.config.remote.AppConfig;

import com.fy.wdnc.mi.R;

import ui.base.activity.BaseActivity;

public class PopupActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(AppConfig.getInstance().getMode());
        AppConfig.getInstance().applyWindowSettings(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        findViewById(R.id.close_button).setOnClickListener(this);
        // Runs after setContentView so that the content-height size applies to the window that now
        // holds the layout.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        // Do not use super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports every touch as unhandled by the activity itself.
        return false;
    }

}
