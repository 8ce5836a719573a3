/*
 * Runs posted tasks on one lazily created HandlerThread. Tasks run one at a time, in the order
 * they were posted. The first post starts the thread, and later posts reuse it.
 */
package com.xiaomi.onetrack.threads;

import android.os.Handler;
import android.os.HandlerThread;

import stringprotect.runtime.internal.codec.decoder.StringDecoder;

public class BackgroundTaskRunner {
    private static final String label = StringDecoder.decode(new byte[0], 148);
    private static String threadName = StringDecoder.decode(new byte[0], 70);
    private static Handler handler = null;

    /**
     * The double check takes the lock only while no handler exists, so concurrent first calls
     * create only one thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundTaskRunner.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
