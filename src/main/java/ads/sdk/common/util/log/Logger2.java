// Logger: writes each message to the Android log.
package ads.sdk.common.util.log;

import android.util.Log;

public class Logger2 {

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
