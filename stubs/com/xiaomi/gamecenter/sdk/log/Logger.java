// Stand-in for the Xiaomi game-center SDK's logger: writes to logcat.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    public static final String DEF_TAG = "MiGameSdk";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
