/*
 * Turns the asynchronous service binding into a blocking call: bind starts the binding and then
 * waits on a one-slot queue that onServiceConnected fills.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Binds a vendor's id service and hands over its binder, or null when none answers within 3 seconds. */
public class OaidConnection implements ServiceConnection {
    /**
     * With capacity 1, offer drops a second connection callback instead of blocking.
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            binders.offer(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder bind(Context context, String action, String packageName) throws InterruptedException {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        // A refused binding returns null at once, without waiting.
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        // Returns null if no binder arrives within 3 seconds; an interrupt throws
        // InterruptedException.
        return binders.poll(3, TimeUnit.SECONDS);
    }
}
