/*
 * True only when called on the thread that runs the main Looper.
 */
package com.xiaomi.onetrack.util;

import android.os.Looper;

public class ThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
