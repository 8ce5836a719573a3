/*
 * Deletes stored event rows older than a cut-off at the start of the day seven days back, as a
 * Runnable. It locks the database helper it gets from the EventStore, queries for matching rows,
 * and deletes them only if the query found any. Failures are logged, not rethrown, and the cursor
 * is closed on every path that opened it.
 */
package com.xiaomi.onetrack.cleanup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import stringprotect.runtime.internal.codec.decoder.EmptyStub;
import stringprotect.runtime.internal.codec.decoder.StringDecoder;

public class ExpiredRecordCleaner implements Runnable {
    public final EventStore helper;

    public ExpiredRecordCleaner(EventStore store) {
        this.helper = store;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Locking the shared database helper keeps this cleanup from overlapping other code that
        // locks the same object.
        synchronized (EventStore.getDatabaseHelper(this.helper)) {
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase writableDatabase = EventStore.getDatabaseHelper(this.helper).getWritableDatabase();
                    // Cut-off time: start of the day seven days ago
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(System.currentTimeMillis());
                    // Field 6 is DAY_OF_YEAR. Calendar is lenient by default, so on day 3 the
                    // value -4 rolls back into late December of the previous year. Fields 11, 12
                    // and 13 then zero the hour, minute and second.
                    instance.set(6, instance.get(6) - 7);
                    instance.set(11, 0);
                    instance.set(12, 0);
                    instance.set(13, 0);
                    long timeInMillis = instance.getTimeInMillis();
                    // The same selection and the single cut-off argument feed both the query and
                    // the delete, so both match the same rows.
                    String decode = EmptyStub.decode(new byte[0], 203);
                    String[] strArr = {Long.toString(timeInMillis)};
                    cursor = writableDatabase.query(StringDecoder.decode(new byte[0], 227), new String[0], decode, strArr, null, null, EmptyStub.decode(new byte[0], 202));
                    // The cursor only decides whether a delete is needed; its rows are never read.
                    if (cursor.getCount() != 0) {
                        int delete = writableDatabase.delete(StringDecoder.decode(new byte[0], 230), decode, strArr);
                        Logger2.info(EmptyStub.decode(new byte[0], 206), StringDecoder.decode(new byte[0], 141) + delete);
                    }
                    if (Logger2.DEBUG_ENABLED) {
                        Logger2.info(EmptyStub.decode(new byte[0], 33), EmptyStub.decode(new byte[0], 242) + this.helper.getEventCount());
                    }
                    // After a normal run the cursor is non-null, so control falls through to the
                    // close after the outer try.
                    if (cursor == null) {
                        return;
                    }
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decode(new byte[0], 112), StringDecoder.decode(new byte[0], 225) + e);
                    if (cursor == null) {
                        return;
                    }
                }
            } catch (Throwable th) {
                // This closes the cursor when an error escapes the inner catch, then rethrows it.
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            cursor.close();
        }
    }
}
