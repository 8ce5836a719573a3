// Logger: writes each message to the Android log.
package app.main.ui.image.util;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
