package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.config.ConfigManager;

/** The upload handler's first start: refreshes the common config once. */
public class StartTask implements Runnable {
    public final RetryHandler handler;

    public StartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getStarted(handler).compareAndSet(false, true)) {
            ConfigManager.refreshConfig();
        }
    }
}
