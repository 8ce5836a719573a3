/*
 * Fetches remote SDK configuration and keeps it in SharedPrefs. refreshConfig requests only when
 * isConfigExpired says so, forceRefresh always requests, and scheduleUpdate runs a ConfigFetchTask
 * on TaskExecutor. requestConfig posts device and app parameters to ConfigStore's config URL.
 * applyConfig then stores the data object, its version and a randomized next-update time, and
 * passes the nested config object to ConfigStore. getIntervalMap parses the stored data into a
 * type-to-interval cache and falls back to fixed defaults.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SharedPrefs;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    private static final String logTag = StringDecoder2.decode(new byte[]{}, 224);
    public static final String sdkTag = StringDecoder.decode(new byte[]{}, 2);
    private static final String keyName = StringDecoder2.decode(new byte[]{}, 143);
    /**
     * 48 hours in milliseconds (48 * 60 * 60 * 1000); a stored next-update time further ahead than
     * this counts as expired.
     */
    private static final long EXPIRE_MS = 172800000L; // 48小时
    private static final String configTag = StringDecoder2.decode(new byte[]{}, 146);
    /**
     * Filled lazily by getIntervalMap and never cleared here, so a later applyConfig does not
     * change intervals that are already cached.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();
    private static final String prefKey = StringDecoder.decode(new byte[]{}, 84);

    public static void scheduleUpdate() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    public static void refreshConfig() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 234));
        }
    }

    public static Map<Integer, Integer> getIntervalMap() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String jsonStr = SharedPrefs.getConfigData();
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject rootObj = new JSONObject(jsonStr);
                // If the array key is absent, optJSONArray gives null and length() throws; the
                // catch below logs it, and the defaults are returned.
                JSONArray configArray = rootObj.optJSONArray(StringDecoder.decode(new byte[]{}, 78));
                for (int idx = 0; idx < configArray.length(); idx++) {
                    JSONObject item = configArray.getJSONObject(idx);
                    int typeVal = item.optInt(StringDecoder.decode(new byte[]{}, 177));
                    int intervalVal = item.optInt(StringDecoder2.decode(new byte[]{}, 225));
                    // optInt gives 0 for absent or non-numeric values, so such entries fail this
                    // check and are skipped.
                    if (typeVal > 0 && intervalVal > 0) {
                        intervalCache.put(typeVal, intervalVal);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 215) + e.toString());
        }
        // Defaults apply only when nothing valid was cached; a partial config replaces them all,
        // so stored entries for type 1 alone give a map without types 2 and 3.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    public static void forceRefresh() {
        requestConfig();
    }

    private static boolean isConfigExpired() {
        // Without a network no request is made, even when no config is stored yet.
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 0));
            return false;
        }
        String configContent = SharedPrefs.getConfigData();
        if (TextUtils.isEmpty(configContent)) {
            return true;
        } else {
            long expireTime = SharedPrefs.getNextUpdateTime();
            // Example: a next-update time 30 hours ahead is kept, but one 50 hours ahead, as after
            // the clock is set back, exceeds EXPIRE_MS and forces a refresh.
            return expireTime < System.currentTimeMillis() || (expireTime - System.currentTimeMillis() > EXPIRE_MS);
        }
    }

    private static void requestConfig() {
        if (DeviceInfoUtil.isBlocked(StringDecoder2.decode(new byte[]{}, 85))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only IOException is caught; a runtime exception while gathering parameters or posting
        // reaches the caller.
        try {
            Context ctx = AppContext.getContext();
            params.put(StringDecoder.decode(new byte[]{}, 102), OaidManager.getInstance().getOaid(ctx));
            params.put(StringDecoder.decode(new byte[]{}, 70), DeviceInfoUtil.getModel());
            params.put(StringDecoder.decode(new byte[]{}, 25), DeviceInfoUtil.getRomVersion());
            params.put(StringDecoder2.decode(new byte[]{102, 120, 89, 61, 10}, 22), DeviceInfoUtil.isFoldable() ? StringDecoder.decode(new byte[]{}, 70) : StringDecoder.decode(new byte[]{}, 129));
            params.put(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 98));
            params.put(StringDecoder.decode(new byte[]{}, 245), AppContext.getAppId());
            params.put(StringDecoder2.decode(new byte[]{}, 155), DeviceInfoUtil.getAndroidId());
            params.put(StringDecoder2.decode(new byte[]{}, 6), DeviceUtil.getImei());
            params.put(StringDecoder.decode(new byte[]{}, 108), DeviceInfoUtil.getScreenDensity());
            params.put(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 179));
            String url = ConfigStore.getInstance().getConfigUrl();
            String resultJson = HttpUtil.postSigned(url, params, true);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 221) + url + StringDecoder.decode(new byte[]{}, 236) + resultJson);
            applyConfig(resultJson);
        } catch (IOException e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 14) + e.toString());
        }
    }

    private static HashMap<Integer, Integer> defaultIntervals() {
        // A new map is built on every call, so a caller changing it does not affect later
        // defaults.
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }

    private static void applyConfig(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }
        try {
            JSONObject rootObj = new JSONObject(responseStr);
            int status = rootObj.optInt(StringDecoder2.decode(new byte[]{}, 43));
            // Only status 0, which optInt also returns when the key is missing, stores data and
            // reschedules; any other status keeps the previous config and next-update time.
            if (status == 0) {
                String versionInfo = rootObj.optString(StringDecoder.decode(new byte[]{}, 131));
                JSONObject dataObj = rootObj.optJSONObject(StringDecoder2.decode(new byte[]{}, 87));
                if (dataObj != null) {
                    JSONObject configObj = dataObj.optJSONObject(StringDecoder2.decode(new byte[]{}, 45));
                    if (configObj != null) {
                        ConfigStore.getInstance().updateConfig(configObj);
                    }
                    // The whole data object is stored for getIntervalMap to parse, while
                    // ConfigStore receives only the nested config object.
                    SharedPrefs.setConfigData(dataObj.toString());
                    SharedPrefs.setConfigVersion(versionInfo);
                }
                // 下次更新时间为24至48小时后
                long nextUpdate = System.currentTimeMillis() + (24L * 60 * 60 * 1000) + new Random().nextInt(24 * 60 * 60 * 1000);
                // The offset is 86400000 plus a random 0 to 86399999, so the next update stays
                // below EXPIRE_MS and isConfigExpired accepts it until it passes.
                SharedPrefs.setNextUpdateTime(nextUpdate);
            }
        } catch (JSONException e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 0) + e.toString());
        }
    }
}
