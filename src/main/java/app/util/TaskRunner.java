/*
 * Provides one shared cached thread pool and a way to run a Runnable on the main thread.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {

    public static final ExecutorService CachedExecutor = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * A null runnable is ignored. On the main thread it runs at once, before this returns. From
     * any other thread it is posted and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (app.device.util.DeviceUtils.isMainThread()) {
            runnable.run();
        } else {
            AppContext.getMainHandler().post(runnable);
        }
    }
}
