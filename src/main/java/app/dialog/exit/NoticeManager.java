/*
 * Builds dialogs from one layout that neither back nor an outside touch can close. It uses the SDK
 * bridge's top activity as host, or the given context when there is none. startPolling shows a
 * notice from a string resource. showRetryDialog shows a second dialog whose message is rewritten
 * every second as a countdown; when the countdown finishes, it dismisses the dialog and enqueues
 * ExitDialogWorker through WorkManager. The instance holds both dialogs and the running timer, and
 * the static accessors let other classes reach them.
 */
package app.dialog.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fy.wdnc.mi.R;

import ads.sdk.bridge.SdkBridge;
import app.dialog.exit.worker.ExitDialogWorker;
import app.dialog.exit.worker.TimeFormatter;

/** The play-time notice: a notice, then a retry window counting down; when it runs out the exit-dialog worker closes the game. */
public class NoticeManager {
    public static NoticeManager instance;
    public Dialog noticeDialog;
    public Dialog retryDialog;
    public CountDownTimer countdown;

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public void startPolling(Context context) throws InterruptedException {
        String text = context.getString(R.string.s46);
        noticeDialog = build(context, text, text);
        noticeDialog.show();
    }

    public static Dialog getRetryDialog(NoticeManager manager) {
        return manager.retryDialog;
    }

    public static Dialog getNoticeDialog(NoticeManager manager) {
        return manager.noticeDialog;
    }

    public static void showRetryDialogStatic(NoticeManager manager, Context context, String message, String text, int seconds) {
        manager.showRetryDialog(context, message, text, seconds);
    }

    /**
     * Cancelling the old timer first keeps two countdowns from both reaching onFinish and
     * enqueuing the worker twice.
     */
    public final void showRetryDialog(final Context context, final String message, String text, final int seconds) {
        if (countdown != null) {
            countdown.cancel();
        }
        retryDialog = build(context, message, text);
        final TextView messageView = (TextView) retryDialog.findViewById(R.id.jql);
        countdown = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long left) {
                // The message must contain the formatted start time. For seconds 90, that text is
                // replaced by the remaining whole seconds rounded up, so 89001 ms left shows 90
                // again. If the substring is absent, the text never changes.
                messageView.setText(message.replace(TimeFormatter.formatSeconds(seconds), TimeFormatter.formatSeconds((int) ((left + 999) / 1000))));
            }

            @Override
            public void onFinish() {
                retryDialog.dismiss();
                // The application context is used so the enqueue does not depend on the dialog's
                // host activity.
                WorkManager.getInstance(context.getApplicationContext()).enqueue(new OneTimeWorkRequest.Builder(ExitDialogWorker.class).build());
            }
        };
        retryDialog.show();
        countdown.start();
    }

    public final Dialog build(Context context, String message, String text) {
        Activity top = SdkBridge.getInstance().getTopActivity();
        Context host = top != null ? top : context;
        Dialog dialog = new Dialog(host, R.style.s73);
        View view = LayoutInflater.from(host).inflate(R.layout.pr4, null);
        ((TextView) view.findViewById(R.id.jql)).setText(message);
        // The close button's listener receives this manager, the caller's context and the text.
        view.findViewById(R.id.dz_).setOnClickListener(new DismissListener(this, context, text));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
