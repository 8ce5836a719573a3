/*
 * Handles a received Intent as a Runnable: for either of two recognised actions it logs, asks
 * UploadManager to dispatch uploads of a type chosen by the action, then triggers the
 * UploadScheduler; any other action does nothing.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import stringguard.runtime.internal.codec.text.StringDecoder;
import stringguard.runtime.internal.codec.text.AltStringDecoder;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable {

    public final Intent intent;
    public final EventReceiver owner;

    public IntentActionTask(EventReceiver receiver, Intent intent) {
        this.owner = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // getAction must not return null here, since equals is called on it directly.
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 79)) ||
                action.equals(AltStringDecoder.decode(new byte[]{}, 213))) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 94));
            // Only two outcomes: 0 when the action equals this constant, otherwise 2.
            int type = action.equals(StringDecoder.decode(new byte[]{}, 194)) ? 0 : 2;

            UploadManager.getInstance().dispatch(type, false);
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
