/*
 * Keeps an in-memory cache of per-key EventRecord objects backed by a SQLite database, and answers
 * typed configuration lookups against it. Reads go through getEntry or findEntry. Either one calls
 * loadEntry when a key is missing from the cache or its reload flag is true. loadEntry runs a
 * QueryTask on the HandlerWorker thread and waits up to five seconds for it. Writes go through
 * saveAsync, which posts a BatchTask; saveEntries then flags each written key so the next read
 * reloads it. Caller threads and the worker share both concurrent maps, and InstanceHolder holds a
 * single shared instance.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.cache.HandlerWorker;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class ConfigManager2 {
    /**
     * Fallback that getPercent and getLimit return when no usable value is found. It is also the
     * upper bound getPercent accepts.
     */
    private static final int DEFAULT_PERCENT = 100;
    private static final String NULL_TAG = null;
    /**
     * Created against the application context in the private constructor. saveEntries uses it, and
     * the static getDbHelper hands it out.
     */
    private DatabaseHelper dbHelper;
    /**
     * Records already loaded, keyed by the lookup key (event type or package name). Only loadEntry
     * puts entries here.
     */
    private ConcurrentHashMap<String, EventRecord> cache = new ConcurrentHashMap<>();
    /**
     * Per-key reload marker: saveEntries sets it to true after writing a key, and loadEntry sets
     * it to false after a successful load. A key absent from this map counts as current, so only a
     * cache miss loads it.
     */
    private ConcurrentHashMap<String, Boolean> reloadFlags = new ConcurrentHashMap<>();
    private ConfigManager2() {
        this.dbHelper = new DatabaseHelper(AppContext.getContext());
    }

    /**
     * The task argument is ignored; this constructor only runs the private one.
     */
    public ConfigManager2(BatchTask task) {
        this();
    }

    /**
     * INSTANCE is built when the holder class is first initialized. The JVM does that once and
     * thread-safely, so no DatabaseHelper is created before getInstance is first called.
     */
    public static class InstanceHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2(null);
        private InstanceHolder() {
        }

        public static ConfigManager2 get() {
            return INSTANCE;
        }
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Static bridge to the private helper, so code holding a manager reference can open the same
     * database.
     */
    public static DatabaseHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    /**
     * The raw list is passed on unchecked. Any element that is not an EventRecord throws
     * ClassCastException inside saveEntries' try, which rolls back the whole batch.
     */
    public static void saveRecords(ConfigManager2 manager, ArrayList records) {
        manager.saveEntries(records);
    }

    public static int readPercent(JSONObject json) {
        return getPercent(json);
    }

    /**
     * Defaults to 100 when the field is absent or not numeric. Values outside 0..100 also fall
     * back to 100: for example, 150 gives 100, -5 gives 100, and 40 gives 40. optInt with a
     * fallback does not throw, so the catch only guards against a null json.
     */
    private static int getPercent(JSONObject json) {
        int percent = DEFAULT_PERCENT;
        try {
            int value = json.optInt(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 152), DEFAULT_PERCENT);
            if (value >= 0 && value <= 100) {
                percent = value;
            }
        } catch (Exception e) {
            Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 137), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 66) + e.getMessage());
        }
        return percent;
    }

    // Writes the records in one transaction, updating rows that already exist and inserting the rest
    private void saveEntries(ArrayList<EventRecord> records) {
        // Starts as null so that, if getWritableDatabase fails, the cleanup skips endTransaction
        // because no transaction was begun.
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The same selection, bound to record.key, is used for both the existence count and
            // the update, so both touch the same rows.
            String selection = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 41);
            for (EventRecord record : records) {
                ContentValues values = new ContentValues();
                values.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 186), record.key);
                values.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 126), record.timestamp);
                // Optional columns are only put when present. On an update this leaves the stored
                // params or content unchanged instead of clearing them.
                if (record.params != null) {
                    values.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 117), record.params.toString());
                }
                if (record.content != null) {
                    values.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 155), record.content);
                }
                // The row count picks the write. For example, a count of 1 means update rewrites
                // the matching row, while 0 means insert adds a new one.
                long count = DatabaseUtils.queryNumEntries(db, u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 2), selection, new String[]{record.key});

                if (count > 0) {
                    int affected = db.update(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 79), values, selection, new String[]{record.key});
                    Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 150), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 40) + affected);
                } else {
                    long rowId = db.insert(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 43), null, values);
                    Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 8), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 163) + rowId);
                }
                // Flags the key so the next getEntry or findEntry reloads it instead of serving
                // the old cached record. The flag is set before commit, so if a later record fails
                // and the batch rolls back, earlier keys stay flagged, which only causes an extra
                // reload.
                this.reloadFlags.put(record.key, true);
            }
            // Without this mark, endTransaction rolls back every write in the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 8), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 112), e);
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endError) {
                    Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 22), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 11) + endError);
                }
            }
            return;
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endError) {
                    Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 123), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 193) + endError);
                }
            }
            throw t;
        }
        // Reached only after setTransactionSuccessful, so ending the transaction here commits the
        // batch.
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 126), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 3) + e);
            }
        }
    }

    /**
     * Posts a shallow copy of the list, so later additions or removals by the caller do not change
     * the batch. The save runs later on the worker and this method returns at once.
     */
    public void saveAsync(List<EventRecord> tags) {
        HandlerWorker.post(new BatchTask(this, new ArrayList<>(tags)));
    }


    /**
     * Blocks the caller until the worker has run the DeleteTask. An interrupt or a failure inside
     * the task is printed and swallowed, so the caller cannot tell whether the delete happened.
     */
    public void refreshSync(final String tag) {
        FutureTask<Void> future = new FutureTask<>(new DeleteTask(this, tag), null);
        HandlerWorker.post(future);
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * findEntry picks the element of the eventType record's array whose name field equals keyName,
     * then key is read from it. No element gives defaultVal. A missing key or a value getBoolean
     * cannot convert throws JSONException, which is caught and also gives defaultVal.
     */
    public boolean getBoolean(String eventType, String keyName, String key, boolean defaultVal) {
        try {
            JSONObject result = findEntry(eventType, keyName);
            if (result == null) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 217), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 125));
                return defaultVal;
            }
            return result.getBoolean(key);
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 20), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 255) + e.toString());
            return defaultVal;
        }
    }

    /**
     * Same lookup as getBoolean. getInt also accepts numeric strings and truncates doubles, so 3.9
     * becomes 3; any other value ends in the catch and returns defaultVal.
     */
    public int getInt(String eventType, String keyName, String key, int defaultVal) {
        try {
            JSONObject returnObject = findEntry(eventType, keyName);
            if (returnObject == null) {
                Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 219), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 119));
                return defaultVal;
            }
            return returnObject.getInt(key);
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 35), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 128) + e.toString());
            return defaultVal;
        }
    }

    /**
     * Same lookup and fallbacks as getInt, with long coercion.
     */
    public long getLong(String eventType, String keyName, String key, long defaultVal) {
        try {
            JSONObject result = findEntry(eventType, keyName);
            if (result == null) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 86), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 66));
                return defaultVal;
            }
            return result.getLong(key);
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 187), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 99) + e.toString());
            return defaultVal;
        }
    }

    /**
     * Same lookup and fallbacks; integers and numeric strings are widened or parsed to double.
     */
    public double getDouble(String eventType, String keyName, String key, double defaultVal) {
        try {
            JSONObject result = findEntry(eventType, keyName);
            if (result == null) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 96), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 93));
                return defaultVal;
            }
            return result.getDouble(key);
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 191), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 154) + e.toString());
            return defaultVal;
        }
    }

    /**
     * Reads straight from the record's top-level params rather than the nested array that
     * findEntry searches. has() guards an absent key, and optBoolean gives false for non-boolean
     * values, so every failure path answers false.
     */
    public boolean isEnabled(String eventType, String keyName) {
        try {
            EventRecord record = getEntry(eventType);
            if (record != null
                    && record.params != null && record.params.has(keyName)) {
                return record.params.optBoolean(keyName);
            }
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 121), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 12) + e.toString());
        }
        return false;
    }

    /**
     * Same lookup. getString converts non-string values such as numbers to their text form, so
     * only an absent or null key falls to defaultVal.
     */
    public String getString(String eventType, String keyName, String key, String defaultVal) {
        try {
            JSONObject result = findEntry(eventType, keyName);
            if (result == null) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 207), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 130));
                return defaultVal;
            }
            return result.getString(key);
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 219), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 13) + e.toString());
            return defaultVal;
        }
    }

    /**
     * An empty pkgName returns 100 without touching the cache. An entry value of -1 cannot be told
     * apart from a missing one: both fall back to the record's category. For example, an entry
     * value of 30 returns 30, while no entry with category 50 returns 50.
     */
    public long getLimit(String pkgName, String versionName) {
        if (TextUtils.isEmpty(pkgName)) {
            return DEFAULT_PERCENT;
        }

        try {
            // Only a cache miss loads here; a flagged key is reloaded later by findEntry inside
            // getInt.
            if (this.cache.get(pkgName) == null) {
                loadEntry(pkgName);
            }
            // If loading produced no record, the method skips to the fallback of 100 below.
            if (this.cache.get(pkgName) != null) {
                int limit = getInt(pkgName, versionName, u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 186), -1);
                if (limit == -1) {
                    EventRecord item = this.cache.get(pkgName);
                    if (item != null) {
                        StringBuilder limitSb = new StringBuilder();
                        limitSb.append(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 241)).append(item.category);
                        Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 120), limitSb.toString());
                        return item.category;
                    }
                }
                StringBuilder limitSb = new StringBuilder();
                limitSb.append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 52)).append(limit);
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 4), limitSb.toString());
                return limit;
            }
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 207), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 236) + e.toString());
        }
        Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 164), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 179));
        return DEFAULT_PERCENT;
    }

    /**
     * Returns whatever is cached after an optional reload. If the load fails or times out, the
     * previous record (possibly an old one, or null) is returned.
     */
    public EventRecord getEntry(final String eventType) {
        StringBuilder info = new StringBuilder();
        info.append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 80)).append(eventType);
        Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 131), info.toString());
        if (TextUtils.isEmpty(eventType)) {
            return null;
        }
        StringBuilder details = new StringBuilder();
        details.append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 230)).append(this.reloadFlags)
                .append(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 159)).append(this.cache.get(eventType));
        Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 43), details.toString());
        try {
            // containsKey runs before the flag is unboxed, so a key never written by saveEntries
            // does not throw.
            if (this.cache.get(eventType) == null ||
                    (this.reloadFlags.containsKey(eventType)) && this.reloadFlags.get(eventType).booleanValue()) {
                loadEntry(eventType);
            }
        } catch (Exception e) {
            StringBuilder nullAppInfo = new StringBuilder();
            nullAppInfo.append(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 89)).append(e.getMessage());
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 2), nullAppInfo.toString());
        }
        return this.cache.get(eventType);
    }

    /**
     * Waits at most five seconds for the worker. On timeout the exception is logged and the
     * query's late result is discarded, never stored.
     */
    public void loadEntry(String eventType) {
        FutureTask<EventRecord> future = new FutureTask<>(new QueryTask(this, eventType));
        HandlerWorker.post(future);
        try {
            EventRecord record = future.get(5, TimeUnit.SECONDS);
            // A null result leaves both the cache and the flag unchanged, so a flagged key stays
            // flagged and the next read tries again.
            if (record != null) {
                this.cache.put(eventType, record);
                // Clearing the flag is what stops every later read of this key from querying the
                // database again.
                this.reloadFlags.put(eventType, false);
                // record.toString() is only built when debug logging is on.
                if (Logger2.debugEnabled) {
                    StringBuilder loadedInfo = new StringBuilder();
                    loadedInfo.append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 60)).append(eventType)
                            .append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 228)).append(record.toString());
                    Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 83), loadedInfo.toString());
                }
            }
        } catch (Exception e) {
            StringBuilder loadErr = new StringBuilder();
            loadErr.append(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 194)).append(e.toString());
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 103), loadErr.toString());
        }
    }

    /**
     * Returns an empty string both for no record or params and, through optString, for an absent
     * field.
     */
    public String getStringField(String pkgName) {
        EventRecord record = getEntry(pkgName);
        if (record != null && record.params != null) {
            return record.params.optString(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 119));
        }
        return "";
    }

    /**
     * Returns "" only when there is no record; a record whose content is null yields null.
     */
    public String getRawValue(String pkgName) {
        EventRecord item = getEntry(pkgName);
        return item != null ? item.content : "";
    }

    /**
     * optInt gives 0 for an absent or non-numeric field, the same answer as when there is no
     * record.
     */
    public int getIntValue(String pkgName) {
        EventRecord record = getEntry(pkgName);
        if (record != null && record.params != null) {
            return record.params.optInt(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 64));
        }
        return 0;
    }

    /**
     * Returns the first element of the record's params array whose name field equals targetTag.
     * For example, with an array of two objects where only the second matches, index 1 is
     * returned. It returns null for an empty argument, no record, no array, or no match.
     */
    private JSONObject findEntry(String tag, String targetTag) {
        if (!TextUtils.isEmpty(tag)) {
            if (!TextUtils.isEmpty(targetTag)) {
                JSONObject returnObj = null;
                try {
                    // Same reload rule as getEntry, so typed getters also see rows written since
                    // the last load.
                    if (this.cache.get(tag) == null || ((this.reloadFlags.containsKey(tag)) && this.reloadFlags.get(tag).booleanValue())) {
                        loadEntry(tag);
                    }
                    EventRecord record = this.cache.get(tag);
                    if (record != null && record.params != null) {
                        JSONArray infos = record.params.optJSONArray(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 187));
                        if (infos != null) {
                            int i = 0;
                            while (true) {
                                if (i >= infos.length()) {
                                    break;
                                }
                                // A non-object element makes getJSONObject throw. The catch then
                                // returns null even if a later element would have matched.
                                JSONObject obj = infos.getJSONObject(i);
                                // optString yields an empty string for a missing field, and
                                // targetTag is non-empty here, so elements without the field never
                                // match.
                                if (TextUtils.equals(targetTag, obj.optString(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 80)))) {
                                    returnObj = obj;
                                    if (Logger2.debugEnabled) {
                                        StringBuilder logSb = new StringBuilder();
                                        logSb.append(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 0)).append(returnObj != null ? returnObj.toString() : "");
                                        Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 201), logSb.toString());
                                    }
                                    return returnObj;
                                } else {
                                    i++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    StringBuilder errorSb = new StringBuilder();
                    errorSb.append(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 37)).append(e.toString());
                    // Logs through android.util.Log directly rather than through Logger2.
                    Log.e(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 67), errorSb.toString());
                }
                return null;
            }
        }
        return null;
    }
}
