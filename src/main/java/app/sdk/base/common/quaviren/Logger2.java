// Logger: writes each message to the Android log.
package app.sdk.base.common.quaviren;

import android.util.Log;

public class Logger2 {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
