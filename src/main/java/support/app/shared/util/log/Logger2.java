// Logger: writes each message to the Android log.
package support.app.shared.util.log;

import android.util.Log;

public class Logger2 {

    public static void put(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
