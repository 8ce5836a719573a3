/*
 * Deletes stored event rows older than midnight seven days back. It holds the database helper's
 * lock for the whole run, counts the matching rows first and deletes with the same selection and
 * cut-off only when some exist. It then logs the remaining event count if debugging is on. Errors
 * are logged, not rethrown, and the cursor is always closed.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import guard.strings.strings.codec.codec.StringDecoder;
import guard.strings.strings.codec.codec.StringCodec;

import java.util.Calendar;

public class OldRecordCleaner implements Runnable {

    public final EventDatabase store;

    public OldRecordCleaner(EventDatabase paramDatabase){
        this.store = paramDatabase;
    }

    public void run() {
        Cursor localCursor = null;
        synchronized (EventDatabase.getHelper(this.store)) {
            try {
                SQLiteDatabase localSQLiteDatabase = EventDatabase.getHelper(this.store).getWritableDatabase();
                // Cut-off is midnight seven days ago
                Calendar localCalendar = Calendar.getInstance();
                localCalendar.setTimeInMillis(System.currentTimeMillis());
                // Field 6 is DAY_OF_YEAR; the lenient Calendar wraps negative days, so day 3
                // becomes day -4 and lands in late December of the prior year.
                localCalendar.set(6, -7 + localCalendar.get(6));
                // Milliseconds are not cleared, so the cut-off keeps the millisecond part of the
                // current time.
                localCalendar.set(Calendar.HOUR_OF_DAY, 0);
                localCalendar.set(Calendar.MINUTE, 0);
                localCalendar.set(Calendar.SECOND, 0);
                long l = localCalendar.getTimeInMillis();
                String selection = StringCodec.decode(new byte[]{}, 174);
                String[] arrayOfString = {Long.toString(l)};
                localCursor = localSQLiteDatabase.query(StringDecoder.decode(new byte[]{}, 188), new String[0], selection, arrayOfString, null, null, StringCodec.decode(new byte[]{}, 127));
                // The cursor serves only as a count check before the delete.
                if (localCursor.getCount() != 0)
                {
                    int i = localSQLiteDatabase.delete(StringCodec.decode(new byte[]{}, 90), selection, arrayOfString);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 217) + i);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 237) + this.store.getEventCount());
                }
            }catch (Exception localException){
                Logger2.error(StringCodec.decode(new byte[]{}, 223), StringCodec.decode(new byte[]{}, 188) + localException);
            } finally{
                if (localCursor != null) {
                    localCursor.close();
                }
            }
        }
    }
}
