package com.xiaomi.onetrack.cache;

import java.util.ArrayList;

import org.json.JSONArray;

/** One batch of stored events read for upload: their JSON, their row ids and whether it is the last. */
public class Batch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public Batch(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
