/*
 * Keeps event records in one SQLite table and returns them in batches of those due for another
 * try. A lazily created singleton owns one DatabaseHelper. The loading, inserting, deleting and
 * updating methods all lock on that helper, so they never overlap. loadEvents reads rows in a
 * fixed order, keeps the rows whose retry level and age make them due, and stops after BATCH_SIZE
 * accepted rows. deleteByIds and updateStatus act on rows picked by id, and deleteExpired purges
 * rows that match a level condition. Building the instance posts a background cleaner task, and
 * listener work is posted to the same poster.
 */
package com.xiaomi.onetrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.model.EventItem;
import com.xiaomi.onetrack.schedule.QueryResult;
import com.xiaomi.onetrack.thread.ThreadPoster;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.Logger2;

import protect.strings.runtime.decode.impl.StringDecoder;
import protect.strings.runtime.decode.impl.StringDecoder2;

import java.util.ArrayList;

/**
 * Not built directly: the private constructor is reached only through init or getInstance, so one
 * DatabaseHelper serves the whole process.
 */
public class EventDatabase {
    private static final String TAG = null;
    private static final String LOG_TAG = null;

    private final DatabaseHelper helper;
    /**
     * Written once inside init's locked block and read by getInstance.
     */
    private static EventDatabase instance;

    private static final int MAX_CACHE_BYTES = 200 * 1024;
    private static final int MAX_AGE_DAYS = 7;
    private static final int MAX_AGE_SECONDS = 5 * 60;
    /**
     * 重试级别上限，达到该级别的事件不再被加载
     */
    private static final int MAX_LEVEL = 4;
    /**
     * 从数据库获取批量数据量阈值
     */
    private static final int BATCH_SIZE = 100;

