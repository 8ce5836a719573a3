/*
 * Wraps a Runnable that a scheduler repeats. setDone(true) cancels the stored future without
 * interrupting a pass already running.
 */
package app.info.util;

import java.util.concurrent.ScheduledFuture;

/**
 * A task that a scheduler runs again and again until it is marked done.
 */
public class RetryTask implements Runnable {
    public ScheduledFuture future;
    public Runnable task;
    public volatile boolean done = false;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public void setDone(boolean done) {
        this.done = done;
        if (done && future != null) {
            future.cancel(false);
        }
    }

    @Override
    public void run() {
        // If done was set before the future was stored, the next run repeats setDone to cancel the
        // future then.
        if (done) {
            setDone(true);
        } else if (task != null) {
            task.run();
        }
    }
}
