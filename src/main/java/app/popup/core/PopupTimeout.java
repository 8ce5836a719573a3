/*
 * Schedules a one-shot main-thread timeout as soon as it is built: after the configured duration,
 * 3 seconds by default, the handler calls dismiss, which clears the host's busy flag and notifies
 * the listener. The adapter and items are not kept. The handler holds the instance only weakly, so
 * if it has been collected the message does nothing. A listener set any time before the message
 * fires is notified.
 */
package app.popup.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import lib.recycler.helper.ClockSync;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 收到超时消息后重置 PopupHost 状态并通知监听器。
 */
public class PopupTimeout<T> extends ClockSync.Callback
{

    private static final int MSG_TIMEOUT = 10007;
    public DismissListener listener;

    public PopupTimeout(final RecyclerView.Adapter adapter, final List<T> items, final PopupConfig config) {
        items.size();
        // Duration is in seconds, so the default 3 gives a 3 000 ms delay.
        new TimeoutHandler<>(this).sendEmptyMessageDelayed(MSG_TIMEOUT, config.getDuration() * 1000L);
    }

    public static void handleTimeout(final PopupTimeout timeout) {
        timeout.dismiss();
    }

    /**
     * With no listener set, only the host's busy flag is reset.
     */
    public final void dismiss() {
        PopupHost.getInstance().setBusy(false);
        DismissListener current = listener;
        if (current != null) {
            current.onDismiss();
        }
    }

    public void setListener(final DismissListener listener) {
        this.listener = listener;
    }

    public static class TimeoutHandler<T> extends Handler
    {

        public final WeakReference<PopupTimeout<T>> owner;

        public TimeoutHandler(final PopupTimeout<T> owner) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (owner == null) {
                return;
            }
            final PopupTimeout<T> timeout = owner.get();
            if (timeout == null) {
                return;
            }
            if (msg.what == MSG_TIMEOUT) {
                handleTimeout(timeout);
            }
        }
    }
}
