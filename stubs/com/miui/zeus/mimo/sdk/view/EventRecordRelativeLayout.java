// Stand-in for the MiMo ad SDK's EventRecordRelativeLayout: a RelativeLayout that records the last touch for click reports.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.analytics.AdMetrics;

/**
 * Each touch passes through EventRecordFrameLayout.record before normal dispatch, so down and up
 * positions reach viewEventInfo.
 */
public class EventRecordRelativeLayout extends RelativeLayout {
    public AdMetrics viewEventInfo;

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        viewEventInfo = EventRecordFrameLayout.record(viewEventInfo, event, this);
        return super.dispatchTouchEvent(event);
    }

    public AdMetrics getViewEventInfo() {
        return viewEventInfo;
    }
}
