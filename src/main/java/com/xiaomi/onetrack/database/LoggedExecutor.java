/*
 * Works like BackgroundExecutor, a lazy single-thread task queue, but writes a debug log line with
 * the calling thread's id on every post and when the worker thread is first created.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import guard.text.runtime.cipher.decode.StringDecoder;
import guard.text.runtime.cipher.decode.StringDecoder2;

public class LoggedExecutor {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 144);
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 184);

    /**
     * This is public so callers can start the worker thread before the first post; the inner null
     * check under the class lock ensures only one HandlerThread is ever started.
     */
    public static void ensureThread() {
        if (handler == null) {
            synchronized (LoggedExecutor.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 44) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {
        // The logged id belongs to the posting thread, not the worker that later runs the task.
        Log.d(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 145) + Thread.currentThread().getId());
        ensureThread();
        handler.post(task);
    }
}
