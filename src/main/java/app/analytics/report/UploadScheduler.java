/*
 * Uploads the shared event cache once a minute on a daemon timer; start and stop are synchronized
 * so at most one timer runs at a time.
 */
package app.analytics.report;

import app.event.cache.EventCache;

import java.util.Timer;
import java.util.TimerTask;

/** Uploads the reporter's cached events at a fixed interval until it is stopped. */
public class UploadScheduler {
    public static final long INTERVAL_MS = 60 * 1000;

    public static UploadScheduler instance;

    public Timer timer;

    public static UploadScheduler getInstance() {
        if (instance == null) {
            instance = new UploadScheduler();
        }
        return instance;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        // A daemon timer thread won't keep the JVM alive, and INTERVAL_MS (60,000 ms) is both the
        // delay and the period, so the first upload comes one minute after start.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventCache.getInstance().upload();
            }
        }, INTERVAL_MS, INTERVAL_MS);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
