// Stand-in for the Xiaomi ad SDK's logger: writes to the Android log.
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
