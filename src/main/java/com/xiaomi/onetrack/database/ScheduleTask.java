/*
 * Runnable holding a ConnectivityReceiver and acting through its retryHandler. It first queues the
 * handler's async task. Then, if NetworkUtils.isNetworkAvailable returns true, it posts a delayed
 * message for each of modes 0, 1 and 2, using UploadPolicy.getInterval as the delay. Exceptions
 * are logged and swallowed.
 */
package com.xiaomi.onetrack.database;

import protect.strings.codec.runtime.decode.StringDecoder;
import protect.strings.codec.runtime.decode.StringDecoder2;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class ScheduleTask implements Runnable {
    public final ConnectivityReceiver handler;

    public ScheduleTask(ConnectivityReceiver receiver) {
        this.handler = receiver;
    }

    @Override
    public void run() {

        // This runs before the network test, so the HandlerTask is queued even when offline.
        this.handler.retryHandler.executeAsync();
        try {
            boolean connected = NetworkUtils.isNetworkAvailable();
            Logger2.log(StringDecoder2.decode(new byte[]{113, 100, 109, 49, 50, 114, 118, 102, 105,
                            43, 75, 80, 54, 112, 103, 61, 10}, 252),
                    StringDecoder.decode(new byte[]{}, 56) + connected);
            if (connected) {
                int[] modes = {0, 1, 2};
                for (int mode : modes) {
                    int milliseconds = UploadPolicy.getInterval(mode);
                    // A mode that already has a queued message keeps its existing timer instead of
                    // being delayed further.
                    if (!this.handler.retryHandler.hasMessages(mode)) {
                        this.handler.retryHandler.sendEmptyMessageDelayed(mode, milliseconds);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 92),
                    StringDecoder.decode(new byte[]{}, 123) + e);
        }
    }
}
