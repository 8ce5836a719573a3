/*
 * Decides how to present an update prompt from the update code held in the UpdateManager config,
 * and then shows it. If no check is requested, it re-posts itself as a DeferredUpdate after a
 * delay. Otherwise a code of 0 only marks the prompt as dismissed. A positive resource id found by
 * name switches to UpdateManager's notification path. Codes 1 and 2 build a non-cancelable custom
 * dialog whose button listeners receive the views, the code and, for code 2, the dialog, before an
 * event is reported and the dialog is shown.
 */
package SoldeNex.Holder.Ids.PayManager.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtelin.EventTracker;
import com.fy.wdnc.mi.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import SoldeNex.Holder.Ids.PayManager.settings.Settings;
import SoldeNex.Holder.Ids.common.display.DisplayUtils;
import SoldeNex.Holder.Ids.common.util.FileHelper;
import SoldeNex.Holder.Ids.common.util.UiHandler;
import SoldeNex.core.text.codec.impl.StringDecoder;
import SoldeNex.core.text.codec.impl.TextDecoder;

public class UpdateDialogTask implements Runnable {
    /**
     * Outer UpdateManager whose config supplies the code and message, captured when the task is
     * created.
     */
    public final UpdateManager this$0;
    /**
     * When false, nothing is shown now and the work is handed to DeferredUpdate.
     */
    public final boolean val$check;
    public final Activity val$context;
    /**
     * Holds the download URL and a downloading flag that this task rewrites according to whether
     * the target file already exists.
     */
    public final EmptyStub val$onvi;

    public UpdateDialogTask(UpdateManager updateManager, boolean z, Activity activity, EmptyStub onviVar) {
        this.this$0 = updateManager;
        this.val$check = z;
        this.val$context = activity;
        this.val$onvi = onviVar;
    }

