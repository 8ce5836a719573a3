package app.sdk.core.base.util;

import app.quaviren.ThreadUtils;

/** Runs work on the main thread, now or after a delay. */
public class UiHandler {

    public static void post(Runnable runnable) {
        ThreadUtils.getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.getMainHandler().postDelayed(runnable, delayMillis);
    }
}
