/*
 * Runs one upload pass off the caller's thread. It reads the cached records, gives each record's
 * tag and content to the listener, deletes every cache file through clearCache(true) and finally
 * resets EventCache's uploading flag so a later upload call can schedule another pass.
 */
package com.xiaomi.onetrack.cache;

import java.util.List;

import org.json.JSONObject;

import obfuscation.strings.runtime.decoder.impl.EmptyStub;
import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

public final class UploadTask implements Runnable {
    /**
     * EventCache.upload schedules this task only with a non-null listener.
     */
    public final UploadCallback listener;

    public UploadTask(UploadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> records = EventCache.readRecords();
            if (records != null && records.size() > 0) {
                for (JSONObject record : records) {
                    // optString returns an empty string rather than throwing when a key is absent.
                    String tag = record.optString(StringDecoder.decode(new byte[]{}, 74));
                    String content = record.optString(EmptyStub.decode(new byte[]{}, 92));
                    listener.onRecord(tag, content);
                }
            }
            // Runs even when no records were read, so the cache directory is emptied on every pass
            // that reaches this line.
            EventCache.clearCache(true);
        } catch (Exception e) {
            Logger2.log(EmptyStub.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 141) + e.toString());
        }
        // Outside the try, so it runs both after success and after a caught exception.
        EventCache.setUploading(false);
    }
}
