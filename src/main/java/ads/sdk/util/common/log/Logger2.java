// Logger: writes each message to the Android log.
package ads.sdk.util.common.log;

import android.util.Log;

public class Logger2 {

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Only this method takes a Throwable. Log.e adds its stack trace after the message.
     */
    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
