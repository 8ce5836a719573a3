/*
 * Stores report records in one SQLite table behind a single process-wide instance, whose helper
 * object doubles as the lock for the query, insert, delete and update paths. Construction opens
 * the helper and posts an expired-record cleaner to the background runner. submit hands events to
 * a background task, and the static insertEvent and getDatabaseHelper methods let outside code
 * reach the private insert and the helper. queryEvents returns up to 100 records that isDue
 * accepts by their stored retry level, and callers report back through deleteByIds or markSent.
 * When a row is too large to read, queryEvents clears the whole table.
 */
package com.xiaomi.onetrack.cleanup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.records.ReportRecord;
import com.xiaomi.onetrack.schedule.EventBatch;
import com.xiaomi.onetrack.threads.BackgroundTaskRunner;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import guard.runtime.text.codec.decoder.StringCipher;
import guard.runtime.text.codec.decoder.StringDecoder;

public class EventStore {
    private static final String LOG_TAG = null;
    private static final int MAX_BATCH_SIZE = 100;
    private static final int MAX_CACHE_SIZE = 204800;
    private static final int MAX_DELETE_BATCH = 7;
    private static final int MAX_RETRY_LEVEL = 4;
    private static final int EXPIRE_SECONDS = 300;
    private static final String DEBUG_TAG = null;
    /**
     * Set only inside init's synchronized block; getInstance creates it on first use.
     */
    private static EventStore instance;
    /**
     * Also the monitor that every synchronized block in this class locks, so scans, inserts,
     * deletes and updates never interleave.
     */
    private final DatabaseHelper dbHelper;

