package testutil;

import com.xiaomi.onetrack.cache.HandlerWorker;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Waits until the event pipeline's worker thread and task executor have run what was handed to them. */
public class PipelineThreads {

    public static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(2);
        Runnable countDown = new Runnable() {
            public void run() {
                done.countDown();
            }
        };
        TaskExecutor.execute(countDown);
        HandlerWorker.post(countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("pipeline threads did not run");
        }
    }
}
