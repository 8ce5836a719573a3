/*
 * A Runnable that fetches the single remote config named by its id when run.
 */
package com.xiaomi.onetrack.config;

public class RequestTask implements Runnable {
    public final String configId;

    public RequestTask(String configId) {
        this.configId = configId;
    }

    @Override
    public void run() {
        RemoteConfig.fetchConfig(configId);
    }
}