    /**
     * Opening the helper here does not open the database file; SQLiteOpenHelper defers that to the
     * first getReadableDatabase or getWritableDatabase call.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.helper = new DatabaseHelper(context);
        // Runs once per instance, so the cleaner is posted once, as soon as the singleton exists.
        scheduleCleanup();
    }

    /**
     * Passing a null where clause to delete removes every row of the table. Failures are printed
     * and swallowed. It is called only from loadEvents' blob recovery, which already holds the
     * helper lock.
     */
    private void clearAll() {
        try {
            helper.getWritableDatabase()
                    .delete(StringDecoder2.decode(new byte[]{}, 228), null, null);
            Logger2.i(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 99));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载事件
     *
     * @return QueryResult
     */
    public QueryResult loadEvents() {
        // Holding the helper monitor keeps inserts and deletes from other threads out while the
        // cursor is walked.
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String table = StringDecoder.decode(new byte[]{}, 66);
                String orderBY = StringDecoder.decode(new byte[]{}, 41);
                // All columns, no filter and a fixed sort order, so the due-check below is done in
                // Java row by row, not in SQL.
                cursor = db.query(table, null, null, null,
                        null, null, orderBY);
                int index_event_type = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 188));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 32));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 29));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 114));
                int index_time = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 30));
                int index_app_id = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 204));
                int index_level = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 153));
                ArrayList<EventItem> eventItemList = new ArrayList<>();
                int count = 0;
                // Taken once so that every row is measured against the same moment.
                long currentTime = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int level = cursor.getInt(index_level);
                    long eventTime = cursor.getLong(index_time);
                    // Rows that are not due are skipped without being counted, so a batch can scan
                    // far more than BATCH_SIZE rows.
                    if (isRetryDue(currentTime, eventTime, level)) {
                        int eventTypeCode = cursor.getInt(index_event_type);
                        String appId = cursor.getString(index_app_id);
                        EventItem eventItem = new EventItem();
                        eventItem.setAppId(appId);
                        eventItem.setEventType(eventTypeCode);
                        eventItem.setTimestamp(eventTime);
                        eventItem.setPriority(level);
                        eventItemList.add(eventItem);
                        // Only accepted rows count. The hundredth accepted row ends the scan
                        // early, with the cursor still on that row.
                        if (++count >= BATCH_SIZE) {
                            break;
                        }
                    }
                }
                if (eventItemList.size() > 0) {
                    Logger2.i(StringDecoder.decode(new byte[]{124, 24, 85, 58, 84, 61, 73, 38, 84, 25, 120, 22, 119, 16, 117, 7}, 61), StringDecoder.decode(new byte[]{18, 119, 3, 35, 66, 38, 6, 107, 4, 106, 3, 119, 24, 106, 74, 57, 80, 42, 79, 111, 85}, 117) + eventItemList.size());
                    // After an early break the cursor is not after the last row, so the result is
                    // flagged as possibly having more rows. When moveToNext drains the cursor, the
                    // flag is true.
                    if (cursor.isAfterLast()) {
                        Logger2.i(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 60));
                        //已查询到表尾
                        return new QueryResult(count, eventItemList, true);
                    } else {
                        return new QueryResult(count, eventItemList, false);
                    }
                }
                // Reached when no row was due: count 0, an empty list and the end flag true.
                return new QueryResult(count, eventItemList, true);
            } catch (SQLiteBlobTooBigException blobTooBigException) {
                Logger2.w(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 176), blobTooBigException);
                // Wipes the whole table so the next load does not hit the oversized row again; the
                // method then falls through and returns null.
                clearAll();
            } catch (Exception e) {
                Logger2.i(StringDecoder.decode(new byte[]{}, 47), "", e);
            } finally {
                // 关闭游标，避免资源泄漏
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Every exception path ends here, so callers must tell null (failure) apart from an
            // empty result (nothing due).
            return null;
        }
    }

    /**
     * 异步执行清理任务
     */
    public void scheduleCleanup() {
        // Only posts the task; the cleanup runs later on whatever thread ThreadPoster uses.
        ThreadPoster.post(new OldRecordCleaner(this));
    }

    /**
     * 删除符合条件的记录
     */
    public void deleteExpired() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                String where = StringDecoder.decode(new byte[]{}, 240);
                // The single where argument is MAX_LEVEL as text, "4".
                String[] whereArgs = {Long.toString(MAX_LEVEL)};
                SQLiteDatabase db = helper.getWritableDatabase();
                String table = StringDecoder.decode(new byte[]{}, 73);
                // An empty projection is enough here, because the query only checks whether any
                // row matches before the delete runs.
                cursor = db.query(table, new String[]{}, where, whereArgs, null, null,
                        StringDecoder.decode(new byte[]{}, 179));
                // Skips the delete and its log line when nothing matches the condition.
                if (cursor.getCount() != 0) {
                    int deleteCount = db.delete(StringDecoder.decode(new byte[]{}, 227), where, whereArgs);
                    Logger2.i(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 241) + deleteCount);
                }
                if (Logger2.debugEnabled) {
                    // The count is computed only when debug logging is on, which spares a table
                    // scan in normal runs.
                    Logger2.i(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 46) + getEventCount());
                }
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 46) + e);
            } finally {
                // 确保cursor被关闭，避免资源泄漏
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * 获取事件数据库中事件的总数。
     *
     * @return 事件数据库中事件的总数。
     */
    public long getEventCount() {
        // Not synchronized itself. Callers inside the locked methods get a count that is
        // consistent with their own write.
        String table = StringDecoder2.decode(new byte[]{}, 166);
        SQLiteDatabase db = helper.getReadableDatabase();
        // DatabaseUtils.queryNumEntries runs a COUNT over the table and returns a long.
        return DatabaseUtils.queryNumEntries(db, table);
    }

    /**
     * Static bridge that hands the private helper to code outside this class.
     */
    public static DatabaseHelper getHelper(EventDatabase database) {
        return database.helper;
    }

    /**
     * Static bridge to the private insert; it inherits that method's lock and its -1 on failure.
     */
    public static long insert(EventDatabase database, EventItem event) {
        return database.insert(event);
    }


    /**
     * 获取EventDatabase实例
     *
     * @return EventDatabase实例
     */
    public static EventDatabase getInstance() {
        // An unlocked fast path. The locked re-check in init guarantees that only one instance is
        // built.
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }


    /**
     * 初始化eventdatabase，使用双重检查锁定模式。
     * 如果eventdatabase已经初始化，则直接返回。
     * 在初始化过程中，使用synchronized块防止多线程同时初始化eventdatabase。
     * 
     * @param context 应用上下文，当前未使用。
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                // A second check under the class lock, in case another thread created the instance
                // between the outer check and acquiring the lock.
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * 注册事件监听器
     *
     * @param event 需要异步处理的事件
     */
    public void registerListener(final Event event) {
        // Throwables from posting are only logged, so registering never throws to the caller.
        try {
            // 提交异步任务
            ThreadPoster.post(new ListenerTask(this, event));
        } catch (Throwable e) {
            Logger2.i(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 135) + e.getMessage());
        }
    }

    /**
     * 向数据库中插入单条事件。
     *
     * @param event 要插入的事件项目。
     * @return 插入的行ID，如果插入失败则返回-1。
     */
    private long insert(final EventItem event) {
        synchronized (helper) {
            long eventId = -1;
            try {
                // 在插入之前，检查传入的事件对象是否有效，如果无效则直接返回-1。
                if (!event.isValid()) {
                    Logger2.d(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 193) + event.getSourceName());
                    return eventId;
                }
                // 获取数据库实例，准备插入操作。
                SQLiteDatabase db = helper.getWritableDatabase();
                // Five values are written. The level column read by loadEvents is not set here, so
                // new rows take the table default.
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder2.decode(new byte[]{}, 41), event.getKey());
                contentValues.put(StringDecoder.decode(new byte[]{}, 237), event.getToken());
                contentValues.put(StringDecoder.decode(new byte[]{}, 70), event.getSourceName());
                contentValues.put(StringDecoder.decode(new byte[]{}, 30), event.getTimestamp());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 56), event.getAppId());
                // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, so
                // eventId is -1 in that case as well.
                eventId = db.insert(StringDecoder.decode(new byte[]{}, 182), null, contentValues);
                Logger2.i(
                        StringDecoder.decode(new byte[]{}, 66),
                        StringDecoder.decode(new byte[]{}, 126) + eventId);
                if (Logger2.debugEnabled) {
                    Logger2.i(
                            StringDecoder2.decode(new byte[]{}, 163),
                            StringDecoder.decode(new byte[]{}, 242) + getEventCount());
                }
            } catch (Throwable e) {
                Logger2.i(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 114) + e.getMessage());
                // Any throwable, including errors, maps to -1, so callers see one failure value.
                return -1;
            }
            return eventId;
        }
    }


    /**
     * 根据id列表删除事件
     *
     * @param idList 要删除的事件id列表
     * @return 删除的行数
     */
    public int deleteByIds(ArrayList<Integer> idList) {
        synchronized (helper) {
            int deleteCount = 0;
            // A null or empty list returns 0 without opening the database.
            if (idList == null || idList.size() == 0)
                return deleteCount;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Sizes the builder from the digit count of the first id. For example, ids [7, 12,
                // 305] give 3*(1+1)+16=22. Longer ids just make the builder grow.
                int eventCapacity = (idList.size() * (Long.toString(idList.get(0)).length() + 1) + 16);
                StringBuilder builder = new StringBuilder(eventCapacity);
                builder.append(StringDecoder2.decode(new byte[]{}, 222));
                builder.append(StringDecoder2.decode(new byte[]{}, 95));
                // The first id goes in before the loop so the separator appears only between ids.
                // For [7, 12, 305] the clause gets 7, then separator+12, then separator+305.
                builder.append(idList.get(0));
                for (int pos = 1; pos < idList.size(); pos++) {
                    builder.append(StringDecoder.decode(new byte[]{}, 57));
                    builder.append(idList.get(pos));
                }
                builder.append(StringDecoder.decode(new byte[]{}, 185));
                // The ids are placed straight into the where clause as integers, so no whereArgs
                // are passed.
                deleteCount = db.delete(StringDecoder2.decode(new byte[]{}, 64), builder.toString(), null);
                Logger2.i(StringDecoder.decode(new byte[]{12, 104, 37, 74, 36, 77, 57, 86, 36, 105, 8, 102, 7, 96, 5, 119}, 77), StringDecoder.decode(new byte[]{}, 64) + deleteCount);
                if (Logger2.debugEnabled) {
                    Logger2.i(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 252) + getEventCount());
                }
            } catch (Exception e) {
                Logger2.w(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 86) + e);
                // A failure returns 0, which callers cannot tell apart from "no matching rows".
                return 0;
            }
            return deleteCount;
        }

    }

    /**
     * 在一个事务中为列表中的每个id执行一条SQL语句
     *
     * @param eventIds 事件id列表
     */
    public void updateStatus(ArrayList<Integer> eventIds) {
        synchronized (helper) {
            try {
                // A null or empty list returns before any transaction is started.
                if (eventIds == null || eventIds.size() <= 0) return;
                StringDecoder.decode(new byte[]{}, 30);
                String sql = StringDecoder2.decode(new byte[]{}, 63);
                SQLiteDatabase db = null;
                // 0: 正常完成, 1: 已处理异常, 2: 抛出了其他错误
                int outcome = 2;
                try {
                    // 获取数据库
                    db = helper.getWritableDatabase();
                    // 开始事务
                    db.beginTransaction();
                    for (int id : eventIds) {
                        // Fills the template with four fixed strings and the id, giving one
                        // statement per id, all inside the same transaction.
                        db.execSQL(String.format(sql,
                                StringDecoder.decode(new byte[]{}, 194),
                                StringDecoder.decode(new byte[]{}, 78),
                                StringDecoder.decode(new byte[]{}, 190),
                                StringDecoder.decode(new byte[]{}, 121), id));
                    }
                    // 事务提交
                    db.setTransactionSuccessful();
                    // Set only after every statement ran and the transaction was marked
                    // successful.
                    outcome = 0;
                } catch (Exception e) {
                    Logger2.w(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 214) + e.getMessage());
                    outcome = 1;
                } finally {
                    // 结束事务
                    if (db != null) {
                        try {
                            // endTransaction commits only if setTransactionSuccessful was reached.
                            // Otherwise it rolls back every update from the loop, so the batch
                            // applies all or nothing.
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            // The outcome recorded earlier picks which warning describes a failure
                            // while ending or closing.
                            if (outcome == 0) {
                                Logger2.w(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 126) + e.getMessage());
                            } else if (outcome == 1) {
                                Logger2.w(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 105) + e.getMessage());
                            } else {
                                Logger2.w(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 116) + e.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // The outer catch covers anything thrown outside the inner try, so the method
                // never throws.
                Logger2.i(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 175) + e.getMessage());
            }
        }
    }


    /**
     * 检查是否应该重试事件。
     * 如果事件的重试级别大于0并且当前级别小于4，则根据重试间隔和事件时间戳判断是否到达重试条件。
     *
     * @param currentTime 当前时间戳，用于计算时间差。
     * @param eventTime   事件发生的时间戳。
     * @param level       事件的重试级别，用于计算重试间隔。
     * @return 如果事件应该重试则返回true，否则返回false。
     */
    public boolean isRetryDue(long currentTime, long eventTime, int level) {
        // 如果事件级别小于等于0，则直接视为可重试
        if (level <= 0) {
            // Levels of zero or below are always due, whatever the event's age.
            return true;
        }
        // 如果事件级别小于最大级别，则根据重试间隔判断是否到达重试时间
        if (level < MAX_LEVEL) {
            // Levels 1 to 3 map to policy slots 0 to 2. For example, level 2 asks for
            // getInterval(1), and the event is due once the absolute gap between the two times
            // reaches that value, even if the clock moved backwards.
            int interval = UploadPolicy.getInterval(level - 1);
            // 返回当前时间与事件时间的差值是否大于等于重试间隔
            return Math.abs(currentTime - eventTime) >= interval;
        }
        // 如果事件级别达到或超过最大级别，则不需要重试
        return false;
    }


    /**
     * 数据库帮助类，用于创建和打开应用程序的事件数据库。
     * <p>
     * 该类继承自SQLiteOpenHelper。
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_EVENTS = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_COUNT = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE2 = null;
        public static final String COLUMN_STATUS2 = null;

        private static final int DATABASE_VERSION = 1;
        private static final String SCHEMA_SQL = null;

        public DatabaseHelper(Context context) {
            // A null cursor factory uses the default cursors, and version 1 is what decides
            // whether onCreate or onUpgrade runs.
            super(context, StringDecoder.decode(new byte[]{}, 96), null, DATABASE_VERSION);
        }

        /**
         * Runs once, when the database file is first created, and executes the single creation
         * statement.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // 执行创建表的SQL语句
            db.execSQL(StringDecoder2.decode(new byte[]{}, 252));
        }

        /**
         * SQLiteOpenHelper calls this only when the requested version exceeds the stored one,
         * which does not happen while the version stays 1.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 不做处理
        }
    }


}
