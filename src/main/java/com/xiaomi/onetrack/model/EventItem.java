/*
 * Holds one item of a batch event: key, source name, app id, token, type, priority and timestamp.
 * These are filled through setters and read back through getters, and isValid decides whether the
 * item can be used.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import guard.strings.runtime.codec.decoder.StringDecoder;

/**
 * desc:  event中的某个itemEvent
 */
public class EventItem {

    private static final String tag = null;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_DIAGNOSTIC = 2;
    /**
     * key, token and sourceName start as empty strings while appId starts null, so a new item
     * fails isValid until appId, key and token are all set to non-empty values.
     */
    private String sourceName = "";
    private String appId;
    private String key = "";
    private String token = "";
    /**
     * eventType and priority default to 0, which matches TYPE_NONE when no type is set.
     */
    private int eventType;
    private int priority = 0;
    private long timestamp;


    public String getSourceName() {
        return sourceName;
    }

    public int getEventType() {
        return eventType;
    }

    public String getAppId() {
        return appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isValid() {
        try {
            // TextUtils.isEmpty treats both null and "" as empty, and any exception is logged and
            // counted as invalid.
            if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.key) || TextUtils.isEmpty(this.token)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.a(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 134) + e.getMessage());
            return false;
        }
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
