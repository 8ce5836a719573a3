// Stand-in for the MiMo ad SDK's EventRecordFrameLayout: a FrameLayout that records the last touch for click reports.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.analytics.AdMetrics;

public class EventRecordFrameLayout extends FrameLayout {
    public AdMetrics viewEventInfo;

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        viewEventInfo = record(viewEventInfo, event, this);
        return super.dispatchTouchEvent(event);
    }

    public AdMetrics getViewEventInfo() {
        return viewEventInfo;
    }

    // Down and up positions and the view size, in the AdMetrics fields that BannerAdView2 fills the same way.
    static AdMetrics record(AdMetrics info, MotionEvent event, View view) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || info == null) {
            info = new AdMetrics();
            info.adWidth = (int) event.getX();
            info.adStyle = (int) event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            info.adHeight = (int) event.getX();
            info.sourceType = (int) event.getY();
            info.showCount = view.getWidth();
            info.sequence = view.getHeight();
        }
        return info;
    }
}
