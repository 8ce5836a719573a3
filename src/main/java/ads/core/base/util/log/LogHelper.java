// Logger: writes each message to the Android log.
package ads.core.base.util.log;

import android.util.Log;

public class LogHelper {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void setPendingLoaders(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
