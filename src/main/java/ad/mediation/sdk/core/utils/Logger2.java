// Logger: writes each message to the Android log.
package ad.mediation.sdk.core.utils;

import android.util.Log;

public class Logger2 {

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
