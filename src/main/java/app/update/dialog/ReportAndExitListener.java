/*
 * Click handler that reports an analytics event with the list position, named by whether the
 * update is forced. It then cancels any download of the update url, finishes the activity and ends
 * the whole process.
 */
package app.update.dialog;

import android.view.View;

import com.evtelin.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ReportAndExitListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final int position;

    public ReportAndExitListener(UpdateDialogTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String event;
        Map<String, Object> params;
        if (task.updateInfo.isForced()) {
            event = StringDecoder2.decode(new byte[]{}, 34);
            params = new HashMap<String, Object>();
            params.put(StringDecoder.decode(new byte[]{}, 5), this.position);
        } else {
            event = StringDecoder2.decode(new byte[]{}, 6);
            params = new HashMap<String, Object>();
            params.put(StringDecoder.decode(new byte[]{}, 158), this.position);
        }
        EventTracker.reportEvent(event, params);
        // Cancelling happens before the exit, because once System.exit runs no later cleanup of
        // the download can take place.
        if (task.updateDialog.downloader != null) {
            task.updateDialog.downloader.cancelTask(task.updateInfo.getUrl());
        }
        // finish is requested first, then System.exit(0) ends the process with a normal status, so
        // nothing after this line runs.
        task.activity.finish();
        System.exit(0);
    }
}
