/*
 * Runnable that reacts to a received broadcast Intent: when its action matches either of two
 * expected values, it logs, asks UploadManager to schedule an upload and then asks UploadScheduler
 * to trigger one. All other actions are ignored.
 */
package com.xiaomi.onetrack.database;

import android.content.Intent;

import obfuscated.strings.runtime.text.impl.StringDecoder;
import obfuscated.strings.runtime.text.impl.StringDecoder2;

import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class ActionReceiverTask implements Runnable {

    public final EventHandler handler;
    public final Intent intent;

    public ActionReceiverTask(EventHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 0x20))
                || action.equals(StringDecoder.decode(new byte[]{}, 0xee))) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 0x3),
                    StringDecoder.decode(new byte[]{}, 0x87));
            // Priority is 0 only when the action equals the value tested here, and 2 for any other
            // action that passed the outer check.
            int priority;
            if (action.equals(StringDecoder2.decode(new byte[]{}, 0x6f))) {
                priority = 0;
            } else {
                priority = 2;
            }
            UploadManager.getInstance().scheduleUpload(priority, false);
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
