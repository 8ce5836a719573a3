// Logger: writes each message to the Android log.
package app.ads.common.util.log;

import android.util.Log;

public class Logger2 {

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
