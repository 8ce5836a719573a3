// Logger: writes each message to the Android log.
package app.ad.share.event.log;

import android.util.Log;

public class Logger2 {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
