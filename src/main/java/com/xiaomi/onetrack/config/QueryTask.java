/*
 * Callable that looks up one stored record by key through the helper's DB helper. It reads only
 * the first matching row and builds an EventRecord from its columns, parsing the params text as
 * JSON and deriving the category from it. It returns null when no row matches or when any
 * Exception occurs. Each return path closes the cursor first, and a failure to close is only
 * logged. Any other Throwable closes the cursor and is rethrown.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class QueryTask implements Callable {
    public final ConfigManager2 helper;
    public final String key;

    public QueryTask(ConfigManager2 helper, String event) {
        this.helper = helper;
        this.key = event;
    }

    public EventRecord queryRecord() throws Exception {
        Cursor cursor = null;
        try {
            try {
                // A null projection fetches every column, and the key is bound as the single
                // selection argument.
                cursor = ConfigManager2.getDbHelper(this.helper).getWritableDatabase().query(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 1), null, u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 163), new String[]{this.key}, null, null, null);
                // getColumnIndex returns -1 for a missing column; reading at -1 then throws, and
                // the Exception handler below turns that into a null result.
                int idColumn = cursor.getColumnIndex(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 195));
                int paramsColumn = cursor.getColumnIndex(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 157));
                int contentColumn = cursor.getColumnIndex(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 163));
                int timestampColumn = cursor.getColumnIndex(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 12));
                // Only the first row is used, even if several rows match the key.
                if (cursor.moveToNext()) {
                    EventRecord record = new EventRecord();
                    record.key = cursor.getString(idColumn);
                    String jsonStr = cursor.getString(paramsColumn);
                    // Empty or null params text leaves params null, while malformed JSON throws
                    // and ends in a null result.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        record.params = new JSONObject(jsonStr);
                    }
                    // readPercent is called even when params is still null.
                    record.category = ConfigManager2.readPercent(record.params);
                    record.content = cursor.getString(contentColumn);
                    record.timestamp = cursor.getLong(timestampColumn);
                    if (cursor == null) {
                        return record;
                    }
                    try {
                        // A failed close is only logged, and the record built above is still
                        // returned.
                        cursor.close();
                        return record;
                    } catch (Exception e) {
                        Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 62), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 121));
                        return record;
                    }
                }
                // No matching row: the cursor is closed and null is returned.
                if (cursor == null) {
                    return null;
                }
                try {
                    cursor.close();
                    return null;
                } catch (Exception e2) {
                    Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 75), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 250));
                    return null;
                }
            } catch (Exception e3) {
                // Catches any Exception from the query, a column read or JSON parsing; only its
                // message is logged and null is returned.
                Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 21), e3.getMessage());
                if (cursor == null) {
                    return null;
                }
                try {
                    cursor.close();
                    return null;
                } catch (Exception e4) {
                    Logger2.log(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 16), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 99));
                    return null;
                }
            }
        } catch (Throwable t) {
            // close the cursor on any other failure, then pass it on
            if (cursor != null) {
                try {
                    // This path closes the cursor for Errors and for anything thrown inside the
                    // inner handlers, such as by Logger2.log.
                    cursor.close();
                } catch (Exception e5) {
                    Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 108), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 25));
                }
            }
            // The Throwable is rethrown after cleanup, so only these failures reach the caller.
            throw t;
        }
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        // Returns the EventRecord, or null when no record was found or the query failed with an
        // Exception.
        return queryRecord();
    }
}
