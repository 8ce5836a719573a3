/*
 * Runnable that deletes the rows matching one event id from a table in the database obtained
 * through ConfigManager.getDatabase(owner).
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

public class DeleteEventTask implements Runnable {
    public final ConfigManager owner;
    public final String eventId;

    public DeleteEventTask(ConfigManager owner, String eventId) {
        this.owner = owner;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager.getDatabase(owner).getWritableDatabase();
            String where = StringDecoder2.decode(new byte[]{}, 26);
            // The id goes in as the single bound argument of the where clause, so its text is
            // never spliced into the SQL.
            db.delete(StringDecoder.decode(new byte[]{}, 11), where, new String[]{this.eventId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
