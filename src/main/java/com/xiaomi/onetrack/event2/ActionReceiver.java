/*
 * Logs an event label when the app receives either of two broadcast actions; any other action is
 * ignored. Which label is logged depends on which of the two actions arrived.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import strcrypt.runtime.core.text.decoder.StringDecoder;
import strcrypt.runtime.core.text.decoder.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 148))
                || action.equals(StringDecoder.decode(new byte[]{}, 120))) {
            // The first action maps to one label and every other accepted action to the second, so
            // only two label values can ever be logged.
            String event = action.equals(StringDecoder2.decode(new byte[]{}, 76)) ?
                    StringDecoder.decode(new byte[]{}, 209) : StringDecoder2.decode(new byte[]{}, 106);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 132), event);
        }
    }
}
