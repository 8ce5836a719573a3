package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a network change, runs RetryStarter on the upload handler. */
public class RetryReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public RetryReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.post(new RetryStarter(this));
    }
}
