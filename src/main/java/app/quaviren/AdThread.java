/*
 * Runs a Runnable on the main thread through ThreadUtils' main Handler: post always queues it, and
 * runOnUiThread runs it at once when already there.
 */
package app.quaviren;

/**
 * Runs work on the main thread.
 */
public class AdThread {

    public static void post(Runnable runnable) {
        ThreadUtils.getMainHandler().post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (ThreadUtils.getMainHandler().getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
