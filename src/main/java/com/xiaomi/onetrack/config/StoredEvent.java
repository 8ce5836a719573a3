/*
 * Plain holder for one event row built by QueryEventTask: key, type, timestamp, the JSON payload
 * and flags derived from that payload by ConfigManager.parsePercent.
 */
package com.xiaomi.onetrack.config;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

import org.json.JSONObject;

public class StoredEvent {
    public String key;
    public long flags;
    public String type;
    public JSONObject payload;
    public long timestamp;

    @Override
    public String toString() {
        // A null payload or key is printed as the text null.
        return StringDecoder.decode(new byte[]{}, 78) + key + '\'' + StringDecoder2.decode(new byte[]{}, 254) + flags + StringDecoder.decode(new byte[]{}, 139) + timestamp + StringDecoder.decode(new byte[]{}, 203) + type + '\'' + StringDecoder.decode(new byte[]{}, 104) + payload + '\'' + '}';
    }
}
