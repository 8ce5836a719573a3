/*
 * Callable that reads one stored event by id through ConfigManager.getDatabase(owner) and maps the
 * first matching row into a StoredEvent. call() just delegates to query(), so when the task is
 * submitted to an executor its Future yields a StoredEvent or null. Query and JSON errors are
 * logged and turned into a null result, and the cursor is closed on both the normal and the
 * rethrow path.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class QueryEventTask implements Callable {
    public final ConfigManager owner;
    public final String eventId;

    public QueryEventTask(ConfigManager owner, String eventId) {
        this.owner = owner;
        this.eventId = eventId;
    }

    public StoredEvent query() throws Exception {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        StoredEvent evt = null;
        Exception error = null;
        try {
            try {
                db = ConfigManager.getDatabase(owner).getWritableDatabase();
                String where = StringDecoder2.decode(new byte[]{}, 127);
                cursor = db.query(StringDecoder.decode(new byte[]{}, 105), null, where, new String[]{eventId}, null, null, null);
                // getColumnIndex returns -1 for a column the table lacks.
                int keyIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 183));
                int flagIdx = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 2));
                int typeIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 139));
                int timeIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 66));
                // Only the first row is read; further rows with the same id are ignored, and no
                // row at all leaves evt null.
                if (cursor.moveToNext()) {
                    evt = new StoredEvent();
                    evt.key = cursor.getString(keyIdx);
                    String contentJson = cursor.getString(flagIdx);
                    // A null or empty content column leaves payload null, and that null is still
                    // passed to parsePercent.
                    if (!TextUtils.isEmpty(contentJson)) {
                        evt.payload = new JSONObject(contentJson);
                    }
                    evt.flags = ConfigManager.parsePercent(evt.payload);
                    evt.type = cursor.getString(typeIdx);
                    evt.timestamp = cursor.getLong(timeIdx);
                }
            } catch (Exception e) {
                // The exception is kept rather than rethrown so the cursor is still closed below;
                // it only decides the null return.
                error = e;
                Logger2.debug(StringDecoder.decode(new byte[]{}, 74), e.getMessage());
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 140));
                }
            }
            throw t;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // each outcome logs its own close failure message
                if (error != null) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 56));
                } else if (evt == null) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 169));
                } else {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 85));
                }
            }
        }
        // An error discards a partly built evt: if key was set and the payload JSON then fails to
        // parse, the result is null, not a half-filled event.
        return error != null ? null : evt;
    }

    @Override
    public Object call() throws Exception {
        return query();
    }
}
