// Logger: writes each message to the Android log.
package ads.ui.support.core.log;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
