/*
 * Fetches remote configuration from a server and stores the results through ConfigManager2.
 * fetchConfig asks isStale about the stored entry; requestConfigs then posts a signed form of
 * device and app values plus a JSON body of ids and cached values, with an AtomicBoolean letting
 * only one request run at a time. parseResponse marks the ids in the 30-minute expireTimes map,
 * and applyConfigs writes each returned config according to its priority and a flag. Saved
 * timestamps lie 1–2 days ahead, and isStale compares against them. ConfigHandler, on the main
 * looper, hands string messages to a background ParseTask.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class RemoteConfig {
    /**
     * Upper bound on how far ahead a stored timestamp may lie before isStale treats it as invalid.
     * applyConfigs never stores more than two days ahead, so only a clock moved backwards goes
     * past it.
     */
    private static final long TWO_DAYS_MS = 2 * 24 * 60 * 60 * 1000L;
    private static final int ACTION_DELETE = 2;
    /**
     * Ceiling and fallback for parsePriority; saveIds also stores this value as the default
     * category.
     */
    private static final int MAX_PRIORITY = 100;
    /**
     * Lifetime of an expireTimes entry. markFetched sets each entry to now plus this value, and
     * isCacheExpired checks against it.
     */
    private static final long CACHE_TTL_MS = 30 * 60 * 1000; // 30分钟
    /**
     * The only message code that ConfigHandler acts on.
     */
    private static final int DEFAULT_FLAG = 0;
    private static final String STRING_CONST_1;
    public static final String STRING_CONST_2;
    public static final String STRING_CONST_3;
    public static final String STRING_CONST_4;
    public static final String STRING_CONST_5;
    public static final String STRING_CONST_6;
    public static final String STRING_CONST_7;
    public static final String STRING_CONST_8;
    private static final String STRING_CONST_9;
    private static final String STRING_CONST_10;
    private static final String STRING_CONST_11;
    public static final String STRING_CONST_12;
    private static final String STRING_CONST_13;
    private static final String STRING_CONST_14;
    private static final String STRING_CONST_15;
    private static final String STRING_CONST_16;
    private static final int ACTION_APPEND = 1;
    private static final int ACTION_REPLACE = 0;
    /**
     * Per-id deadline, in epoch milliseconds, written by markFetched and read by isCacheExpired.
     * Entries are overwritten and never removed, and the map is shared across threads.
     */
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();
    /**
     * Set while a request is in flight. requestConfigs claims it with compareAndSet and clears it
     * in finally, so a call made meanwhile returns without sending or queueing its keys.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Built at class load on the main looper, so handleMessage always runs on the main thread
     * whichever thread posts to it.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> states = new ConcurrentHashMap<>();
    /**
     * Hands out the live concurrent map itself, so callers share its contents.
     */
    public static ConcurrentHashMap<String, Boolean> getStates() {
        return states;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Public entry to the 30-minute in-memory check; it does not consult the stored entry that
     * isStale uses.
     */
    public static boolean isExpired(String key) {
        return isCacheExpired(key);
    }

    /**
     * 判断配置是否过期
     */
    private static boolean isStale(String key) {
        // With no network this reports fresh (false), so fetchConfig sends nothing offline.
        // Otherwise a missing stored entry is stale, and so is a timestamp that has already passed
        // or that lies more than two days ahead. Example: a timestamp of now+36h is fresh, now−1ms
        // is stale, and now+49h (clock moved back) is stale.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 247),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 136));
            return false;
        }
        // The entry's timestamp is the deadline written by applyConfigs or saveIds, not the time
        // of the last request.
        EventRecord prefs = ConfigManager2.getInstance().getEntry(key);
        if (prefs == null) {
            return true;
        }
        long latestRequestTime = prefs.timestamp;
        return latestRequestTime < System.currentTimeMillis()
                || latestRequestTime - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    private static boolean isCacheExpired(String key) {
        Long expire = expireTimes.get(key);
        // Expired when absent, already past, or more than 30 minutes ahead, which catches a clock
        // moved backwards. Example: an entry written at T is valid until T+30min.
        return expire == null
                || expire - System.currentTimeMillis() < 0
                || expire - System.currentTimeMillis() > CACHE_TTL_MS;
    }

    public static void fetchConfigs(List configIds) {
        // Skips the isStale check and always tries to request; requestConfigs may still drop the
        // call if it is disabled or another request is running.
        requestConfigs(configIds);
    }

    public static void fetchConfig(String configId) {
        // Only a stale id is wrapped in a one-element list and requested; otherwise the call just
        // logs.
        if (isStale(configId)) {
            List list = new ArrayList<String>();
            list.add(configId);
            requestConfigs(list);
        } else {
            Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 17),
                    u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 78));
        }
    }

    private static String buildRequestBody(List<String> configIds) {
        // Builds one object per id holding the id and the value ConfigManager2 currently has for
        // it, so the server can compare against the client's copy. If an exception occurs, the ids
        // already added are still returned and the rest are left out.
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < configIds.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                String id = configIds.get(i);
                jsonObject.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 91), id);
                jsonObject.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 10),
                        ConfigManager2.getInstance().getRawValue(id));
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    public static void fetchAsync(String configId) {
        // Runs RequestTask on TaskExecutor so that the caller's thread does no network work.
        TaskExecutor.execute(new RequestTask(configId));
    }

    public static void parseResponse(String str, List<String> ids) {
        // An empty or null response is ignored without marking the ids, so the 30-minute expiry is
        // not set.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt yields 0 for a missing field as well, so a response without this code is
            // handled as success.
            if (jSONObject.optInt(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 70)) == 0) {
                // The ids are marked before the configs are applied, so they stay marked even if
                // applyConfigs throws and the error is only logged below.
                markFetched(ids);
                // If the nested object is missing, optJSONObject returns null and the chained call
                // throws; the catch below logs it.
                applyConfigs(jSONObject.optJSONObject(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 59))
                        .optJSONArray(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 71)), ids);
            }
        } catch (Exception e) {
            Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 166),
                    u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 140) + e.toString());
        }
    }

    private static void markFetched(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        for (int i = 0; i < ids.size(); i++) {
            expireTimes.put(ids.get(i), System.currentTimeMillis() + CACHE_TTL_MS);
        }
    }

    /**
     * 向服务器请求这些配置，同一时间只发出一个请求
     */
    private static void requestConfigs(List<String> keys) {
        Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 110),
                u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 212) + keys.toString());
        // Checked before the in-flight flag, so a disabled call never touches requesting.
        if (ConfigUtil.isDisabled(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 0))) {
            return;
        }
        // Only the thread that flips the flag from false to true sends; every other caller falls
        // through and returns.
        if (requesting.compareAndSet(false, true)) {
            String str = null;
            // Form fields: the OAID from OaidManager, system version, device model, a value picked
            // by whether the build is international, app id, region, device id, locale, the JSON
            // body from buildRequestBody, app version, and fixed strings. Keys that compare equal
            // overwrite earlier entries in the HashMap.
            Map hashMap = new HashMap();
            try {
                Context context = AppContext.getContext();
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 153),
                        OaidManager.getInstance().getOaid(context));
                hashMap.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 158),
                        ConfigUtil.getSystemVersion());
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 214),
                        ConfigUtil.getDeviceModel());
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 189),
                        ConfigUtil.isInternationalBuild()
                        ? u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 224)
                        : u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 97));
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 206),
                        u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 194));
                hashMap.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 210),
                        AppContext.getAppId());
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 54),
                        ConfigUtil.getRegion());
                hashMap.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 24),
                        DeviceUtil.getDeviceId());
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 202),
                        ConfigUtil.getLocale());
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 157),
                        buildRequestBody(keys));
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 151),
                        AppContext.getAppVersion());
                hashMap.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 143),
                        u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 158));
                hashMap.put(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 202),
                        u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 221));
                String config = AppConfig.getInstance().getConfigUrl();
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 244),
                        u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 126) + config);
                // Sent to the URL from AppConfig; the response is parsed on this same thread
                // before the flag is released.
                str = HttpHelper.submitFormSigned(config, hashMap, true);
                Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 56),
                        u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 132) + str);
                parseResponse(str, keys);
            } catch (Exception e) {
                Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 105),
                        u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 91) + e.getMessage());
            } finally {
                // Always runs, even after an exception, so a failed request never blocks later
                // ones.
                requesting.set(false);
            }
        }
    }

    private static void applyConfigs(JSONArray jSONArray, List<String> savedIds) throws JSONException {
        Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 171),
                u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 65));
        // Deadline between 24h and 48h from now: a fixed day plus a random part below one day, so
        // different devices refetch at different times. Example: nextInt returning 43,200,000
        // gives now+36h. Every record in this batch shares it.
        long date = System.currentTimeMillis() + (24 * 60 * 60 * 1000) + (long) new Random().nextInt(24 * 60 * 60 * 1000);
        if (jSONArray != null && jSONArray.length() > 0) {
            List<String> newIds = new ArrayList<>();
            // 遍历服务器返回的各项配置
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.optJSONObject(i);
                // Entries that are not objects, or that have an empty id, are skipped and do not
                // count as returned.
                String configId = jSONObject == null
                        ? ""
                        : jSONObject.optString(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 31));
                Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 34),
                        u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 147) + configId);
                if (!TextUtils.isEmpty(configId)) {
                    newIds.add(configId);
                    applyConfig(configId, jSONObject, date);
                }
            }
            // 响应中没有返回的配置 id 以默认值保存
            removeStale(savedIds, date, newIds);
        } else {
            // An empty or missing array still stores every requested id with the default priority
            // and the new deadline, so isStale treats them as fresh until that deadline.
            saveIds(savedIds, date);
        }
    }

    private static void applyConfig(String configId, JSONObject configParams, long timestamp) throws JSONException {
        // optInt gives 0 when the field is missing or not numeric.
        int priority = configParams == null
                ? 0
                : configParams.optInt(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 62));
        // A cached value of 0 or less never blocks the update, so the first config for an id is
        // always applied.
        int cachedPriority = ConfigManager2.getInstance().getIntValue(configId);
        Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 165),
                u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 57) + cachedPriority
                + u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 128) + priority);
        // 新的优先级不高于旧的优先级，则不替换
        if (cachedPriority > 0 && priority <= cachedPriority) {
            // Example: cached 50 and new 50 (or 40) only refreshes the key and timestamp through
            // saveDefaultConfig; new 60 continues on.
            saveDefaultConfig(configParams, timestamp);
            return;
        }
        // 默认为-1
        int replaceFlag = configParams != null
                ? configParams.optInt(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 189))
                : -1;
        Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 46),
                u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 41) + replaceFlag);
        if (replaceFlag == 0 || replaceFlag == 1) {
            // 标志为0 或者 1时，都会执行saveConfigWithPriority
            saveConfigWithPriority(configParams, timestamp, priority);
        } else if (replaceFlag == 2) {
            // 标志为2时，执行saveSingleConfig
            saveSingleConfig(configParams, timestamp);
        } else {
            // 其他标志仅打印日志
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 206),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 3));
        }
    }

    /**
     * 保存配置信息
     */
    private static void saveSingleConfig(JSONObject config, long timestamp) {
        List<EventRecord> records = new ArrayList<>();
        // Only a config carrying the checked field is stored; otherwise nothing is saved and the
        // call only logs.
        if (config != null
                && config.has(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 19))) {
            EventRecord record = new EventRecord();
            record.content = config.optString(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 17));
            String configId = config.optString(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 251));
            record.key = configId;
            record.category = parsePriority(config);
            record.timestamp = timestamp;
            // Params come from mergeWithCache, which can return null on error, so the record may
            // be saved with null params.
            record.params = mergeWithCache(configId, config);
            records.add(record);
        } else {
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 70),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 162));
        }
        if (!records.isEmpty()) {
            // Saving is asynchronous, so a read right after this call may still see the old entry.
            ConfigManager2.getInstance().saveAsync(records);
        } else {
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 180),
                    u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 132));
        }
    }

    /**
     * 保存默认配置
     */
    private static void saveDefaultConfig(JSONObject config, long timestamp) {
        List<EventRecord> records = new ArrayList<>();
        // Only key and timestamp are set, which moves the entry's deadline forward without
        // touching its other stored fields.
        if (config != null) {
            EventRecord record = new EventRecord();
            String configId = config.optString(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 103));
            record.key = configId;
            record.timestamp = timestamp;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager2.getInstance().saveAsync(records);
        } else {
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 107),
                    u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 68));
        }
    }

    /**
     * 保存替换标志为 0 或 1 的配置信息
     */
    private static void saveConfigWithPriority(JSONObject config, long timestamp, int priority) throws JSONException {
        List<EventRecord> records = new ArrayList<>();
        if (config != null) {
            EventRecord record = new EventRecord();
            record.content = config.optString(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 235));
            // record.key, not the applyConfig id, decides which entry is written and which cached
            // record is consulted below.
            record.key = config.optString(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 158));
            record.category = parsePriority(config);
            record.timestamp = timestamp;
            // 配置中没有该字段时，沿用缓存记录中的数组
            if (!config.has(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 230))) {
                EventRecord dbRecord = ConfigManager2.getInstance().getEntry(record.key);
                if (dbRecord != null && dbRecord.params != null
                        && dbRecord.params.optJSONArray(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 19)) != null) {
                    JSONArray droppedEvents = dbRecord.params.optJSONArray(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 45));
                    config.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 160), droppedEvents);
                }
            }
            // The whole (possibly changed) response object is stored as params, with no merge
            // against the cache.
            record.params = config;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager2.getInstance().saveAsync(records);
        } else {
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 181),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 197));
        }
    }

    /**
     * 从config里获取优先级，超出 0~100 时取 100
     */
    private static int parsePriority(JSONObject config) {
        int priority = MAX_PRIORITY;
        try {
            // Missing or non-numeric values take the default 100. Example: 150 → 100, −5 → 100, 0
            // stays 0, 100 stays 100.
            priority = config.optInt(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 57), MAX_PRIORITY);
            if (priority < 0 || priority > MAX_PRIORITY) {
                priority = MAX_PRIORITY;
            }
        } catch (Exception e) {
            // Reached when config is null; the method then returns 100.
            Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 223),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 86) + e.getMessage());
        }
        return priority;
    }

    /**
     * 将缓存记录中的旧数组与新配置中的数组合并后写回新配置
     */
    private static JSONObject mergeWithCache(String configId, JSONObject newConfig) {
        try {
            // Looks up the cached record under the id read from the new config, merges its array
            // with the new one, and writes the result back into newConfig. On any exception the
            // method returns null instead of a partial config.
            EventRecord dbRecord = ConfigManager2.getInstance().getEntry(configId);
            JSONArray dbEvents = dbRecord != null && dbRecord.params != null
                    ? dbRecord.params.optJSONArray(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 177))
                    : null;
            JSONArray newEvents = newConfig.optJSONArray(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 7));
            JSONArray mergedEvents = mergeArrays(dbEvents, newEvents);
            newConfig.put(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 228), mergedEvents);
            return newConfig;
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 240),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 16) + e.toString());
        }
        return null;
    }

    private static JSONArray mergeArrays(JSONArray dbArray, JSONArray newArray) {
        // Starts from the cached array object itself and changes it in place, rather than building
        // a fresh array.
        JSONArray resultArray = dbArray;
        try {
            if (newArray != null) {
                for (int i = 0; i < newArray.length(); i++) {
                    // A non-object item yields null here; the call on it throws, and the array is
                    // returned as it was at that point.
                    JSONObject newEvent = newArray.optJSONObject(i);
                    String eventName = newEvent.optString(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 82));
                    // 旧数组中有相同标识的项时，先将其删除
                    for (int j = 0; resultArray != null && j < resultArray.length(); j++) {
                        JSONObject dbEvent = resultArray.optJSONObject(j);
                        String dbEventName = dbEvent.optString(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 202));
                        if (TextUtils.equals(eventName, dbEventName)) {
                            resultArray.remove(j);
                            break;
                        }
                    }
                    // 不满足条件的新项不加入结果
                    if (newEvent.has(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 117))
                            && (!newEvent.has(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 49))
                                || TextUtils.equals(newEvent.optString(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 205)),
                                        u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 232)))) {
                        continue;
                    }
                    if (resultArray == null) {
                        // Created only when there was no cached array and at least one new item is
                        // kept; with neither, the result stays null.
                        resultArray = new JSONArray();
                    }
                    resultArray.put(newEvent);
                }
            }
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 249),
                    u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 0) + e.toString());
        }
        return resultArray;
    }

    private static void removeStale(List<String> savedIds, long timestamp, List<String> newIds) {
        try {
            // 如果新的ids和之前的数量不一样，则保存未返回的ids
            if (savedIds.size() != newIds.size()) {
                // Removes the returned ids from the caller's own list, which is the list passed to
                // parseResponse.
                savedIds.removeAll(newIds);
                saveIds(savedIds, timestamp);
            }
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 102),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 159) + e.toString());
        }
    }

    /**
     * 以默认优先级保存这些配置 id
     */
    private static void saveIds(List<String> ids, long timestamp) {
        try {
            // Each record gets only key, category 100 and the shared deadline. An empty list is
            // still passed to saveAsync.
            List<EventRecord> records = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                EventRecord eventRecord = new EventRecord();
                String id = ids.get(i);
                eventRecord.key = id;
                eventRecord.category = 100L;
                eventRecord.timestamp = timestamp;
                records.add(eventRecord);
            }
            ConfigManager2.getInstance().saveAsync(records);
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 177),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 119) + e.toString());
        }
    }

    public static void processResponseAsync(JSONObject jSONObject) {
        // Runs DelayedSendTask on TaskExecutor rather than on the calling thread.
        TaskExecutor.execute(new DelayedSendTask(jSONObject));
    }

    public static class ConfigHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 56),
                    u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 166) + msg.what);
            // Other codes are only logged. A non-String obj makes the cast throw, and the catch
            // logs it.
            if (msg.what == DEFAULT_FLAG) {
                if (msg.obj != null) {
                    try {
                        String json = (String) msg.obj;
                        Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 108),
                                u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 170) + json);
                        // Parsing is moved off the main looper; the handler passes itself to
                        // ParseTask.
                        TaskExecutor.execute(new ParseTask(this, json));
                    } catch (Exception e) {
                        Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 85),
                                u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 180) + e.getMessage());
                    }
                } else {
                    Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 150),
                            u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 120));
                }
            }
        }

        private ConfigHandler(Looper looper) {
            super(looper);
        }
    }

    static {
        // Filled at class load, after the fields above, from helper calls on unreadable input; the
        // values are fixed from then on.
        STRING_CONST_1 = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 246);
        STRING_CONST_2 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 100);
        STRING_CONST_3 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 56);
        STRING_CONST_4 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 35);
        STRING_CONST_5 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 230);
        STRING_CONST_6 = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 25);
        STRING_CONST_7 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 71);
        STRING_CONST_8 = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 88);
        STRING_CONST_9 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 38);
        STRING_CONST_10 = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 183);
        STRING_CONST_11 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 178);
        STRING_CONST_12 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 224);
        STRING_CONST_13 = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 104);
        STRING_CONST_14 = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 188);
        STRING_CONST_15 = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 3);
        STRING_CONST_16 = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 67);
    }
}
