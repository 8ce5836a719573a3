/*
 * Runs posted tasks one at a time, in the order they were posted, on a single background
 * HandlerThread that is created lazily on first use.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;

import guard.text.runtime.cipher.decode.StringDecoder;
import guard.text.runtime.cipher.decode.StringDecoder2;

public class BackgroundExecutor {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 168);
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 53);

    private static void ensureThread() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                // The second null check, made under the class lock, stops two threads racing in
                // post from each starting their own thread.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {
        ensureThread();
        handler.post(task);
    }
}