    @Override
    public void run() {
        if (!this.val$check) {
            // 2000L is milliseconds on the UI handler; DeferredUpdate receives this task so it can
            // reach the same captured values.
            UiHandler.postDelayed(new DeferredUpdate(this), 2000L);
        } else if (UpdateManager.getConfig(this.this$0) != null && UpdateManager.getConfig(this.this$0).getCode() != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric code, so only null
            // is guarded above.
            final int i = Integer.parseInt(UpdateManager.getConfig(this.this$0).getCode());
            if (i == 0) {
                Settings.getSettings().setDismissed(true);
                return;
            }
            Resources resources = this.val$context.getResources();
            String packageName = this.val$context.getPackageName();
            // getIdentifier returns 0 when no resource of that name and type exists in this
            // package, so only a positive id takes the notification path.
            int notificationId = resources.getIdentifier(StringDecoder.decode(new byte[0], 248), TextDecoder.decode(new byte[0], 37), packageName);
            if (notificationId > 0) {
                UpdateManager.showNotification(this.this$0, this.val$context, notificationId, this.val$onvi, i);
                return;
            }
            LinearLayout dialog = (LinearLayout) LayoutInflater.from(this.val$context).inflate(R.layout.cri, null);
            ImageView app_ico = (ImageView) dialog.findViewById(R.id.uxc);
            TextView tv_tittle = (TextView) dialog.findViewById(R.id.tv_tittle);
            TextView tv_desc = (TextView) dialog.findViewById(R.id.tv_desc);
            final TextView tv_left = (TextView) dialog.findViewById(R.id.tv_left_btn);
            final TextView tv_right = (TextView) dialog.findViewById(R.id.tv_right_btn);
            final ProgressBar tv_bar = (ProgressBar) dialog.findViewById(R.id.tv_bar);
            final Dialog loading = new Dialog(this.val$context, R.style.ize);
            // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
            loading.requestWindowFeature(1);
            // Back press and outside taps cannot close it, so dismissal happens only through code,
            // such as the button listeners.
            loading.setCancelable(false);
            // Caps the dialog at 90% of the screen: 300dp at density 3 is 900px, and on a
            // 720px-wide display that becomes 648px.
            int width = DisplayUtils.dp2px(this.val$context, 300.0f);
            if (loading.getWindow() != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                loading.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                if (width > metrics.widthPixels) {
                    width = (metrics.widthPixels * 9) / 10;
                }
            }
            // -2 is WRAP_CONTENT for the height, and gravity 17 is Gravity.CENTER.
            LinearLayout.LayoutParams dia_lps = new LinearLayout.LayoutParams(width, -2);
            dia_lps.gravity = 17;
            loading.setContentView(dialog, dia_lps);
            app_ico.setImageDrawable(this.val$context.getPackageManager().getApplicationIcon(this.val$context.getApplicationInfo()));
            tv_tittle.setText(TextDecoder.decode(new byte[0], 232));
            tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_desc.setText(UpdateManager.getConfig(this.this$0).getMessage());
            if (i == 1) {
                String url = this.val$onvi.getUrl();
                String path = FileHelper.resolvePath(TextDecoder.decode(new byte[0], 240), url, "");
                // An empty resolved path or a missing file means there is nothing to install yet,
                // so the downloading flag is reset to false.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    // The label depends on the flag's value before it is reset, so a download that
                    // was flagged earlier gets different text.
                    if (this.val$onvi.isDownloading()) {
                        this.val$onvi.setDownloading(false);
                        tv_left.setText(StringDecoder.decode(new byte[0], 230));
                    } else {
                        this.val$onvi.setDownloading(false);
                        tv_left.setText(TextDecoder.decode(new byte[0], 179));
                    }
                } else {
                    // A file already on disk counts as finished: the flag is set, the bar is full,
                    // and the path is stored as the left button's tag.
                    this.val$onvi.setDownloading(true);
                    tv_left.setText(StringDecoder.decode(new byte[0], 165));
                    tv_left.setTag(path);
                    tv_bar.setProgress(100);
                }
                tv_left.setOnClickListener(new LeftButtonListener(this, tv_left, tv_tittle, tv_bar, i));
                tv_right.setText(StringDecoder.decode(new byte[0], 34));
                tv_right.setOnClickListener(new RightButtonListener(this, i));
            } else if (i == 2) {
                String url2 = this.val$onvi.getUrl();
                String path2 = FileHelper.resolvePath(StringDecoder.decode(new byte[0], 238), url2, "");
                if (TextUtils.isEmpty(path2) || !new File(path2).exists()) {
                    // Reads isDownloading before clearing the flag, matching the order used for
                    // code 1.
                    tv_left.setText(this.val$onvi.isDownloading() ? StringDecoder.decode(new byte[0], 155) : StringDecoder.decode(new byte[0], 157));
                    this.val$onvi.setDownloading(false);
                } else {
                    tv_bar.setProgress(100);
                    tv_left.setText(StringDecoder.decode(new byte[0], 121));
                    this.val$onvi.setDownloading(true);
                    tv_left.setTag(path2);
                }
                // Unlike code 1, these listeners also receive the dialog itself.
                tv_left.setOnClickListener(new DialogLeftButtonListener(this, loading, tv_left, tv_bar, i));
                tv_right.setText(TextDecoder.decode(new byte[0], 121));
                tv_right.setOnClickListener(new DialogRightButtonListener(this, i, loading));
            } else {
                // Any code other than 0, 1 or 2 returns here, so no event is reported and the
                // dialog is never shown.
                return;
            }
            Map<String, Object> map = new HashMap<>();
            // The event carries the numeric update code, so reports can tell the two dialog
            // variants apart.
            map.put(TextDecoder.decode(new byte[0], 85), Integer.valueOf(i));
            EventTracker.reportEvent(StringDecoder.decode(new byte[0], 246), map);
            loading.show();
            // Attached after show(), yet it still runs on any later dismiss and records the prompt
            // as dismissed in Settings.
            loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Settings.getSettings().setDismissed(true);
                }
            });
        }
    }
}
