// Logger: writes each message to the Android log.
package sdk.platform.core.util.support;

import android.util.Log;

public class Logger2 {

    public static void putValue(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
