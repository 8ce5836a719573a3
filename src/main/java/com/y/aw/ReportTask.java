/*
 * Delayed task posted by BaseLoader.scheduleReport that asks TaskManager.retryAfterDelay about its
 * key and, for a paid record, removes the key from the store and from the record's channel entry.
 */
package com.y.aw;

import app.res.strings.codec.decoder.StringDecoder;
import callback.ArgsCallback;
import app.ui.dialog.TaskManager;
import app.lifecycle.pay.order.OrderDetail;
import app.lifecycle.pay.order.OrderRecord;

public class ReportTask implements Runnable {
    public final String key;


    /**
     * The loader argument is not kept.
     */
    public ReportTask(BaseLoader base, String key) {
        this.key = key;
    }

    @Override
    public void run() {
        TaskManager.getInstance().retryAfterDelay(this.key, new ArgsCallback() {
            @Override
            public void onResult(OrderRecord record, OrderDetail detail) {
                // A null or unpaid record leaves the key in place.
                if (record != null && record.isPaid()) {
                    TaskManager.getInstance().removeFromStore(StringDecoder.decode(new byte[]{}, 131), ReportTask.this.key);
                    TaskManager.getInstance().removeEntry(record.getChannel(), ReportTask.this.key);
                }
            }
        });
    }
}
