/*
 * Runs posted Runnables one at a time, in posting order, on a single background HandlerThread that
 * is started lazily by the first post.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.internal.codec.text.StringDecoder;
import stringguard.runtime.internal.codec.text.AltStringDecoder;

public class HandlerWorker {
    private static final String tag = AltStringDecoder.decode(new byte[]{}, 13);
    private static String threadName = StringDecoder.decode(new byte[]{}, 144);
    private static Handler handler;

    /**
     * Double-checked locking: the outer null test skips the lock once the handler exists, and the
     * inner test stops two racing first callers from starting two threads.
     */
    private static void initHandler() {
        if (handler == null) {
            synchronized (HandlerWorker.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        initHandler();
        handler.post(runnable);
    }
}
