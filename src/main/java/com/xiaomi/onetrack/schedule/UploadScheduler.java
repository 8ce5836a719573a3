/*
 * Runs uploads on a dedicated background thread through a lazily created singleton. triggerUpload
 * queues message 0 with the interval Config returns for it, and when that message arrives the
 * handler calls EventUploader.uploadEvents. A CHECK_MSG message instead tests connectivity and, if
 * the network is connected, queues message 0 one second later. A receiver built around this
 * scheduler is registered at construction for one intent action.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import protect.strings.core.codec.impl.EmptyStub;
import protect.strings.core.codec.impl.StringDecoder;

public class UploadScheduler {

    /**
     * volatile keeps the double-checked locking in getInstance from exposing a partly constructed
     * instance.
     */
    private static volatile UploadScheduler instance = null;
    private static final int CHECK_MSG = 10;

    private UploadHandler handler;

    private static final String TAG = null;
    private BroadcastReceiver receiver = new UploadReceiver(this);

    public static final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Schedules the message with its retry interval unless one is already queued.
         */
        public void schedule(int msg) {
            // if message not set
            if (!hasMessages(msg)) {
                long interval = Config.getRetryInterval(msg);
                Logger2.log(EmptyStub.decode(new byte[]{}, 20),
                        EmptyStub.decode(new byte[]{}, 2)
                        + msg + EmptyStub.decode(new byte[]{}, 249) + interval);
                sendDelayed(msg, interval);
            } else {
                // An already pending message keeps its original due time, so repeated calls do not
                // push the upload back.
                Logger2.log(StringDecoder.decode(new byte[]{}, 1),
                        StringDecoder.decode(new byte[]{}, 36) + msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(StringDecoder.decode(new byte[]{}, 117),
                    StringDecoder.decode(new byte[]{}, 106) + msg.what);
            // Only CHECK_MSG is handled specially; every other what value, including 0, starts an
            // upload on this handler's thread.
            if (msg.what == CHECK_MSG) {
                boolean canUpload = NetworkUtils.isNetworkConnected();
                Logger2.log(StringDecoder.decode(new byte[]{}, 253),
                        StringDecoder.decode(new byte[]{}, 31) + canUpload);
                if (canUpload) {
                    // This connectivity check only gates scheduling; uploadEvents repeats its own
                    // check when message 0 runs.
                    sendDelayed(0, 1000L);
                }
            } else {
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            // A null token makes Handler remove every pending callback and message.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int what, long delay) {
            // Removing first leaves at most one pending message per what value, with the new delay
            // replacing the old one.
            removeMessages(what);
            Logger2.log(StringDecoder.decode(new byte[]{}, 235),
                    StringDecoder.decode(new byte[]{}, 8) + what
                    + EmptyStub.decode(new byte[]{}, 110) + delay);
            sendEmptyMessageDelayed(what, delay);
        }

    }

    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 156));
        thread.start();
        handler = new UploadHandler(thread.getLooper());
        // Registration is skipped for a null context, and a registration failure is only logged,
        // so construction still succeeds.
        registerReceiver(AppContext.getContext());
    }

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void triggerUpload() {
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads from both constructing it.
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(EmptyStub.decode(new byte[]{}, 78));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger2.log(EmptyStub.decode(new byte[]{}, 83),
                    EmptyStub.decode(new byte[]{}, 30) + e);
        }
    }
}
