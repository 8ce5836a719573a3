/*
 * A Runnable that registers the given Context through the static ReceiverManager.register when
 * run.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;

public class ReceiverInitTask implements Runnable {
    public final ReceiverManager manager;
    public final Context context;

    public ReceiverInitTask(ReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverManager.register(context);
    }
}
