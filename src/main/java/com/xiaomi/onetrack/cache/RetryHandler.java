/*
 * Drives record uploads on a Looper thread: each message's what value is an upload type passed to
 * UploadManager.uploadRecords, except the retry code 1000, which re-uploads type 2 with a doubling
 * delay. Every message is dropped unless Config.canUpload and Config.isAllowed are true and
 * Config.isReady is false. schedule keeps at most one pending message per type and queues nothing
 * while a retry is pending. The constructor registers a broadcast receiver whose callbacks run on
 * this handler's thread. start hands the handler to a StartTask on TaskExecutor.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class RetryHandler extends Handler {
    private final int MSG_RETRY;
    private final int INITIAL_DELAY;
    private final int MAX_DELAY;

    /**
     * Delay in ms before the next retry. It starts at INITIAL_DELAY, each failed retry doubles it
     * up to MAX_DELAY, and a successful retry resets it. It is read and written only in the
     * constructor and in message handling on the looper thread.
     */
    private int currentDelay;
    /**
     * Created false and never changed by this class; other code reaches it through getStarted.
     */
    private AtomicBoolean started;
    private BroadcastReceiver receiver;

    private static final String TAG = null;
    private static final int DELAY_5S = 5000;
    private static final int DELAY_15S = 15000;
    private static final int DELAY_20MIN = 1200000;

    public RetryHandler(Looper looper) {
        super(looper);
        this.MSG_RETRY = 1000;
        this.INITIAL_DELAY = 5000 * 2; // 10s
        // 5000 * 60 * 4 = 1,200,000 ms, which is 20 minutes; currentDelay never goes above this.
        this.MAX_DELAY = 5000 * 60 * 4;

        this.currentDelay = this.INITIAL_DELAY;
        this.started = new AtomicBoolean(false);
        this.receiver = new RetryReceiver(this);

        // Runs last so that receiver is already assigned when it is registered.
        registerNetworkReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getStarted(RetryHandler handler) {
        return handler.started;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The check runs before the what value is read, so retry messages are dropped by it too,
        // and a dropped retry posts no new one.
        if (!(Config.canUpload() && Config.isAllowed() && !Config.isReady())) {
            Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 12), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 2) + Config.canUpload() + u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 159) + Config.isAllowed() + u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 234) + Config.isReady());
            return;
        }

        int type = message.what;
        if (type == MSG_RETRY) {
            scheduleRetry();
            return;
        }

        // A false result counts as a failed upload and leads to a retry.
        boolean result = UploadManager.getInstance().uploadRecords(type);
        Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 160), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 205) + result + u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 132) + type);

        if (!result) {
            Logger2.log(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 110), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 43));
            // Only one retry is pending at a time, so repeated failures neither stack retries nor
            // restart the current delay.
            if (!hasMessages(MSG_RETRY)) {
                this.sendEmptyMessageDelayed(MSG_RETRY, this.currentDelay);
                Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 16), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 243) + this.currentDelay);
            }
        }
    }

    public void start() {
        TaskExecutor.execute(new StartTask(this));
    }

    private void scheduleRetry() {
        // The retry always uploads type 2, whatever type failed first.
        boolean result = UploadManager.getInstance().uploadRecords(2);
        if (!result) {
            // Clears any retry queued in the meantime, so only the one posted below stays pending.
            this.removeMessages(MSG_RETRY);
            // Trace from 10,000 ms: 20,000, 40,000, ... 640,000, then 1,280,000 is cut to
            // 1,200,000, and the delay stays there until an upload succeeds.
            this.currentDelay *= 2;
            if (this.currentDelay > this.MAX_DELAY) {
                this.currentDelay = this.MAX_DELAY;
            }

            Logger2.log(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 173), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 87) + this.currentDelay);
            sendEmptyMessageDelayed(MSG_RETRY, this.currentDelay);
        } else {
            // After a success no further retry is posted; the next failure in handleMessage starts
            // again at 10 s.
            this.currentDelay = this.INITIAL_DELAY;
            Logger2.log(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 213), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 30));
        }
    }

    public void schedule(int type, boolean isTimeTrigger) {
        // Retry task has the highest priority
        if (hasMessages(MSG_RETRY)) {
            Logger2.log(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 179), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 159) + type);
            return;
        }

        // A time trigger replaces any pending message of this type and fires it at once with delay
        // 0. Otherwise a message that is already pending keeps its timing.
        if (isTimeTrigger) {
            removeMessages(type);
        }

        if (!hasMessages(type)) {
            long interval = isTimeTrigger ? 0L : Config.getRetryInterval(type);
            Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 78), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 185) + type + u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 67) + interval);
            sendDelayed(type, interval);
        }
    }

    private void registerNetworkReceiver(Context context) {
        // With no Context the receiver is never registered, and no error is raised.
        if (context == null) return;

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 233));
            // Passing this as the scheduler makes the receiver's callbacks run on this handler's
            // looper thread. Any exception thrown here is only logged.
            context.registerReceiver(receiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 122), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 15) + e);
        }
    }

    private void sendDelayed(int type, long delay) {
        // Removing first leaves exactly one pending message of this type.
        removeMessages(type);
        Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 71), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 47) + type + u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 68) + delay);
        sendEmptyMessageDelayed(type, delay);
    }
}
