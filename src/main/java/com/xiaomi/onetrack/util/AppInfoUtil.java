/*
 * Wraps one private SharedPreferences file holding the fetched config, its meta, the next fetch
 * time, the config cache and its time, and the last event time. It also reads app facts through
 * AppContext. Every call reopens the preferences through AppContext, so AppContext.init must run
 * first. Writes use apply: the new value is visible in memory at once and is written to disk
 * later.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

/** The pipeline's stored state (fetched config, its next fetch time, the upload key cache) and the app's own facts. */
public class AppInfoUtil {
    private static final String PREFS_NAME = "onetrack";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" until config data has been set.
     */
    public static String getConfigData() {
        return prefs().getString("config_data", "");
    }

    public static void setConfigData(String data) {
        prefs().edit().putString("config_data", data).apply();
    }

    public static void setConfigMeta(String meta) {
        prefs().edit().putString("config_meta", meta).apply();
    }

    /**
     * Returns 0 until a next fetch time has been set.
     */
    public static long getNextFetchTime() {
        return prefs().getLong("next_fetch_time", 0L);
    }

    public static void setNextFetchTime(long time) {
        prefs().edit().putLong("next_fetch_time", time).apply();
    }

    public static String getConfigCache() {
        return prefs().getString("config_cache", "");
    }

    public static void setConfigCache(String cache) {
        prefs().edit().putString("config_cache", cache).apply();
    }

    public static void setConfigCacheTime(long time) {
        prefs().edit().putLong("config_cache_time", time).apply();
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong("last_event_time", time).apply();
    }

    /**
     * Returns the ad-tracking limit as text, for example "true".
     */
    public static String getAdsTracking() {
        return String.valueOf(DeviceUtil.GAIDClient.isLimitAdTracking(AppContext.getContext()));
    }

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    public static String getVersionName() {
        return AppContext.getAppVersion();
    }
}
