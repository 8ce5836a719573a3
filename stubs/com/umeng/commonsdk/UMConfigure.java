package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's UMConfigure: records nothing beyond a log line per call. */
public class UMConfigure {

    public static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit(" + appKey + ", " + channel + ")");
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init(" + appKey + ", " + channel + ", " + deviceType + ")");
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled(" + enabled + ")");
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent(" + enabled + ")");
    }
}
