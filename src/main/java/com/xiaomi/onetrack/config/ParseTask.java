package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/** Fetches the config that a newer version was announced for, then lets it be announced again. */
public class ParseTask implements Runnable {
    public final RemoteConfig.ConfigHandler handler;
    public final String configId;

    public ParseTask(RemoteConfig.ConfigHandler handler, String configId) {
        this.handler = handler;
        this.configId = configId;
    }

    @Override
    public void run() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(configId);
        RemoteConfig.fetchConfigs(ids);
        RemoteConfig.getStates().remove(configId);
    }
}
