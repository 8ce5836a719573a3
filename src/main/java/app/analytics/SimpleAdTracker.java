/*
 * Reports a bare ad event on ThreadPools.workExecutor, using the inherited createAction and
 * track2. The event carries only the common fields, the event name and a pass-back string, with no
 * metrics or monitor URLs.
 */
package app.analytics;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.ThreadPools;

/**
 * 简单的广告数据事件上报
 */
public class SimpleAdTracker extends AdTracker {
    public SimpleAdTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    public void trackSimpleEvent(final AdEvent event, final String passBack) {
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // A null or empty passBack is left out by createAction.
                AdAction action = SimpleAdTracker.this.createAction(slotId, event, null, passBack);
                SimpleAdTracker.this.track2(action);
            }
        });
    }

}
