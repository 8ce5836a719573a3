/*
 * A singleton holding the server host. The upload and config URLs are rebuilt on each call by
 * adding a fixed path to the current host.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import org.json.JSONObject;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

/** The server addresses of the pipeline: a built-in host that the fetched common config may replace. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    /**
     * Volatile, so a host set by updateConfig on one thread is seen by the next URL built on any
     * thread.
     */
    private volatile String host = StringDecoder.decode(new byte[]{}, 44);

    public static AppConfig getInstance() {
        return instance;
    }

    public String getUploadUrl() {
        return host + StringDecoder2.decode(new byte[]{}, 45);
    }

    public String getConfigUrl() {
        return host + StringDecoder2.decode(new byte[]{}, 46);
    }

    public void updateConfig(JSONObject config) {
        String newHost = config.optString(StringDecoder.decode(new byte[]{}, 47));
        // optString returns "" for a missing key, so a config without a host keeps the current
        // one.
        if (!TextUtils.isEmpty(newHost)) {
            host = newHost;
        }
    }
}
