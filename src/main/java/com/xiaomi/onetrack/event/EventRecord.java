/*
 * Fills an event record from its constructor arguments, stamping the creation time and taking its
 * priority from the config provider; any failure is logged, leaving the record partly filled.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.decode.impl.StringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder2;

import org.json.JSONObject;

public class EventRecord extends Event {
    private static final String TAG = null;

    public EventRecord(String priority, String eventId, String sessionId, String extrasJson) {
        try {
            setEventName(priority);
            setSessionId(sessionId);
            setEventId(eventId);
            setCreateTime(System.currentTimeMillis());
            setExtras(new JSONObject(extrasJson));
            // Looks up an int keyed by the first argument and session id, falling back to 1.
            int val = ConfigProvider.getInstance().getIntOr(priority, sessionId, StringDecoder2.decode(new byte[]{}, 154), 1);
            setPriority(val);
        } catch (Exception e) {
            Logger2.error(
                StringDecoder2.decode(new byte[]{}, 226),
                StringDecoder.decode(new byte[]{}, 24) + e.toString()
            );
        }
    }
}
