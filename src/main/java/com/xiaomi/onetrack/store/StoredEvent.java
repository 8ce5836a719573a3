/*
 * Rebuilds an Event from stored parts: key, name, app id and payload held as JSON text. It stamps
 * the creation time with the current time and reads the type from ConfigManager2 for that key and
 * app id, passing 1 as the default.
 */
package com.xiaomi.onetrack.store;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import protect.strings.codec.runtime.impl.EmptyStub;
import protect.strings.codec.runtime.impl.StringDecoder;

public class StoredEvent extends Event {

    public StoredEvent(String key, String eventName, String appId, String payload) {
        // Failures such as invalid JSON are logged and swallowed; fields set before the failure
        // remain, and the payload stays null, so isValid returns false.
        try {
            setEventName(eventName);
            setAppId(appId);
            setKey(key);
            setCreateTime(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(payload);
            setPayload(jsonObject);
            setType(ConfigManager2.getInstance().getInt(key, appId, EmptyStub.decode(new byte[]{},
208), 1));
        } catch (Exception e) {
            Logger2.error(EmptyStub.decode(new byte[]{},
27), StringDecoder.decode(new byte[]{},
        186) + e.toString());
        }
    }
}
