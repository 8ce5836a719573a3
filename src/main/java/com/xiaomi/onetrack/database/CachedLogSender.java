/*
 * Background job that replays log entries cached by DiskLogStore through an UploadCallback, then
 * deletes the log files and clears the store's busy flag so that a later uploadLogs call can start
 * another run.
 */
package com.xiaomi.onetrack.database;

import obfuscated.strings.runtime.text.impl.StringDecoder;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

public final class CachedLogSender implements Runnable {

    public final UploadCallback callback;

    public CachedLogSender(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> logList = DiskLogStore.readLogs();
            if (logList != null && logList.size() > 0) {
                for (JSONObject json : logList) {
                    String pkg = json.optString(StringDecoder.decode(new byte[]{}, 0x2e));
                    String event = json.optString(StringDecoder.decode(new byte[]{}, 0x6));
                    callback.upload(pkg, event);
                }
            }
            // Reached only when every callback returns normally; it deletes every file, today's
            // included, even when readLogs returned null.
            DiskLogStore.deleteLogFiles(true);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 0xd4),
                    StringDecoder.decode(new byte[]{}, 0xf1) + e.toString());
        }
        // Runs after success and after a caught exception, undoing the busy = true set by
        // DiskLogStore.uploadLogs.
        DiskLogStore.setBusy(false);
    }
}
