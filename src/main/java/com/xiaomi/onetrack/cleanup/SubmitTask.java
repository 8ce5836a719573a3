/*
 * When run, queues each record of a records EventBatch into the store one at a time.
 */
package com.xiaomi.onetrack.cleanup;

import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.records.EventBatch;
import com.xiaomi.onetrack.records.ReportRecord;

/** Splits an event that carries URLs into its records and queues each of them. */
public class SubmitTask implements Runnable {
    public final EventStore store;
    public final Event event;

    public SubmitTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // An event of any other type, including a null event, is ignored, and so is a batch whose
        // records are null.
        if (!(event instanceof EventBatch) || ((EventBatch) event).getRecords() == null) {
            return;
        }
        for (ReportRecord record : ((EventBatch) event).getRecords()) {
            EventStore.insertEvent(store, record);
        }
    }
}
