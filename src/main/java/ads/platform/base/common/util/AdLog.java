// Logger: writes each message to the Android log.
package ads.platform.base.common.util;

import android.util.Log;

public class AdLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
