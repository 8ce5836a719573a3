/*
 * Starts the upload cycle for a RetryReceiver's handler. It calls start on the handler, then, if
 * NetworkUtils reports a connection, queues one upload message for each of types 0, 1 and 2, each
 * delayed by Config.getRetryInterval for its type. Any exception from the check or from scheduling
 * is logged and swallowed.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class RetryStarter implements Runnable {
    public final RetryReceiver receiver;

    public RetryStarter(RetryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // start only queues a StartTask on TaskExecutor, so it returns before that task has run.
        receiver.handler.start();
        try {
            boolean networkConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{89, 104, 74, 43, 69, 88, 65, 85, 81, 67, 108, 69, 73, 86, 77, 61, 10}, 55), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 226) + networkConnected);

            if (networkConnected) {
                // Schedule each upload type that has nothing pending yet
                int[] types = new int[]{0, 1, 2};
                for (int i = 0; i < 3; i++) {
                    int type = types[i];
                    int interval = Config.getRetryInterval(type);
                    // Checks only for a pending message of the same type, not for a pending retry,
                    // so these uploads are queued even while a retry is waiting. An already
                    // pending message keeps its timing.
                    if (!receiver.handler.hasMessages(type)) {
                        receiver.handler.sendEmptyMessageDelayed(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 185), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 44) + e);
        }
    }
}
