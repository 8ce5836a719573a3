/*
 * Opens the local SQLite database at schema version 1 and creates its contents with a single
 * statement when the database is first created.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import obfuscated.strings.decoder.core.internal.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = null;

    private static final int DATABASE_VERSION = 1;

    public static final String COLUMN_1 = null;

    public static final String COLUMN_2 = null;

    public static final String COLUMN_3 = null;

    public static final String COLUMN_4 = null;

    public static final String COLUMN_5 = null;

    public static final String COLUMN_6 = null;

    public static final String COLUMN_7 = null;

    public static final String COLUMN_8 = null;

    public DatabaseHelper(Context context) {
        // Passes a null cursor factory and version 1; a higher version would trigger onUpgrade,
        // which leaves the schema unchanged.
        super(context, StringDecoder.decode(new byte[]{}, 204), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so the
        // statement runs once until the database is deleted.
        sQLiteDatabase.execSQL(StringDecoder.decode(new byte[]{}, 203));
        Log.d(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 75));
    }

    /**
     * No schema migrations are performed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }
}
