/*
 * Keeps analytics events in a local SQLite table, with each payload AES-encrypted, until they are
 * read back in batches. One shared instance is made by init or getInstance. Construction opens the
 * table through DatabaseHelper and queues an OldRecordCleanupTask, and init also registers a
 * broadcast receiver. Rows are written by insertEvent, reached through the static saveEvent, while
 * saveEventAsync posts a RecordSaveTask to HandlerWorker. queryEvents decrypts rows into a
 * size-capped JSON array, deleteEvents removes rows by id list, and the two write paths lock on
 * dbHelper and update the Config ready flag.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.Base64Util;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class EventDatabase {

    private static final boolean DEBUG = false;

    private static final String COLUMN_KEY = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 108);

    private static final String TABLE_NAME = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 189);

    private DatabaseHelper dbHelper;

    /**
     * Limit in bytes on one event's encrypted payload. insertEvent drops anything larger, while a
     * payload of exactly 204800 bytes is still stored.
     */
    private static final int MAX_BLOB_SIZE = 204800;

    private static final int MAX_ROWS = 300;

    /**
     * Budget for one batch in queryEvents, counted in characters of decrypted JSON rather than in
     * bytes. The row that reaches the budget is still included.
     */
    private static final int MAX_TOTAL_SIZE = 307200;

    private static final int MAX_AGE_DAYS = 7;

    private static EventDatabase instance;

    /**
     * A single receiver object, created at class load and passed to registerReceiver on every call
     * to init.
     */
    private static BroadcastReceiver receiver = new EventReceiver();

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public static final String COLUMN_SEQ = null;

        public static final String COLUMN_DATA = null;

        public static final String COLUMN_EXTRA = null;

        public static final String COLUMN_FLAG = null;

        public static final String COLUMN_ID = null;

        public static final String COLUMN_NAME = null;

        public static final String COLUMN_SIZE = null;

        public static final String COLUMN_TIME = null;

        public static final String COLUMN_TYPE = null;

        private final static int DB_VERSION = 1;

        private final static String DB_NAME = null;

        public DatabaseHelper(Context context) {
            // The database name comes from the encoded string. A null cursor factory gives the
            // default cursor, and the version is passed as the literal 1.
            super(context, u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 137), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Runs the stored table-creation statement, once, when the database file is first
            // created.
            database.execSQL(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 96));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    /**
     * Uses AppContext.getContext() rather than the context given to init. Cleanup is posted to
     * HandlerWorker instead of running inside the constructor.
     */
    private EventDatabase() {
        Context appContext = AppContext.getContext();
        DatabaseHelper helper = new DatabaseHelper(appContext);
        this.dbHelper = helper;
        scheduleInit();
    }

    public static DatabaseHelper getHelper(EventDatabase database) {
        return database.dbHelper;
    }

    /**
     * Listens for two encoded broadcast actions through the shared static receiver.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 170));
        intentFilter.addAction(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 18));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * A null where clause deletes every row. Failures are printed and swallowed, so a caller
     * cannot tell whether the table was emptied.
     */
    private void clearAll() {
        try {
            this.dbHelper.getWritableDatabase().delete(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 125), null, null);
            Logger2.info(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 168),
                    u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 44));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a fresh row count on each call and takes no lock on dbHelper.
     */
    public long count() {
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(),
                u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 86));
    }

    /**
     * Static bridge to the private insertEvent, which runs on the calling thread.
     */
    public static void saveEvent(EventDatabase database, Event event) {
        database.insertEvent(event);
    }

    /**
     * When no instance exists yet, this goes through init with the application context, so the
     * receiver is also registered.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * Double-checked locking builds the instance once. registerReceiver sits outside that check,
     * so it runs on every call, including when the instance already exists.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Returns at once and leaves the work to RecordSaveTask on HandlerWorker. The synchronized
     * modifier guards only the posting.
     */
    public synchronized void saveEventAsync(Event event) {
        HandlerWorker.post(new RecordSaveTask(this, event));
    }

    private void insertEvent(Event event) {
        // Holds the dbHelper lock for the whole insert, so an insert cannot interleave with
        // deleteEvents.
        synchronized (this.dbHelper) {
            // An invalid event is logged with its app id and never stored.
            if (!event.isValid()) {
                Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 90),
                        u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 143) + event.getAppId());
                return;
            }
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 115), event.getEventName());
            contentValues.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 201), event.getKey());
            contentValues.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 157), event.getAppId());
            contentValues.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 175), Integer.valueOf(event.getType2()));
            // The stored time is the moment of the insert.
            contentValues.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 114), Long.valueOf(System.currentTimeMillis()));
            byte[] encrypt = encrypt(event.getPayload().toString());
            // The check runs after encryption, so the limit applies to ciphertext size. An
            // oversized event is only logged and nothing is written.
            if (encrypt.length > MAX_BLOB_SIZE) {
                Logger2.warn(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 143),
                        u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 50));
                return;
            }
            contentValues.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 184), encrypt);
            // insert returns the new row id, or -1 on failure, and the result is logged either
            // way.
            long insert = writableDatabase.insert(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 127), null, contentValues);
            Logger2.info(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 35),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 28) + insert);
            if (insert != -1) {
                // Counting rows costs an extra query, so the count runs only when debug logging is
                // on.
                if (Logger2.DEBUG_ENABLED) {
                    Logger2.info(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 147),
                            u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 237) + count());
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Only events whose app id equals the encoded constant update the last-event time
                // in AppInfoUtil.
                if (u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 118).equals(event.getAppId())) {
                    AppInfoUtil.setLastEventTime(currentTimeMillis);
                }
                // Each successful insert clears the ready flag. Only deleteEvents sets it again,
                // and only when the table is left empty.
                Config.setReady(false);
            }
        }
    }

    // Reads stored events in id order until the total size limit is reached
    public Batch queryEvents(int maxVersion) {
        Cursor cursor = null;
        try {
            // No selection is given, so every row is read, in the order set by the encoded orderBy
            // argument.
            cursor = this.dbHelper.getReadableDatabase().query(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 238),
                    null, null, null, null, null, u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 207));
            int columnIndex = cursor.getColumnIndex(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 161));
            int columnIndex2 = cursor.getColumnIndex(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 139));
            cursor.getColumnIndex(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 144));
            cursor.getColumnIndex(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 120));
            int columnIndex5 = cursor.getColumnIndex(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 254));
            int columnIndex6 = cursor.getColumnIndex(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 179));
            int columnIndex7 = cursor.getColumnIndex(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 9));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int eventCount = 0;
            int totalSize = 0;
            boolean first = true;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(columnIndex);
                cursor.getLong(columnIndex7);
                cursor.getString(columnIndex2);
                byte[] blob = cursor.getBlob(columnIndex6);
                String string;
                if (blob != null) {
                    string = decrypt(blob);
                } else {
                    string = null;
                }
                // Only the first row's version is compared with maxVersion. If it is newer, the
                // method returns null and nothing is batched; later rows are not compared inside
                // the loop.
                if (first) {
                    int version = cursor.getInt(columnIndex5);
                    if (version > maxVersion) {
                        Logger2.info(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 51),
                                u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 37) + maxVersion
                                + u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 234) + version);
                        return null;
                    }
                    first = false;
                }
                // Parsing sits outside the inner try. A row that fails to parse therefore ends the
                // whole query through the outer handler, which returns null.
                JSONObject jsonObject = new JSONObject(string);
                try {
                    events.put(jsonObject);
                    ids.add(id);
                    eventCount++;
                } catch (Exception e) {
                    Logger2.warn(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 88),
                            u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 95), e);
                }
                // With decrypted lengths of 200000, 150000 and 50000 characters, the total is
                // 200000 after the first row. After the second row it is 350000, which is at least
                // 307200, so the loop breaks with two events batched.
                totalSize += string.length();
                if (totalSize >= MAX_TOTAL_SIZE) {
                    Logger2.info(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 184),
                            u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 205) + totalSize);
                    break;
                }
            }
            if (ids.size() > 0) {
                boolean reachedEnd;
                // After a break the cursor still rests on the last row added, so that row's
                // version decides reachedEnd. reachedEnd is true when every row was read or when
                // that version exceeds maxVersion.
                if (cursor.isAfterLast()) {
                    Logger2.info(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 128),
                            u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 144));
                    reachedEnd = true;
                } else if (cursor.getInt(columnIndex5) <= maxVersion) {
                    reachedEnd = false;
                } else {
                    reachedEnd = true;
                }
                return new Batch(events, eventCount, ids, reachedEnd);
            }
            return null;
        } catch (SQLiteBlobTooBigException e2) {
            Logger2.warn(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 231),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 69), e2);
            clearAll();
            return null;
        } catch (Exception e3) {
            Logger2.info(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 3), "", e3);
            return null;
        } finally {
            // Runs on every path, including the early returns, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void scheduleInit() {
        HandlerWorker.post(new OldRecordCleanupTask(this));
    }

    public int deleteEvents(ArrayList<Long> ids) {
        synchronized (this.dbHelper) {
            int deleted = 0;
            // A null or empty list deletes nothing and returns 0 without opening the database.
            if (!(ids == null || ids.size() == 0)) {
                try {
                    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                    // This only presizes the builder, which still grows if needed. For ids 1234,
                    // 1235 and 1236 it gives (4 + 1) * 3 + 16 = 31.
                    int capacity = (Long.toString(ids.get(0).longValue()).length() + 1) * ids.size() + 16;
                    StringBuilder where = new StringBuilder(capacity);
                    where.append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 117));
                    where.append(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 127));
                    where.append(ids.get(0));
                    int size = ids.size();
                    // Each id after the first gets the encoded separator before it, so a single id
                    // produces no separator.
                    for (int index = 1; index < size; index++) {
                        where.append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 168));
                        where.append(ids.get(index));
                    }
                    where.append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 211));
                    // Returns the number of rows removed; ids with no matching row are not
                    // counted.
                    deleted = writableDatabase.delete(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 207), where.toString(), null);
                    Logger2.info(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 156),
                            u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 127) + deleted);
                    // The count goes through getInstance, and the ready flag becomes true only
                    // when no rows remain.
                    long count = getInstance().count();
                    Config.setReady(count == 0);
                    Logger2.info(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 74),
                            u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 62) + count);
                } catch (Exception e) {
                    Logger2.warn(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 134),
                            u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 39) + e);
                    // Any failure, including one in the count after a successful delete, reports 0
                    // removed rows.
                    deleted = 0;
                }
            }
            return deleted;
        }
    }

    public static byte[] encrypt(String str) {
        // The AES key is the hex hash string of Base64Util.getEncodedSource(), taken as bytes.
        // decrypt derives the key the same way, so the two must change together.
        String hashHex = HashUtils.toHexString(Base64Util.getEncodedSource(), true);
        // getBytes here and new String in decrypt both use the platform default charset, so text
        // survives the round trip only when that charset is the same.
        return AesUtil.encryptBytes(str.getBytes(), hashHex.getBytes());
    }

    public static String decrypt(byte[] bytes) {
        byte[] decryptBytes = AesUtil.decryptBytes(bytes, HashUtils.toHexString(Base64Util.getEncodedSource(), true).getBytes());
        return new String(decryptBytes);
    }

}
