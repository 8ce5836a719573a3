/*
 * Hands each task to one static cached thread pool. The pool reuses idle threads and starts new
 * ones when all are busy, so tasks run in no fixed order.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background tasks on one shared thread pool. */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
