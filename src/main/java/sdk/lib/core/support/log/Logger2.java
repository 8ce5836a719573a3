// Logger: writes each message to the Android log.
package sdk.lib.core.support.log;

import android.util.Log;

public class Logger2 {

    public static void write(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
