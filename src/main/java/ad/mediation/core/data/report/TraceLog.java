// Logger: writes each message to the Android log.
package ad.mediation.core.data.report;

import android.util.Log;

public class TraceLog {

    public static void trace(String msg) {
        Log.i(TraceLog.class.getSimpleName(), String.valueOf(msg));
    }
}
