/*
 * Queues runnables from any thread to run later on the main thread.
 */
package gamesdk.core.base.util.common;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
