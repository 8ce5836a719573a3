/*
 * WorkManager worker whose doWork logs, posts a task to the main thread, and reports success right
 * away. That task shows a full-width, non-cancelable dialog over the current top activity, and its
 * button ends the process.
 */
package app.dialog.exit.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fy.wdnc.mi.R;

import app.core.share.event.tools.Logger2;
import app.quaviren.ThreadUtils;
import ads.sdk.bridge.SdkBridge;
import app.strings.codec.impl.decode.StringDecoder;

public class ExitDialogWorker extends Worker {
    private static final String TAG = StringDecoder.decode(new byte[0], 23);

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
        StringDecoder.decode(new byte[0], 165);
    }

    public static void runShowDialog(ExitDialogWorker worker, Context context) {
        worker.showExitDialog(context);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger2.log(TAG, StringDecoder.decode(new byte[0], 225));
        // Dialogs must be built on the UI thread, so the work is posted there. The worker returns
        // success before the dialog exists, and a failure inside the posted task does not change
        // that result.
        ThreadUtils.runOnMainThread(new Runnable() {
            public void run() {
                ExitDialogWorker.runShowDialog(ExitDialogWorker.this, SdkBridge.getInstance().getApplicationContext());
            }
        });

        return Result.success();
    }

    public final void showExitDialog(Context context) {
        Activity topActivity = SdkBridge.getInstance().getTopActivity();
        // A finishing or destroyed activity can't host a window, so in those states nothing is
        // shown.
        if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            // The dialog is tied to the top activity for its window token, while the view is
            // inflated from the context that was passed in.
            Dialog exitDialog = new Dialog(topActivity, R.style.s73);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.pr4, null);
            TextView titleText = (TextView) dialogView.findViewById(R.id.jql);
            titleText.setText(context.getString(R.string.s46));

            dialogView.findViewById(R.id.dz_).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0F, 1.0F, 300.0F}).start();
                    // Ends the whole process immediately after the animator is started.
                    System.exit(0);
                }
            });

            exitDialog.setContentView(dialogView);
            // With both of these false, neither the back key nor a tap outside closes the dialog;
            // only the button does.
            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();

            // The window attributes are changed after show(), once the dialog's window is set up.
            Window dialogWindow = exitDialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // For example, a 1080-pixel-wide screen gives a width of 864 pixels.
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            // -2 is WRAP_CONTENT, so the height follows the content.
            layoutParams.height = -2;
            dialogWindow.setAttributes(layoutParams);
        }
    }
}
