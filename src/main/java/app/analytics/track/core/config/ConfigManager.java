package app.analytics.track.core.config;

import android.text.TextUtils;

import app.analytics.report.AnalyticsReporter;
import app.analytics.report.RemoteConfig;
import app.executor.TaskExecutor;
import app.http2.HttpClientManager;
import app.http2.HttpResponse;
import app.quaviren.KeyValueStore;
import app.quaviren.Logger2;
import app.quaviren.TimeSync;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Settings, counters and extra event params of the own event reporter (app.analytics.report), kept in the key-value store. */
public class ConfigManager {
    public static final String TAG = "ReportConfig";
    public static final String CONFIG_KEY = "report_remote_config";
    public static final String VERSION_KEY = "report_config_version";
    public static final String SESSION_PARAMS_KEY = "report_session_params";
    public static final String PENDING_PARAMS_KEY = "report_common_params";
    public static final String FETCH_TIME_KEY = "report_config_fetch_time";

    public static ConfigManager instance;

    /** Address of the reporter's remote config; it is nowhere in the code, so it stays empty unless set. */
    public String configUrl = "";
    public HashMap<String, Object> sessionParams = new HashMap<>();
    public HashMap<String, Object> pendingParams = new HashMap<>();

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void saveInt(String key, int value) {
        KeyValueStore.putInt(key, value);
    }

    /** Adds step to the stored counter and returns its new value. */
    public int incrementCounter(String key, int step) {
        int value = KeyValueStore.getInt(key, 0) + step;
        KeyValueStore.putInt(key, value);
        return value;
    }

    /** Version of the stored remote config, 0 while none has been fetched. */
    public int getStoredVersion() {
        return KeyValueStore.getInt(VERSION_KEY, 0);
    }

    /** Fetches the remote config; a good answer is stored with its version and hands its event lists to RemoteConfig. */
    public void fetchRemoteConfig() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = HttpClientManager.getInstance().get(configUrl);
                    if (response.getStatusCode() != 200 || response.getBody() == null) {
                        Logger2.log(TAG, "config fetch failed: " + response.getStatusCode());
                        return;
                    }
                    String body = new String(response.getBody(), "UTF-8");
                    JSONObject config = new JSONObject(body);
                    KeyValueStore.putString(CONFIG_KEY, body);
                    KeyValueStore.putInt(VERSION_KEY, config.optInt("version"));
                    updateLastFetchTime();
                    RemoteConfig.getInstance().start();
                } catch (Throwable e) {
                    Logger2.log(TAG, "config fetch failed: " + e);
                }
            }
        });
    }

    public void updateLastFetchTime() {
        KeyValueStore.putLong(FETCH_TIME_KEY, TimeSync.getInstance().now().getTime());
    }

    /** Takes the session params from a JSON object text and keeps them. */
    public void parseAndStoreParams(String config) {
        try {
            sessionParams = toMap(new JSONObject(config));
            KeyValueStore.putString(SESSION_PARAMS_KEY, config);
        } catch (Throwable e) {
            Logger2.log(TAG, "bad session params: " + config);
        }
    }

    public void loadSessionParams() {
        String config = KeyValueStore.getString(SESSION_PARAMS_KEY, "");
        if (!TextUtils.isEmpty(config)) {
            parseAndStoreParams(config);
        }
    }

    /** The common params that every event carries from now on. */
    public void setPendingParams(Map<String, Object> params) {
        pendingParams = new HashMap<>(params);
        KeyValueStore.putString(PENDING_PARAMS_KEY, new JSONObject(pendingParams).toString());
    }

    public void loadPendingParams() {
        try {
            String params = KeyValueStore.getString(PENDING_PARAMS_KEY, "");
            if (!TextUtils.isEmpty(params)) {
                pendingParams = toMap(new JSONObject(params));
            }
        } catch (Throwable e) {
            Logger2.log(TAG, "bad common params: " + e);
        }
    }

    /** The session params that the given event carries. */
    public Map<String, ?> buildReportParams(String eventId, int type) {
        return new HashMap<>(sessionParams);
    }

    /** Reports a key-behaviour event with its params through the reporter. */
    public void reportEvent(String eventId, HashMap<String, String> params) {
        AnalyticsReporter.getInstance().reportEvent(eventId, params == null ? null : new HashMap<String, Object>(params));
    }

    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
