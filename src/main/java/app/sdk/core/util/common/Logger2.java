// Logger: writes each message to the Android log.
package app.sdk.core.util.common;

import android.util.Log;

public class Logger2 {

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
