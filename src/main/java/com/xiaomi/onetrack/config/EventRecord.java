/*
 * Plain holder for one stored record, built by QueryTask from a database row: key, content,
 * timestamp, a category number and optional JSON params.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class EventRecord {
    public String content;
    public String key;
    public long timestamp;
    /**
     * Stays 0 unless a reader sets it; QueryTask fills it from ConfigManager2.readPercent(params).
     */
    public long category = 0;
    /**
     * Left null when the stored params text is null or empty.
     */
    public JSONObject params = null;

    @Override // java.lang.Object
    public String toString() {
        // Key, content and params are wrapped in single quotes, while category and timestamp are
        // not; a null params prints as null.
        return u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 112) + this.key + "'"
                + u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 166) + this.category
                + u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 137) + this.timestamp
                + u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 243) + this.content + "'"
                + u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 185) + this.params + "'}";
    }
}
