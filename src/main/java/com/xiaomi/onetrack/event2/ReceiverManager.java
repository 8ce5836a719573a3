/*
 * Keeps one shared ActionReceiver and registers it for two broadcast actions through an
 * IntentFilter. init creates the single manager once and schedules a ReceiverInitTask on
 * TaskExecutor with the application context. register does not depend on init and registers the
 * receiver directly with the context it is given.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import strcrypt.runtime.core.text.decoder.StringDecoder2;

public class ReceiverManager {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 227);

    private static ReceiverManager instance;
    /**
     * One receiver object is shared by every call to register, whichever context is passed.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    private ReceiverManager(Context context) {
        // Passing the application context means the background task never holds the caller's
        // context, which may be an activity with a shorter lifetime.
        Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new ReceiverInitTask(this, appContext));
    }

    public static void init(Context context) {
        // A second call does nothing, so the init task is scheduled only once.
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
    }

    public static void register(Context context) {
        registerActionReceiver(context);
    }

    private static void registerActionReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 11));
        filter.addAction(StringDecoder2.decode(new byte[]{}, 188));
        context.registerReceiver(receiver, filter);
    }
}
