/*
 * Wraps a JSONObject, set once and read back through getData.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

public class EventExtras {
    private final JSONObject data;

    public EventExtras(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
