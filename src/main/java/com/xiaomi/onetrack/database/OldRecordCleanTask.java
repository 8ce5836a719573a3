/*
 * Runnable that deletes database rows older than a time cutoff and then updates UploadPolicy from
 * the remaining event count. It holds the lock on EventStore's helper for the whole run, so other
 * code synchronizing on that helper waits until it finishes. The cursor is closed on every exit
 * path.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import obfuscated.strings.runtime.text.impl.StringDecoder;
import obfuscated.strings.runtime.text.impl.StringDecoder2;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class OldRecordCleanTask implements Runnable {

    public final EventStore database;

    public OldRecordCleanTask(EventStore database) {
        this.database = database;
    }

    @Override
    public void run() {
        synchronized (database.getDbHelper()) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = database.getDbHelper().getWritableDatabase();
                // 七天前当天零点
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so subtracting 7 from the day of the year rolls
                // back into the previous year when needed; for example, January 3 becomes December
                // 27. Milliseconds keep their current value.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long time = calendar.getTimeInMillis();

                String selection = StringDecoder2.decode(new byte[]{}, 0xa6);
                String[] selectionArgs = {Long.toString(time)};
                cursor = db.query(
                        StringDecoder2.decode(new byte[]{}, 0x70),
                        new String[]{},
                        selection,
                        selectionArgs,
                        null, null,
                        StringDecoder2.decode(new byte[]{}, 0xa0));
                // The query only decides whether the delete runs; when it returns no rows, nothing
                // is deleted.
                if (cursor.getCount() != 0) {
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 0xc), selection, selectionArgs);
                    Logger2.i(StringDecoder2.decode(new byte[]{}, 0x70), StringDecoder.decode(new byte[]{}, 0x9) + count);
                }
                long count = EventStore.getInstance().getEventCount();
                // UploadPolicy is enabled only when no events remain, counted after the deletion.
                UploadPolicy.setEnabled(count == 0);
                Logger2.i(StringDecoder.decode(new byte[]{}, 0x86),
                        StringDecoder2.decode(new byte[]{}, 0x90) + count);
            } catch (Exception e) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 0x27),
                    StringDecoder.decode(new byte[]{}, 0xcc) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
