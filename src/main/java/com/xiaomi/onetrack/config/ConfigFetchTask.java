/*
 * A Runnable that calls ConfigManager.refreshConfig when run.
 */
package com.xiaomi.onetrack.config;

public class ConfigFetchTask implements Runnable {

    @Override
    public void run() {
        ConfigManager.refreshConfig();
    }
}
