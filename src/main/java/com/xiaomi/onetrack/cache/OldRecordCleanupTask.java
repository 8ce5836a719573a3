/*
 * Deletes stored records older than midnight seven days ago, then counts the remaining records and
 * sets the Config ready flag to true only when none remain. The whole job holds the lock on the
 * object returned by EventDatabase.getHelper, so it runs serially with other code that locks the
 * same object.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import stringguard.runtime.internal.codec.text.StringDecoder;
import stringguard.runtime.internal.codec.text.AltStringDecoder;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.util.Logger2;

public class OldRecordCleanupTask implements Runnable {
    public final EventDatabase helper;

    public OldRecordCleanupTask(EventDatabase helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(helper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(helper).getWritableDatabase();
                // 获取一周前的时间，毫秒值
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going back past the start of the year rolls
                // into the previous year. For example, 15:30 on day 100 becomes 00:00 on day 93.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                final long savedate = calendar.getTimeInMillis();

                String where = AltStringDecoder.decode(new byte[]{}, 18);
                String[] whereargs = { Long.toString(savedate) };
                cursor = db.query(AltStringDecoder.decode(new byte[]{}, 179), new String[]{}, where, whereargs, null, null, StringDecoder.decode(new byte[]{}, 156));
                // The query only checks whether any row matches; the delete uses the same where
                // and args and returns the number of rows removed.
                if (cursor.getCount() != 0) {
                    int count = db.delete(AltStringDecoder.decode(new byte[]{}, 199), where, whereargs);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 22) + count);
                }
                long count = EventDatabase.getInstance().count();
                Config.setReady(count == 0L);

                Logger2.info(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 114) + count);
            } catch (Exception e) {
                // Failures are logged and swallowed, so the ready flag stays unchanged when the
                // query, delete or count throws.
                Logger2.warn(StringDecoder.decode(new byte[]{}, 166), AltStringDecoder.decode(new byte[]{}, 195) + e);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
    }
}
