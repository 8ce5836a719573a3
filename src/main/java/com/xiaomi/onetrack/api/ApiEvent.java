/*
 * Holds one event handed in through the API. Every field is final, set in the constructor and read
 * back only through getters.
 */
package com.xiaomi.onetrack.api;

/** An event handed in through the API with its own name, time, app and channel. */
public class ApiEvent {
    private final String eventName;
    private final long timestamp;
    private final String appId;
    private final String channel;
    private final String packageName;
    private final String versionName;

    /**
     * Four of the parameters are Strings given in a fixed order (appId, channel, packageName,
     * versionName), so passing them in the wrong order still compiles.
     */
    public ApiEvent(String eventName, long timestamp, String appId, String channel, String packageName, String versionName) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.appId = appId;
        this.channel = channel;
        this.packageName = packageName;
        this.versionName = versionName;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }
}
