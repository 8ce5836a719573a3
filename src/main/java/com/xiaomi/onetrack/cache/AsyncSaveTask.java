/*
 * A Runnable that hands one tag and its JSON string to EventCache.saveRecord when run.
 */
package com.xiaomi.onetrack.cache;

public class AsyncSaveTask implements Runnable {
    public final String tag;
    public final String jsonStr;

    public AsyncSaveTask(String tag, String jsonStr) {
        this.tag = tag;
        this.jsonStr = jsonStr;
    }

    @Override
    public void run() {
        EventCache.saveRecord(tag, jsonStr);
    }
}
