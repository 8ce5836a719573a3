package com.xiaomi.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/** Stand-in for the Xiaomi analytics SDK's Analytics: hands out one logging tracker per name. */
public class Analytics {

    private static Analytics instance;

    private final HashMap<String, Tracker> trackers = new HashMap<>();

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(name);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    public void setDebugOn(boolean debug) {
        Log.i(Tracker.TAG, "setDebugOn(" + debug + ")");
    }
}
