/*
 * Works the same way as HandlerWorker: posted Runnables run serially on one lazily started
 * background HandlerThread. It also writes debug logs with the calling thread's id on every post
 * and when the thread is first created.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import stringguard.runtime.internal.codec.text.StringDecoder;
import stringguard.runtime.internal.codec.text.AltStringDecoder;

public class LoggingWorker {
    private static final String tag = AltStringDecoder.decode(new byte[]{}, 37);
    private static String threadName = AltStringDecoder.decode(new byte[]{}, 252);
    private static Handler handler;

    /**
     * Public, so callers can start the thread before the first post; the second null check inside
     * the lock keeps two first callers from creating two threads.
     */
    public static void initHandler() {
        if (handler == null) {
            synchronized (LoggingWorker.class) {
                if (handler == null) {
                    Log.d(AltStringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 134) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        // Logged before initHandler, so the first post writes both this message and the creation
        // message.
        Log.d(AltStringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 26) + Thread.currentThread().getId());
        initHandler();
        handler.post(runnable);
    }
}
