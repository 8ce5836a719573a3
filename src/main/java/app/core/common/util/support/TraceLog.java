// Logger: writes each message to the Android log.
package app.core.common.util.support;

import android.util.Log;

public class TraceLog {

    public static void put(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
