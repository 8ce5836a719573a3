package com.xiaomi.analytics;

import android.util.Log;

/** Stand-in for the Xiaomi analytics SDK's Tracker: records nothing beyond a log line per action. */
public class Tracker {

    public static final String TAG = "XiaomiAnalytics";

    public final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        Log.i(TAG, "track(" + name + ", " + action + ", " + idType + ")");
    }
}
