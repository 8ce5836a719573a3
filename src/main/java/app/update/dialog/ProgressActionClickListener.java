/*
 * Click handler with the same type dispatch as the dismissing listener, but its dialog stays open.
 * Type 0 refreshes the download view directly. Types 1 and 2 first try an external open and
 * refresh only when that returns false. Other types do nothing. The refresh updates the title,
 * message and progress views held since construction.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.DeviceInfoUtil;

import app.quaviren.Logger2;
import app.quaviren.PrefsUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ProgressActionClickListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final TextView titleView;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final int position;

    public ProgressActionClickListener(UpdateDialogTask task, TextView titleView, TextView messageView, ProgressBar progressBar, int position) {
        this.task = task;
        this.titleView = titleView;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String url = task.updateInfo.getUrl();
        // Preferences value stored under the update url, empty string if none, passed to
        // refreshDownloadView as the key.
        String key = PrefsUtil.getString(StringDecoder2.decode(new byte[]{}, 133), url, "");
        if (task.updateInfo.getUpdateType() == 0) {
            // Type 0 goes straight to the download view
        } else if (task.updateInfo.getUpdateType() == 1) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 7));
            String packageName = task.activity.getPackageName();
            DeviceInfoUtil.init(task.activity);
            if (DeviceInfoUtil.openUrlInPreferredApp(packageName)) {
                return;
            }
        } else if (task.updateInfo.getUpdateType() == 2) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 9));
            // Type 2 opens the update url in a browser; a false return falls through to the in-app
            // refresh below.
            if (DeviceInfoUtil.openUrlInBrowser(task.updateInfo.getUrl())) {
                return;
            }
        } else {
            return;
        }

        task.updateDialog.refreshDownloadView(task.activity, key, task.updateInfo, titleView, messageView, progressBar, position);
    }
}
