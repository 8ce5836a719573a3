// Logger: writes each message to the Android log.
package adsdk.core.util.common.log;

import android.util.Log;

public class LoggerUtils {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
