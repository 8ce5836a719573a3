package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.records.ReportRecord;

import java.util.ArrayList;

/** The due records of the URL queue read in one round, and whether the queue was read to its end. */
public class EventBatch {
    public final int count;
    public final ArrayList<ReportRecord> records;
    public final boolean isLastBatch;

    public EventBatch(int count, ArrayList<ReportRecord> records, boolean isLastBatch) {
        this.count = count;
        this.records = records;
        this.isLastBatch = isLastBatch;
    }
}
