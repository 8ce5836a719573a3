/*
 * Three process-wide executors: an unbounded cached pool, a single-thread scheduler and a
 * two-thread fixed pool. Nothing here shuts any of them down.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared thread pools of the ad parts. */
public class ThreadPools {

    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Typed as ExecutorService, so its schedule methods need a cast to ScheduledExecutorService.
     */
    public static final ExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public static final Executor workExecutor = Executors.newFixedThreadPool(2);
}
