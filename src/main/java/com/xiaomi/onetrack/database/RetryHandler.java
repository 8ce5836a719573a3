/*
 * Schedules upload attempts as messages on a Looper. Each message code is an upload mode passed to
 * UploadManager.uploadPending, and code 1000 is a periodic check. scheduleTask posts a mode
 * message after UploadPolicy.getInterval, or at once when forced. handleMessage uploads for that
 * mode and, on failure, arms the check message. The check runs scheduleRetry, which retries mode 2
 * with a doubling delay and resets it on success. The constructor registers a ConnectivityReceiver
 * bound to this handler, and executeAsync hands a HandlerTask to TaskExecutor.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import protect.strings.codec.runtime.decode.StringDecoder;
import protect.strings.codec.runtime.decode.StringDecoder2;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String TAG = null;
    private static final int SHORT_DELAY = 5000;
    private static final int LONG_DELAY = 15000;
    private static final int MAX_BACKOFF_DELAY = 1200000;

    private final int MSG_CHECK = 1000;

    private final int DEFAULT_DELAY = 10 * 1000;
    private final int MAX_DELAY = 1000 * 60 * 20;
    /**
     * Backoff delay shared by handleMessage and scheduleRetry. It starts at 10000 ms and doubles
     * on each failed check: 10000, 20000, 40000 and so on, until the 1200000 ms cap.
     */
    private int currentDelay = DEFAULT_DELAY;

    private AtomicBoolean started = new AtomicBoolean(false);

    private BroadcastReceiver receiver;

    public RetryHandler(Looper looper) {
        super(looper);
        this.receiver = new ConnectivityReceiver(this);

        // registerReceiver returns without registering when the context is null.
        registerReceiver(AppContext.getContext());
    }

    public void scheduleTask(int milliseconds, boolean forceSend) {

        // While a check message is pending, every scheduleTask call is dropped, so the backoff
        // chain controls timing until a check succeeds.
        if (hasMessages(MSG_CHECK)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 188),
                    StringDecoder2.decode(new byte[]{}, 42) + milliseconds);
            return;
        }

        // Forcing removes the queued message for this mode so the zero-delay one below replaces
        // it; without this the hasMessages test would return early.
        if (forceSend) {
            removeMessages(milliseconds);
        }

        // A non-forced request never moves a message already queued for the same mode, so repeated
        // calls do not keep pushing that upload later.
        if (hasMessages(milliseconds)) {
            return;
        }

        long delay;
        if (!forceSend) {
            delay = UploadPolicy.getInterval(milliseconds);
        } else {
            delay = 0;
        }
        //移除msg完成后再sendMessage
        Logger2.log(StringDecoder2.decode(new byte[]{}, 54),
                StringDecoder.decode(new byte[]{}, 106) + milliseconds
                + StringDecoder.decode(new byte[]{}, 26) + delay);
        scheduleMessage(milliseconds, delay);
    }

    //定时检查发送队列
    private void scheduleRetry() {
        // Removing the old check before re-posting keeps at most one check pending.
        if (!UploadManager.getInstance().uploadPending(2)) {
            removeMessages(MSG_CHECK);
            // 上传失败时延迟加倍，最多到 MAX_DELAY
            currentDelay = currentDelay * 2;
            if (currentDelay > MAX_DELAY) {
                currentDelay = MAX_DELAY;
            }

            Logger2.log(StringDecoder.decode(new byte[]{}, 135),
                    StringDecoder2.decode(new byte[]{}, 186) + currentDelay);
            sendEmptyMessageDelayed(MSG_CHECK, currentDelay);
        } else {
            // A successful check resets the backoff. The next failure in handleMessage then posts
            // the check after 10000 ms, and scheduleRetry's doubling gives 20000 ms for the retry
            // after that.
            currentDelay = DEFAULT_DELAY;
            Logger2.log(StringDecoder.decode(new byte[]{}, 199),
                    StringDecoder2.decode(new byte[]{}, 57));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Work proceeds only when canUpload and isConnected are true and isEnabled is false.
        // Otherwise the message is dropped and nothing is re-posted, so this chain stops until
        // something schedules again.
        if (!(UploadPolicy.canUpload() && UploadPolicy.isConnected() && !UploadPolicy.isEnabled())) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 194),
                    StringDecoder.decode(new byte[]{}, 233) + UploadPolicy.canUpload()
                    + StringDecoder.decode(new byte[]{}, 243) + UploadPolicy.isConnected()
                    + StringDecoder.decode(new byte[]{}, 209) + UploadPolicy.isEnabled());
            return;
        }

        // The check code is handled before the mode path, so 1000 is never passed to uploadPending
        // as a mode.
        if (msg.what == MSG_CHECK) {
            scheduleRetry();
            return;
        }
        int mode = msg.what;
        boolean ret = UploadManager.getInstance().uploadPending(mode);
        Logger2.log(StringDecoder.decode(new byte[]{}, 240),
                StringDecoder.decode(new byte[]{}, 55) + ret + StringDecoder.decode(new byte[]{}, 58) + mode);
        if (!ret) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 249),
                    StringDecoder2.decode(new byte[]{}, 90));
            // Several failing modes share one pending check, and a later failure does not restart
            // its timer.
            if (!hasMessages(MSG_CHECK)) {
                sendEmptyMessageDelayed(MSG_CHECK, currentDelay);
                Logger2.log(StringDecoder.decode(new byte[]{}, 160),
                        StringDecoder.decode(new byte[]{}, 96) + currentDelay);
            }
        }
    }

    public static AtomicBoolean getStarted(RetryHandler receiver) {
        return receiver.started;
    }

    private void scheduleMessage(int what, long delayMillis) {
        removeMessages(what);
        //延时处理msg
        Logger2.log(StringDecoder.decode(new byte[]{}, 182),
                StringDecoder2.decode(new byte[]{}, 77) + what
                + StringDecoder2.decode(new byte[]{}, 220) + delayMillis);
        sendEmptyMessageDelayed(what, delayMillis);
    }

    private void registerReceiver(Context context) {

        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 181));
            // Passing this handler makes onReceive run on its Looper thread. A registration
            // exception is only logged, leaving the handler without connectivity callbacks.
            context.registerReceiver(receiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 184) + e);
        }
    }

    public void executeAsync() {
        TaskExecutor.execute(new HandlerTask(this));
    }

}
