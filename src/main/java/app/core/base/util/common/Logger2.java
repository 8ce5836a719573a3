// Logger: writes each message to the Android log.
package app.core.base.util.common;

import android.util.Log;

public class Logger2 {

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
