/*
 * Handles a broadcast about a notified file. It looks up the file by an ID taken from the intent
 * extras and, for one specific action, opens the file when the success flag is 1. It then cancels
 * that file's notification and download task.
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.base.core.util.strings.StringDecoder;
import sdk.base.core.util.strings.TextDecoder;
import app.device.util.DeviceUtils;
import app.quaviren.ThreadUtils;
import app.notify.NotificationHelper;
import ad.manager.core.view.DownloadTaskManager;

import java.io.File;

public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The lookup and file handling run inside a Runnable passed to
        // ThreadUtils.runOnMainThread, so context and intent are captured as finals for it.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                // The same fileID keys both the NotificationHelper file lookup and the
                // DownloadTaskManager task that is cancelled below.
                String fileID = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 153));
                // Defaults to -1 when the extra is missing, so only an explicit 1 opens the file.
                int success = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 96), -1);
                File file = NotificationHelper.getInstance(context).getFile(fileID);
                // When getFile returns null the broadcast is ignored, and the notification and
                // task are left as they are.
                if(file != null) {
                    if(action.equals(TextDecoder.decode(new byte[]{}, 98))) {
                        int notificationId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 71), 0);
                        if(1 == success) {
                            DeviceUtils.openFile(context, file.getPath());
                        }
                        // Cancelling runs whether or not the file was opened. A missing
                        // notification ID falls back to 0.
                        NotificationHelper.getInstance(context).cancel(notificationId);
                        DownloadTaskManager.getInstance(context).cancelTask(fileID);
                    }
                }
            }
        });
    }
}
