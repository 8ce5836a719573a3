/*
 * SQLiteOpenHelper for the event database: the constructor fixes its name and version, onCreate
 * runs one create statement and logs it, and onUpgrade does nothing.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

public class EventDbHelper extends SQLiteOpenHelper {
    private static final String tableName = null;  // 占位
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so existing tables would
     * keep their old shape.
     */
    private static final int DB_VERSION = 1;

    public static final String PLACEHOLDER_A = null;
    public static final String PLACEHOLDER_B = null;
    public static final String PLACEHOLDER_C = null;
    public static final String PLACEHOLDER_D = null;
    public static final String PLACEHOLDER_E = null;
    public static final String PLACEHOLDER_F = null;
    public static final String PLACEHOLDER_G = null;
    public static final String PLACEHOLDER_H = null;

    public EventDbHelper(Context context) {
        // A null cursor factory selects the default cursor.
        super(context, StringDecoder2.decode(new byte[]{}, 41), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
        // getWritableDatabase or getReadableDatabase call.
        String createSql = StringDecoder.decode(new byte[]{}, 197);
        db.execSQL(createSql);
        Log.d(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 193));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 无升级逻辑
    }
}
