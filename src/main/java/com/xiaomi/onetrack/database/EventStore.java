/*
 * Keeps analytics events in a local SQLite table, with each event's extras stored as an encrypted
 * blob, and hands them back in batches for upload. Callers get the single instance through
 * getInstance or init, queue writes with insertAsync, read a batch with queryEvents and remove the
 * sent rows with deleteEvents, using the ids the batch carries. Writes and deletes both lock on
 * the shared DatabaseHelper, so they cannot interleave. A successful insert turns the upload
 * policy flag off, and a delete turns it on only when the table ends up empty.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.SharedPrefs;

import stringguard.runtime.internal.text.decoder.StringDecoder;
import stringguard.runtime.internal.text.decoder.StringDecoder2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    /**
     * Null until init runs; only the first init call assigns it.
     */
    private static EventStore instance;
    /**
     * Besides opening the database, this object is the lock that writeEvent and deleteEvents
     * synchronize on.
     */
    private DatabaseHelper dbHelper = new DatabaseHelper(AppContext.getContext());
    private static final int MAX_RECORDS = 300;
    /**
     * 200 * 1024 = 204800 bytes, compared against the encrypted extras; a larger event is dropped
     * and never inserted.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    private static final int RETENTION_DAYS = 7;
    /**
     * 300 * 1024 = 307200, compared against the summed length in characters of the decrypted
     * strings in one batch, not their byte size.
     */
    private static final int MAX_BATCH_SIZE = 300 * 1024;
    private static final boolean DEBUG = false;
    /**
     * One receiver object is shared, and registerActionReceiver registers it again on each init
     * call.
     */
    private static BroadcastReceiver actionReceiver = new EventHandler();

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        private static final String LEGACY_NAME = null;

        public static final String COLUMN_1 = null;
        public static final String COLUMN_2 = null;
        public static final String COLUMN_3 = null;
        public static final String COLUMN_4 = null;
        public static final String COLUMN_5 = null;
        public static final String COLUMN_6 = null;
        public static final String COLUMN_7 = null;
        public static final String COLUMN_8 = null;
        public static final String COLUMN_9 = null;

        public DatabaseHelper(Context context) {
            // The version passed here is 1; SQLiteOpenHelper calls onUpgrade only when this number
            // is above the version stored in an existing file.
            super(context, StringDecoder.decode(new byte[]{}, 178), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs this once, when the database file does not exist yet.
            db.execSQL(StringDecoder2.decode(new byte[]{}, 48));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

    private static final String STORE_LABEL = StringDecoder2.decode(new byte[]{}, 180);
    private static final String STORE_DETAIL = StringDecoder2.decode(new byte[]{}, 10);

    /**
     * Only init calls this; the cleanup of old records runs on a background task rather than in
     * the caller's thread.
     */
    private EventStore() {
        initialize();
    }

    public static DatabaseHelper getDatabaseHelper(EventStore store) {
        return store.dbHelper;
    }

    /**
     * Called on every init call, not only the one that creates the instance.
     */
    private static void registerActionReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 56));
        filter.addAction(StringDecoder2.decode(new byte[]{}, 122));
        context.registerReceiver(actionReceiver, filter);
    }

    /**
     * A null where clause deletes every row; any failure is printed and swallowed, so callers
     * carry on as if it worked.
     */
    private void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, 117), null, null);
            com.xiaomi.onetrack.util.Logger2.debug(StringDecoder.decode(new byte[]{}, 111),
                    StringDecoder.decode(new byte[]{}, 251));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getEventCount() {
        // Counts rows with a COUNT query on the readable database.
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                StringDecoder.decode(new byte[]{}, 82));
    }

    /**
     * Lets code outside the instance reach the private writeEvent.
     */
    public static void insertEvent(EventStore store, Event event) {
        store.writeEvent(event);
    }

    public static EventStore getInstance() {
        if (instance == null) {
            // Goes through init, so the receiver is also registered with the application context.
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    private void writeEvent(Event event) {
        synchronized (dbHelper) {
            // Invalid events are logged with their session id and dropped before the database is
            // opened.
            if (!event.isValid()) {
                com.xiaomi.onetrack.util.Logger2.warn(StringDecoder.decode(new byte[]{}, 168),
                        StringDecoder2.decode(new byte[]{}, 68) + event.getSessionId());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder2.decode(new byte[]{}, 38), event.getEventName());
            values.put(StringDecoder.decode(new byte[]{}, 231), event.getEventId());
            values.put(StringDecoder.decode(new byte[]{}, 56), event.getSessionId());
            values.put(StringDecoder2.decode(new byte[]{}, 1), event.getPriority());
            // The stored time is the moment of insertion, not a time taken from the event.
            values.put(StringDecoder2.decode(new byte[]{}, 176), System.currentTimeMillis());

            // The extras are serialized to JSON text and then encrypted; the size limit below
            // applies to the encrypted bytes.
            byte[] encrypted = encrypt(event.getExtras().toString());
            if (encrypted.length > MAX_BLOB_SIZE) {
                com.xiaomi.onetrack.util.Logger2.error(StringDecoder.decode(new byte[]{}, 131),
                        StringDecoder2.decode(new byte[]{}, 52));
                return;
            }

            values.put(StringDecoder.decode(new byte[]{}, 91), encrypted);
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, hence the check
            // below.
            long rowId = db.insert(StringDecoder2.decode(new byte[]{}, 18), null, values);
            com.xiaomi.onetrack.util.Logger2.debug(StringDecoder.decode(new byte[]{}, 91),
                    StringDecoder.decode(new byte[]{}, 17) + rowId);

            if (rowId != -1) {
                // Counting the rows costs a query, so it runs only when debug logging is on.
                if (com.xiaomi.onetrack.util.Logger2.debugEnabled) {
                    com.xiaomi.onetrack.util.Logger2.debug(StringDecoder2.decode(new byte[]{}, 11),
                            StringDecoder2.decode(new byte[]{}, 3) + getEventCount());
                }

                long now = System.currentTimeMillis();
                // The last event time is saved only for events whose session id equals this one
                // fixed value.
                if (StringDecoder2.decode(new byte[]{}, 94).equals(event.getSessionId())) {
                    SharedPrefs.setLastEventTime(now);
                }
                // Any successful insert turns the flag off; deleteEvents turns it back on once the
                // table is empty.
                UploadPolicy.setEnabled(false);
            }
        }
    }

    /**
     * Double-checked locking means only the first caller builds the instance, while the receiver
     * registration below runs on every call.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        registerActionReceiver(context);
    }

    public synchronized void insertAsync(Event event) {
        // The lock covers only posting the task; the insert itself runs later on the background
        // executor.
        BackgroundExecutor.post(new EventSaveTask(this, event));
    }

    public EventBatch queryEvents(int priority) {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Reads the whole table in the given sort order with no row limit; the loop below
            // decides where the batch stops.
            cursor = db.query(
                    StringDecoder.decode(new byte[]{}, 20),
                    null, null, null, null, null, StringDecoder.decode(new byte[]{}, 31)
            );

            int idIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 174));
            int eidIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 206));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 20));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 103));
            int priIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 114));
            int dataIdx = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 228));
            int timeIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 93));

            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();

            boolean first = true;
            int totalSize = 0;
            int eventCount = 0;
            boolean isComplete = false;

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIdx);
                long timestamp = cursor.getLong(timeIdx);
                String eventName = cursor.getString(eidIdx);

                byte[] dataBytes = cursor.getBlob(dataIdx);
                String dataStr = null;
                if (dataBytes != null) {
                    // A null blob leaves dataStr null.
                    dataStr = decrypt(dataBytes);
                }

                // Only the first row's priority is checked against the requested one
                if (first) {
                    int currentPriority = cursor.getInt(priIdx);
                    // For example, if priority 1 is requested and the first row has priority 2,
                    // the loop stops with nothing collected and the method returns null.
                    if (currentPriority > priority) {
                        com.xiaomi.onetrack.util.Logger2.debug(StringDecoder.decode(new byte[]{}, 19),
                                StringDecoder2.decode(new byte[]{}, 94) + priority
                                        + StringDecoder2.decode(new byte[]{}, 56) + currentPriority);
                        break;
                    }
                    first = false;
                }

                // An exception thrown while parsing leaves the method through the outer catch,
                // which drops the whole batch.
                JSONObject json = new JSONObject(dataStr);
                try {
                    events.put(json);
                    ids.add(id);
                    eventCount++;
                } catch (Exception e) {
                    com.xiaomi.onetrack.util.Logger2.error(StringDecoder.decode(new byte[]{}, 147),
                            StringDecoder2.decode(new byte[]{}, 239), e);
                }

                // With rows of 100000 characters, the total after three rows is 300000, which is
                // below 307200, and the fourth row brings it to 400000, so it is still included
                // before the loop stops; a batch can pass the limit by one row.
                totalSize += dataStr.length();
                if (totalSize >= MAX_BATCH_SIZE) {
                    com.xiaomi.onetrack.util.Logger2.debug(StringDecoder.decode(new byte[]{}, 121),
                            StringDecoder2.decode(new byte[]{}, 192) + totalSize);
                    break;
                }
            }

            // When no row was collected, control falls through to return null.
            if (ids.size() > 0) {
                // isAfterLast is true only when the loop ran out of rows, so nothing is left to
                // send.
                if (cursor.isAfterLast()) {
                    com.xiaomi.onetrack.util.Logger2.debug(StringDecoder2.decode(new byte[]{}, 94),
                            StringDecoder.decode(new byte[]{}, 9));
                    isComplete = true;
                } else {
                    // Otherwise the cursor still sits on the row where the loop stopped, and its
                    // priority decides whether the batch counts as complete.
                    int priority2 = cursor.getInt(priIdx);
                    if (priority2 > priority) {
                        isComplete = true;
                    }
                }
                return new EventBatch(events, eventCount, ids, isComplete);
            }

        } catch (SQLiteBlobTooBigException e) {
            com.xiaomi.onetrack.util.Logger2.error(StringDecoder2.decode(new byte[]{}, 242),
                    StringDecoder2.decode(new byte[]{}, 237), e);
            clearAll();
        } catch (Exception e) {
            com.xiaomi.onetrack.util.Logger2.debug(StringDecoder.decode(new byte[]{}, 43), "", e);
        } finally {
            // Runs on every path, including the early return of a batch.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public void initialize() {
        // Public, so a second call posts another cleanup task.
        BackgroundExecutor.post(new OldRecordCleanTask(this));
    }

    public int deleteEvents(ArrayList<Long> idList) {
        synchronized (dbHelper) {
            // A null or empty list returns 0 without opening the database and leaves the upload
            // flag as it was.
            if (idList == null || idList.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Where clause listing every given row id
                int neededCapacity = (Long.toString(idList.get(0)).length() + 1) * idList.size() + 16;
                StringBuilder whereClause = new StringBuilder(neededCapacity);
                whereClause.append(StringDecoder.decode(new byte[]{}, 168))
                        .append(StringDecoder2.decode(new byte[]{}, 49)).append(idList.get(0));

                // The first id was already appended, so each later id goes after a separator.
                for (int i = 1; i < idList.size(); i++) {
                    whereClause.append(StringDecoder2.decode(new byte[]{}, 28)).append(idList.get(i));
                }
                whereClause.append(StringDecoder.decode(new byte[]{}, 253));

                // Returns the number of rows actually removed, which may be below idList.size() if
                // some ids were already gone.
                int deletedRows = db.delete(StringDecoder2.decode(new byte[]{}, 49), whereClause.toString(), null);
                com.xiaomi.onetrack.util.Logger2.debug(StringDecoder.decode(new byte[]{}, 33),
                        StringDecoder2.decode(new byte[]{}, 157) + deletedRows);

                long remaining = getInstance().getEventCount();
                // Uploading is turned back on only when no events remain.
                if (remaining == 0) {
                    UploadPolicy.setEnabled(true);
                } else {
                    UploadPolicy.setEnabled(false);
                }

                com.xiaomi.onetrack.util.Logger2.debug(
                        StringDecoder2.decode(new byte[]{55, 90, 118, 43, 107, 79, 83, 112, 121, 75, 98, 72, 111, 77, 87, 51, 10}, 168),
                        StringDecoder.decode(new byte[]{}, 98) + remaining);
                return deletedRows;

            } catch (Exception e) {
                // Errors are logged and 0 is returned, and the upload flag is left unchanged.
                com.xiaomi.onetrack.util.Logger2.error(StringDecoder2.decode(new byte[]{}, 29),
                        StringDecoder2.decode(new byte[]{}, 55) + e);
                return 0;
            }
        }
    }

    public static byte[] encrypt(String data) {
        // The key is rebuilt on every call as hex text of the key material, and its characters
        // become the AES key bytes.
        String key = com.xiaomi.onetrack.crypto.DigestUtils.toHex(
                com.xiaomi.onetrack.crypto.StringCodec.getKeyMaterial(), true);
        // data.getBytes() uses the platform default charset, which decrypt relies on when it
        // rebuilds the string.
        return com.xiaomi.onetrack.crypto.AesCipher.encrypt(
                data.getBytes(),
                key.getBytes()
        );
    }

    public static String decrypt(byte[] data) {
        // The key is derived exactly as in encrypt, so only blobs written by encrypt can be read
        // back.
        String key = com.xiaomi.onetrack.crypto.DigestUtils.toHex(
                com.xiaomi.onetrack.crypto.StringCodec.getKeyMaterial(), true);
        byte[] decrypted = com.xiaomi.onetrack.crypto.AesCipher.decrypt(
                data,
                key.getBytes()
        );
        // The bytes are turned into text with the default charset, mirroring getBytes() in
        // encrypt.
        return new String(decrypted);
    }
}
