/*
 * Runs posted tasks one after another on a single background thread with its own Looper, created
 * on first use.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import guard.strings.runtime.codec.decoder.StringDecoder;
import guard.strings.runtime.codec.decoder.StringDecoder2;

public class ThreadPoster {
    private static String threadName = StringDecoder.decode(new byte[]{}, 74);
    private static final String tag = StringDecoder2.decode(new byte[]{}, 202);
    private static Handler handler;

    /**
     * The outer check skips locking once the handler exists, and the inner check under the class
     * lock keeps concurrent first callers from starting two threads.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (ThreadPoster.class) {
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
