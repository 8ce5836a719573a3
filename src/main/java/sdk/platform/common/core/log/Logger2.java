// Logger: writes each message to the Android log.
package sdk.platform.common.core.log;

import android.util.Log;

public class Logger2 {

    /**
     * Each method maps to one Log level; String.valueOf logs a null message as the text null.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The throwable is passed on, so its stack trace follows the message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Warning level; unlike error, it takes no throwable.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
