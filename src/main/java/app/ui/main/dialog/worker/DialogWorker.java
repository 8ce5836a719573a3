/*
 * Runs as a WorkManager job that logs a message, posts the dialog display to the UI thread and
 * reports success at once, without waiting for the dialog. On the UI thread it reads the current
 * activity from ActivityHolder. If that activity is still alive, it shows a dialog that cannot be
 * dismissed, and its button ends the process.
 */
package app.ui.main.dialog.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fy.wdnc.mi.R;

import app.core.strings.codec.impl.StringDecoder;
import app.ui.core.lifecycle.holder.ActivityHolder;
import app.ui.core.util.helper.Logger2;
import app.ui.core.util.helper.UiHandler;

public class DialogWorker extends Worker {
    public DialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        StringDecoder.decode(new byte[]{}, 84);
    }

    /**
     * Static bridge used by the posted Runnable to reach showDialog on the given worker.
     */
    public static void invokeShowDialog(DialogWorker worker, Context context) {
        worker.showDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger2.log(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 75));
        // 展示对话框
        UiHandler.post(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void run() {
                // The context comes from ActivityHolder. showDialog then reads the current
                // activity on its own, attaches the dialog to that activity, and inflates the
                // layout and reads the text from this context.
                invokeShowDialog(DialogWorker.this, ActivityHolder.getInstance().getContext());
            }
        });

        // 返回Result.success()，表示处理成功
        return Result.success();
    }

    /**
     * isDestroyed needs API 17, which is why both this method and the Runnable that calls it carry
     * the RequiresApi annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showDialog(Context context) {

        Activity refActivity = ActivityHolder.getInstance().getCurrentActivity();

        // No dialog is shown when no activity is held or it is finishing or destroyed, because
        // showing a dialog on a dead activity's window fails.
        if (refActivity != null && !refActivity.isFinishing() && !refActivity.isDestroyed()) {
            final Dialog dialog = new Dialog(refActivity, R.style.b4c);
            View view = LayoutInflater.from(context).inflate(R.layout.ahk, null);
            TextView word = view.findViewById(R.id.hxu);
            word.setText(context.getString(R.string.y8a));
            view.findViewById(R.id.qb5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator reveal = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300.0f);
                    reveal.start();
                    // Tapping the button ends the whole process through System.exit.
                    System.exit(0);
                }
            });
            dialog.setContentView(view);
            // With back presses and outside touches both ignored, the button is the only way to
            // leave the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 80% of the screen width, truncated to int; for example, 1080 px gives 864
            // px, and the height follows the content.
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

    }
}
