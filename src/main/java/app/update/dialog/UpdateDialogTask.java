/*
 * Shows an update prompt on the activity, or schedules a retry two seconds later when showDialog
 * is false. The prompt's mode comes from UpdateDialog's update state and is parsed to an integer
 * status. Status 0 only marks the update as checked. For other values, a custom layout found by
 * resource name is handed to UpdateDialog.showUpdateDialogFor. Without that layout, a built-in
 * dialog is built whose buttons depend on the status and on whether a downloaded file recorded in
 * preferences still exists. The button listeners receive this task, and the update is marked
 * checked when the built-in dialog is dismissed.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fy.wdnc.mi.R;
import com.evtelin.EventTracker;

import app.config.remote.AppConfig;
import app.quaviren.PrefsUtil;
import app.quaviren.ThreadUtils;
import app.ui.DisplayUtils;
import app.lib.runtime.text.crypt.SecondaryStringDecoder;
import app.lib.runtime.text.crypt.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogTask implements Runnable {

    /**
     * Supplies the update state whose mode and description drive the dialog; this state is
     * separate from updateInfo, which supplies the save path and download flags.
     */
    public final UpdateDialog updateDialog;
    public final boolean showDialog;
    public final Activity activity;
    public final UpdateConfig updateInfo;

    public UpdateDialogTask(UpdateDialog owner, boolean showDialog, Activity activity,
            UpdateConfig config) {
        this.updateDialog = owner;
        this.showDialog = showDialog;
        this.activity = activity;
        this.updateInfo = config;
    }

    @Override
    public void run() {
        if (showDialog) {
            // A missing state or empty mode ends the task silently, without marking the update as
            // checked.
            if (UpdateDialog.getUpdateState(updateDialog) == null || TextUtils.isEmpty(UpdateDialog.getUpdateState(updateDialog).getMode())) {
                return;
            }
            // A mode that is not a decimal integer makes parseInt throw here.
            int status = Integer.parseInt(UpdateDialog.getUpdateState(updateDialog).getMode());
            if (status == 0) {
                AppConfig.getInstance().setUpdateChecked(true);
                return;
            }

            Resources res = activity.getResources();

            String packageName = activity.getPackageName();
            // getIdentifier returns 0 when no resource of that name exists, so a positive id means
            // the app ships its own layout.
            int hookLayoutId = res.getIdentifier(
                    StringDecoder.decode(new byte[]{}, 174),
                    StringDecoder.decode(new byte[]{}, 219),
                    packageName);

            if (hookLayoutId > 0) {
                UpdateDialog.showUpdateDialogFor(updateDialog, activity, hookLayoutId, updateInfo, status);
            } else {
                //默认的样式
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_update,
                        null);

                ImageView appIcon = (ImageView) linearLayout.findViewById(R.id.iv_app_icon);
                final TextView tv_tittle = (TextView) linearLayout.findViewById(R.id.tv_tittle);
                TextView tv_desc = (TextView) linearLayout.findViewById(R.id.tv_desc);
                final TextView tv_left_btn = (TextView) linearLayout
                        .findViewById(R.id.tv_left_btn);
                TextView tv_right_btn = (TextView) linearLayout
                        .findViewById(R.id.tv_right_btn);
                final ProgressBar updateProgressBar = (ProgressBar) linearLayout.findViewById(R.id.tv_bar);


                final Dialog dialog = new Dialog(activity, R.style.UpdateDialogStyle);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);

                // The dialog is 300dp wide unless that exceeds the screen width, in which case it
                // takes 90% of the screen. For example, at density 3.0, 300dp is 900px, so on a
                // 720px-wide screen the width becomes 720 * 9 / 10 = 648px.
                int mDialogConfirmWidth = DisplayUtils.dp2px(activity, 300.0F);
                if (dialog.getWindow() != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager wm = dialog.getWindow().getWindowManager();
                    wm.getDefaultDisplay().getMetrics(dm);
                    int w_screen = dm.widthPixels;
                    if (mDialogConfirmWidth > w_screen) {
                        mDialogConfirmWidth = w_screen * 9 / 10;
                    }
                }
                LinearLayout.LayoutParams mContentParams = new LinearLayout.LayoutParams(
                        mDialogConfirmWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mContentParams.gravity = Gravity.CENTER;
                dialog.setContentView(linearLayout, mContentParams);

                appIcon.setImageDrawable(
                        activity.getPackageManager().getApplicationIcon(
                                activity.getApplicationInfo()));

                tv_tittle.setText(StringDecoder.decode(new byte[]{}, 76));
                tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv_desc.setText(UpdateDialog.getUpdateState(updateDialog).getDescription());
                // Status 1 and status 2 set up the same download check, but their button labels
                // and listeners differ. Status 1 uses a progress listener on the left button and
                // an exit listener on the right; status 2 uses listeners that dismiss the dialog.
                if (status == 1) {
                    String savePath = updateInfo.getUrl();
                    // The preferences lookup is keyed by the save path and returns the absolute
                    // path of a previously downloaded file, or an empty string when none is
                    // recorded.
                    String downloadFileAbsName = PrefsUtil.getString(
                            StringDecoder.decode(new byte[]{}, 196), savePath,
                            "");
                    // A recorded path counts only if the file still exists on disk; otherwise the
                    // download is treated as not done, and the label depends on whether a download
                    // is in progress.
                    if (TextUtils.isEmpty(downloadFileAbsName) || !new File(
                            downloadFileAbsName).exists()) {
                        if (updateInfo.isDownloading()) {
                            tv_left_btn.setText(StringDecoder.decode(new byte[]{}, 9));
                            updateInfo.setDownloaded(false);
                        } else {
                            tv_left_btn.setText(
                                    SecondaryStringDecoder.decode(new byte[]{}, 226));
                            updateInfo.setDownloaded(false);
                        }
                    } else {
                        tv_left_btn.setText(StringDecoder.decode(new byte[]{}, 66));
                        updateInfo.setDownloaded(true);
                        // The file path is stored as the button tag so the click listener can
                        // locate the downloaded file; the progress bar is shown full because the
                        // file is already present.
                        tv_left_btn.setTag(downloadFileAbsName);
                        updateProgressBar.setProgress(100);
                    }
                    tv_left_btn.setOnClickListener(
                            new ProgressActionClickListener(this, tv_left_btn,tv_tittle, updateProgressBar,
                                    status));
                    tv_right_btn.setText(
                            SecondaryStringDecoder.decode(new byte[]{}, 51));
                    tv_right_btn.setOnClickListener(
                            new ReportAndExitListener(this, status));
                } else if (status == 2) {
                    String savePath = updateInfo.getUrl();
                    String downloadFileAbsName = PrefsUtil.getString(
                            StringDecoder.decode(new byte[]{}, 39), savePath,
                            "");
                    if (TextUtils.isEmpty(downloadFileAbsName) || !new File(
                            downloadFileAbsName).exists()) {
                        if (updateInfo.isDownloading()) {
                            tv_left_btn.setText(
                                    SecondaryStringDecoder.decode(new byte[]{}, 226));
                            updateInfo.setDownloaded(false);
                        } else {
                            tv_left_btn.setText(StringDecoder.decode(new byte[]{}, 66));
                            updateInfo.setDownloaded(false);
                        }
                    } else {
                        tv_left_btn.setText(StringDecoder.decode(new byte[]{}, 129));
                        updateProgressBar.setProgress(100);
                        updateInfo.setDownloaded(true);
                        tv_left_btn.setTag(downloadFileAbsName);
                    }
                    tv_left_btn.setOnClickListener(
                            new DismissAndActionClickListener(this, dialog, tv_left_btn,
                                    updateProgressBar, status));

                    tv_right_btn.setText(
                            SecondaryStringDecoder.decode(new byte[]{}, 197));
                    tv_right_btn.setOnClickListener(
                            new ReportAndDismissListener(this, status, dialog));
                } else {
                    // Any status other than 0, 1 or 2 leaves the built dialog unshown, and the
                    // update is not marked as checked.
                    return;
                }
                final Map<String, Object> params = new HashMap<>();
                // The analytics event carries the numeric status, so reports can distinguish the
                // two prompt kinds.
                params.put(StringDecoder.decode(new byte[]{}, 31), status);
                EventTracker.reportEvent(
                        SecondaryStringDecoder.decode(new byte[]{}, 67),
                        params);
                dialog.show();
                // Marking the update as checked happens on every dismissal of the built-in dialog,
                // whichever button caused it; the custom-layout path above does not register this
                // listener.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AppConfig.getInstance().setUpdateChecked(true);
                    }
                });
            }
        } else {
            // When no dialog is wanted now, the task wraps itself in a DelayedActionRunnable and
            // posts it 2000 ms later.
            ThreadUtils.postDelayed2(new DelayedActionRunnable(this), 2000L);
        }
    }
}
