// Logger: writes each message to the Android log.
package app.framework.common.core.util;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
