/*
 * Click handler that reports an analytics event carrying the list position, with the event name
 * and parameter key chosen by whether the update is forced. It then cancels any download of the
 * update url and dismisses the dialog, leaving the activity running.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.evtelin.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ReportAndDismissListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final int position;
    public final Dialog dialog;

    public ReportAndDismissListener(UpdateDialogTask task, int position, Dialog dialog) {
        this.task = task;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String event;
        Map<String, Object> params;
        if (task.updateInfo.isForced()) {
            params = new HashMap<String, Object>();
            params.put(StringDecoder.decode(new byte[]{}, 170), this.position);
            event = StringDecoder.decode(new byte[]{}, 212);
        } else {
            params = new HashMap<String, Object>();
            params.put(StringDecoder2.decode(new byte[]{}, 166), this.position);
            event = StringDecoder2.decode(new byte[]{}, 70);
        }
        EventTracker.reportEvent(event, params);
        // The null check skips cancelling when the dialog has no downloader; the dismiss below
        // runs in both cases.
        if (task.updateDialog.downloader != null) {
            task.updateDialog.downloader.cancelTask(task.updateInfo.getUrl());
        }
        
        dialog.dismiss();
    }
}
