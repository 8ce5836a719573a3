/*
 * Runnable that deletes the stored rows matching one key, using the writable database of the
 * helper's DB helper. Any exception is printed and swallowed, so the caller never learns whether
 * the delete succeeded.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class DeleteTask implements Runnable {
    public final ConfigManager2 helper;
    public final String key;

    public DeleteTask(ConfigManager2 helper, String key) {
        this.helper = helper;
        this.key = key;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(this.helper).getWritableDatabase();
            String selection = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 255);
            // The key is passed as a bound selection argument rather than joined into the
            // selection string.
            db.delete(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 25), selection, new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
