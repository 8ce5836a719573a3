package com.config;

import com.pelvizo.ConfigReader;

/** Config values by key, as the native config reader gives them. */
public class RemoteConfig {

    public static String getValue(String key) {
        return ConfigReader.getConfigValue(key);
    }

    public static String lookupValue(String key) {
        return ConfigReader.getConfigValue(key);
    }
}