    /**
     * A null where clause deletes every row of the table, so the store starts empty. queryEvents
     * relies on this to stop failing on an oversized row at each later poll. Failures only print a
     * stack trace.
     */
    private void clearAll() {
        try {
            this.dbHelper.getWritableDatabase().delete(StringCipher.decode(new byte[]{}, 183), null, null);
            Logger2.d(StringCipher.decode(new byte[]{}, 48), StringCipher.decode(new byte[]{}, 40));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads at most 100 due records; the batch tells whether the cursor was read to its end.
    public EventBatch queryEvents() {
        // The lock keeps inserts and deletes from changing rows while the cursor is walked.
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                // No selection is passed, only an ordering argument, so every row is read and the
                // due check happens in Java below.
                cursor = this.dbHelper.getReadableDatabase().query(StringDecoder.decode(new byte[]{}, 42), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 157));
                int count = 0;
                int kindIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 5));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 119));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{70, 72, 85, 87, 102, 82, 120, 55, 72, 103, 61, 61, 10}, 100));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 248));
                int timeIndex = cursor.getColumnIndex(StringCipher.decode(new byte[]{}, 192));
                int keyIndex = cursor.getColumnIndex(StringCipher.decode(new byte[]{}, 211));
                int flagIndex = cursor.getColumnIndex(StringCipher.decode(new byte[]{}, 172));
                ArrayList arrayList = new ArrayList();
                // One timestamp for the whole scan, so every row is judged against the same
                // moment.
                long currentTimeMillis = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int flag = cursor.getInt(flagIndex);
                    long time = cursor.getLong(timeIndex);
                    // The flag column is passed to isDue as the retry level; rows that are not due
                    // are skipped and do not count toward the limit.
                    if (isDue(currentTimeMillis, time, flag)) {
                        int kind = cursor.getInt(kindIndex);
                        String key = cursor.getString(keyIndex);
                        ReportRecord reportRecord = new ReportRecord();
                        reportRecord.setKey(key);
                        reportRecord.setKind(kind);
                        reportRecord.setTime(time);
                        reportRecord.setFlag(flag);
                        arrayList.add(reportRecord);
                        count++;
                        // Stops at the hundredth due record. With 250 rows of which 120 are due,
                        // the loop breaks on the hundredth due row and leaves the cursor on it.
                        if (count >= 100) {
                            break;
                        }
                    }
                }
                // Stays true when nothing was collected, because the loop only breaks after adding
                // a record, so an empty result means the cursor ran to its end.
                boolean isAfterLast = true;
                if (arrayList.size() > 0) {
                    Logger2.d(StringCipher.decode(new byte[]{71, 35, 110, 1, 111, 6, 114, 29, 111, 34, 67, 45, 76, 43, 78, 60}, 6), StringCipher.decode(new byte[]{}, 36) + arrayList.size());
                    // After a break the cursor still sits on a row, so this is false even when
                    // that row was the last one. The batch then signals more rows although none
                    // remain.
                    isAfterLast = cursor.isAfterLast();
                    if (isAfterLast) {
                        Logger2.d(StringDecoder.decode(new byte[]{}, 11), StringCipher.decode(new byte[]{}, 171));
                    }
                }
                // count always equals the list size, since both grow together.
                EventBatch eventBatch = new EventBatch(count, arrayList, isAfterLast);
                if (cursor != null) {
                    cursor.close();
                }
                return eventBatch;
            } catch (SQLiteBlobTooBigException e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 128), StringCipher.decode(new byte[]{}, 202), e);
                clearAll();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Any other exception is logged and also ends in null, so callers must handle null
                // as well as an empty batch.
                Logger2.d(StringDecoder.decode(new byte[]{}, 58), "", e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
            return null;
        }
    }

    /**
     * Each call posts a new cleaner; the constructor calls it once per instance.
     */
    public void register() {
        BackgroundTaskRunner.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Runs the selection with the bound value 4 as a query first and deletes with the same
     * selection and arguments only when that query matched rows. 4 is also the level from which
     * isDue never reports a record as due.
     */
    public void deleteExpired() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, 3);
                String[] selectionArgs = {Long.toString(4L)};
                // An empty projection is enough, because only the row count is read.
                cursor = writableDatabase.query(StringCipher.decode(new byte[]{}, 41), new String[0], selection, selectionArgs, null, null, StringCipher.decode(new byte[]{}, 40));
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 164), selection, selectionArgs);
                    Logger2.d(StringCipher.decode(new byte[]{35, 71, 10, 101, 11, 98, 22, 121, 11, 70, 39, 73, 40, 79, 42, 88}, 98), StringCipher.decode(new byte[]{}, 142) + delete);
                }
                // queryNumEntries runs a count query, so the total is only computed when debug
                // logging is on.
                if (Logger2.DEBUG) {
                    Logger2.d(StringDecoder.decode(new byte[]{}, 128), StringCipher.decode(new byte[]{}, 248) + getEventCount());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Failures are only logged at info level; the method never throws an exception to
                // its caller.
                Logger2.i(StringCipher.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 194) + e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
        }
    }

    /**
     * Not synchronized itself; inside this class it is only called while the helper lock is
     * already held.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, 244));
    }

    /**
     * Schema version 1 is created in onCreate. onUpgrade does nothing, so a version change would
     * keep the existing table as it is.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_TYPE = null;
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = null;
        public static final String TABLE_NAME = null;

        public DatabaseHelper(Context context) {
            // The literal 1 matches DATABASE_VERSION; the null factory selects the default cursor.
            super(context, StringDecoder.decode(new byte[]{}, 30), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs this only when the database file is first created.
            db.execSQL(StringDecoder.decode(new byte[]{}, 49));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Takes its context from AppContext rather than from the init argument.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
        register();
    }

    /**
     * Static bridge that lets other classes call the private insert on a given store.
     */
    public static long insertEvent(EventStore eventStore, ReportRecord reportRecord) {
        return eventStore.insertEvent(reportRecord);
    }

    public static DatabaseHelper getDatabaseHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * Falls back to init with the AppContext context, so the first call from any thread creates
     * the store.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking: the outer check skips the monitor once the instance exists, and the
     * inner check keeps two racing threads from both constructing one.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * Posting failures are caught and logged, so the caller never sees them; the event is simply
     * not stored.
     */
    public void submit(Event event) {
        try {
            BackgroundTaskRunner.post(new SubmitTask(this, event));
        } catch (Throwable t) {
            Logger2.d(StringDecoder.decode(new byte[]{}, 191), StringCipher.decode(new byte[]{}, 253) + t.getMessage());
        }
    }

    /**
     * Returns the new row id, or -1 for an invalid record or any failure; SQLiteDatabase.insert
     * itself also returns -1 on error.
     */
    private long insertEvent(ReportRecord reportRecord) {
        synchronized (this.dbHelper) {
            try {
                // Checked before opening the database, so an invalid record never touches the
                // table.
                if (!reportRecord.isValid()) {
                    Logger2.w(StringCipher.decode(new byte[]{}, 194), StringCipher.decode(new byte[]{}, 73) + reportRecord.getContent());
                    return -1;
                }
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // Five values are written: category, subtype, content, time and key. Kind and flag
                // are not set on this path.
                contentValues.put(StringDecoder.decode(new byte[]{}, 113), reportRecord.getCategory());
                contentValues.put(StringCipher.decode(new byte[]{}, 128), reportRecord.getSubtype());
                contentValues.put(StringCipher.decode(new byte[]{}, 138), reportRecord.getContent());
                contentValues.put(StringDecoder.decode(new byte[]{}, 217), Long.valueOf(reportRecord.getTime()));
                contentValues.put(StringCipher.decode(new byte[]{}, 177), reportRecord.getKey());
                long insert = writableDatabase.insert(StringDecoder.decode(new byte[]{}, 225), null, contentValues);
                Logger2.d(StringCipher.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 194) + insert);
                if (Logger2.DEBUG) {
                    Logger2.d(StringDecoder.decode(new byte[]{}, 84), StringCipher.decode(new byte[]{}, 127) + getEventCount());
                }
                return insert;
            } catch (Throwable t) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 212) + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * A null or empty list returns 0 without opening the database.
     */
    public int deleteByIds(ArrayList<Integer> arrayList) {
        synchronized (this.dbHelper) {
            if (arrayList == null) {
                return 0;
            }
            if (arrayList.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                // Only a capacity hint: the digits of the first id plus one separator, times the
                // count, plus 16. For ids 12, 345 and 6 that is (2+1)*3+16 = 25; StringBuilder
                // grows if longer ids follow.
                int length = ((Long.toString(arrayList.get(0).intValue()).length() + 1) * arrayList.size()) + 16;
                StringBuilder sb = new StringBuilder(length);
                // The where clause is built from text pieces with the ids appended directly. They
                // are Integers, so only digits and minus signs enter the SQL.
                sb.append(StringCipher.decode(new byte[]{}, 29));
                sb.append(StringDecoder.decode(new byte[]{}, 147));
                sb.append(arrayList.get(0));
                int size = arrayList.size();
                for (int i = 1; i < size; i++) {
                    sb.append(StringDecoder.decode(new byte[]{}, 42));
                    sb.append(arrayList.get(i));
                }
                sb.append(StringDecoder.decode(new byte[]{}, 115));
                // No where arguments are needed because the ids are already in the clause.
                int delete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 219), sb.toString(), null);
                Logger2.d(StringDecoder.decode(new byte[]{}, 114), StringCipher.decode(new byte[]{}, 76) + delete);
                if (Logger2.DEBUG) {
                    Logger2.d(StringDecoder.decode(new byte[]{}, 82), StringCipher.decode(new byte[]{}, 51) + getEventCount());
                }
                return delete;
            } catch (Exception e) {
                Logger2.e(StringCipher.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 69) + e);
                return 0;
            }
        }
    }

    /**
     * Runs one update statement per id inside a single transaction, so either every row changes or
     * none do.
     */
    public void markSent(ArrayList<Integer> arrayList) {
        synchronized (this.dbHelper) {
            try {
                if (arrayList != null) {
                    if (arrayList.size() > 0) {
                        StringDecoder.decode(new byte[]{}, 213);
                        SQLiteDatabase writableDatabase = null;
                        try {
                            writableDatabase = this.dbHelper.getWritableDatabase();
                            // The transaction also avoids a separate commit for each statement in
                            // the loop.
                            writableDatabase.beginTransaction();
                            Iterator<Integer> it = arrayList.iterator();
                            while (it.hasNext()) {
                                writableDatabase.execSQL(String.format(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 7), StringCipher.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 207), Integer.valueOf(it.next().intValue())));
                            }
                            // Only when this is marked does endTransaction commit; an exception
                            // partway through the loop skips it, and every update rolls back.
                            writableDatabase.setTransactionSuccessful();
                        } catch (Exception e) {
                            Logger2.e(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 0) + e.getMessage());
                            if (writableDatabase != null) {
                                try {
                                    writableDatabase.endTransaction();
                                    // The database is closed after every call on each path; the
                                    // next getWritableDatabase reopens it.
                                    writableDatabase.close();
                                } catch (Exception e1) {
                                    Logger2.e(StringDecoder.decode(new byte[]{}, 188), StringCipher.decode(new byte[]{}, 92) + e1.getMessage());
                                }
                            }
                            return;
                        } catch (Throwable t) {
                            if (writableDatabase != null) {
                                try {
                                    writableDatabase.endTransaction();
                                    writableDatabase.close();
                                } catch (Exception e1) {
                                    Logger2.e(StringCipher.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 242) + e1.getMessage());
                                }
                            }
                            // This rethrow is caught by the outer handler, so markSent never
                            // throws to its caller.
                            throw t;
                        }
                        try {
                            // Normal path: ends the transaction that was marked successful, which
                            // commits all updates.
                            writableDatabase.endTransaction();
                            writableDatabase.close();
                        } catch (Exception e) {
                            Logger2.e(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 31) + e.getMessage());
                        }
                    }
                }
            } catch (Throwable t) {
                // Catches everything, including the rethrow above, and only logs the message.
                Logger2.d(StringCipher.decode(new byte[]{}, 116), StringCipher.decode(new byte[]{}, 103) + t.getMessage());
            }
        }
    }

    // Records below retry level 4 are due once their retry interval has passed.
    public boolean isDue(long now, long time, int retryLevel) {
        // A level of zero or below is due at once, so first attempts are never delayed.
        if (retryLevel <= 0) {
            return true;
        }
        if (retryLevel < 4) {
            // For level 2, interval index 1 is used: a record stamped 60000 ms ago is due if that
            // interval is at most 60000. Math.abs also makes a time stamped far in the future
            // count as due.
            return Math.abs(now - time) >= Config.getRetryInterval(retryLevel - 1);
        }
        // Level 4 and above are never returned by queryEvents.
        return false;
    }
}
