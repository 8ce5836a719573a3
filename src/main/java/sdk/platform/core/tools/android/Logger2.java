// Logger: writes each message to the Android log.
package sdk.platform.core.tools.android;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
