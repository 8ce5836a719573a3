// Logger: writes each message to the Android log.
package adsdk.ads.common.util.tools;

import android.util.Log;

public class AdLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * The three methods differ only in the Log priority used, DEBUG, INFO and WARN, and each
     * prints a null message as null.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
