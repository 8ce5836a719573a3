package app.quaviren;

import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class AdThread {

    public static void post(Runnable runnable) {
        ThreadUtils.getMainHandler().post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
