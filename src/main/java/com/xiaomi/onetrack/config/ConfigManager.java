/*
 * Decides when the remote configuration must be fetched, sends a signed request carrying device
 * and app parameters, and stores the parsed reply. refreshConfig checks isConfigExpired before
 * calling fetchConfig, while requestConfig fetches unconditionally. fetchConfig hands the response
 * to applyConfig, which saves the data object, its meta string and a next fetch time through
 * AppInfoUtil. getDelayConfig later reads that saved data to build an id-to-delay map, kept in the
 * shared delayCache.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obfuscated.strings.decoder.core.internal.EmptyStub;
import obfuscated.strings.decoder.core.internal.StringDecoder;

/**
 * Fetches the remote configuration from the server, caches it locally and parses it.
 */
public class ConfigManager {

    /**
     * Upper bound on how far ahead a stored next fetch time may lie before it is distrusted;
     * applyConfig schedules at most 172799999 ms ahead, just under this.
     */
    private static final long TWO_DAYS_MILLIS = 172800000L;
    /**
     * Shared id-to-delay map filled only by getDelayConfig with positive pairs; nothing in this
     * class clears it, so once filled it is returned as is.
     */
    private static ConcurrentHashMap<Integer, Integer> delayCache = new ConcurrentHashMap<>();
    private static final String keyPrimary = EmptyStub.decode(new byte[]{}, 36);
    public static final String keySecondary = StringDecoder.decode(new byte[]{}, 44);
    /**
     * Sent as one of the request parameters in fetchConfig.
     */
    private static final String keyTertiary = StringDecoder.decode(new byte[]{}, 153);
    private static final String keyQuaternary = EmptyStub.decode(new byte[]{}, 167);
    private static final String logTag = StringDecoder.decode(new byte[]{}, 103);

    /**
     * Submits the task that fetches the remote configuration.
     */
    public static void registerFetchTask() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    /**
     * Refreshes the local configuration state by fetching a new set of configurations
     * from the remote source if the current state is deemed outdated according to
     * predefined rules.
     */
    public static void refreshConfig() {
        // Fetches only when isConfigExpired agrees; since that returns false while offline, no
        // request is attempted without a connection.
        if (isConfigExpired()) {
            fetchConfig();
        } else {
            Logger2.debug(EmptyStub.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 137));
        }
    }

    /**
     * Retrieves the delay configuration map, parsing it from cached data.
     * Falls back to default values if cache is invalid or missing.
     * @return A map containing configuration IDs and their corresponding delay values.
     */
    public static Map<Integer, Integer> getDelayConfig() {
        try {
            // A filled cache short-circuits parsing, so config data saved later by applyConfig is
            // not re-read by this method.
            if (!delayCache.isEmpty()) {
                return delayCache;
            }

            String configJson = AppInfoUtil.getConfigData();
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject jSONObject = new JSONObject(configJson);
                // If the array is absent, optJSONArray yields null, the loop throws, and the catch
                // below logs it, leaving the defaults to be returned unless pairs were already
                // cached.
                JSONArray jsonArray = jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 140));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject optJSONObject = jsonArray.getJSONObject(i);
                    int optInt = optJSONObject.optInt(StringDecoder.decode(new byte[]{}, 43));
                    int optInt2 = optJSONObject.optInt(EmptyStub.decode(new byte[]{}, 201));
                    // Entries with a missing or non-positive id or delay are dropped, since optInt
                    // yields 0 for missing keys.
                    if (optInt > 0 && optInt2 > 0) {
                        delayCache.put(optInt, optInt2);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(EmptyStub.decode(new byte[]{}, 100), EmptyStub.decode(new byte[]{}, 4) + e.toString());
        }

        // Returns the live shared map when filled; otherwise a freshly built default map that is
        // not cached.
        return delayCache.isEmpty() ? defaultDelays() : delayCache;
    }

    /**
     * Initiates a new request to fetch the latest configuration from the remote server.
     */
    public static void requestConfig() {
        // Unlike refreshConfig, bypasses the connectivity and expiry checks.
        fetchConfig();
    }

    private static boolean isConfigExpired() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 162), EmptyStub.decode(new byte[]{}, 40));
            return false;
        } else if (TextUtils.isEmpty(AppInfoUtil.getConfigData())) {
            // With no saved config data a fetch is needed whatever the stored time says.
            return true;
        } else {
            long nextFetchTime = AppInfoUtil.getNextFetchTime();
            // Expired when the scheduled time has passed, or when it lies more than two days
            // ahead, as after the clock moves back; with now at 0, a stored 172800001 counts as
            // expired while 172799999 does not.
            return nextFetchTime < System.currentTimeMillis() || nextFetchTime - System.currentTimeMillis() > TWO_DAYS_MILLIS;
        }
    }

    private static void fetchConfig() {
        // The whole request is skipped when ConfigUtil.shouldSkip returns true for this key.
        if (!ConfigUtil.shouldSkip(EmptyStub.decode(new byte[]{}, 243))) {
            Map<String, String> map = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                map.put(EmptyStub.decode(new byte[]{}, 178), OaidManager.getInstance().getOaid(context));
                map.put(EmptyStub.decode(new byte[]{}, 115), ConfigUtil.getRomVersion());
                map.put(StringDecoder.decode(new byte[]{}, 53), ConfigUtil.getAndroidVersion());
                // Sends one of two fixed strings depending on ConfigUtil.isInternational.
                map.put(EmptyStub.decode(new byte[]{}, 249), ConfigUtil.isInternational() ? EmptyStub.decode(new byte[]{}, 235) : EmptyStub.decode(new byte[]{}, 32));
                map.put(EmptyStub.decode(new byte[]{}, 202), keyTertiary);
                map.put(EmptyStub.decode(new byte[]{}, 59), AppContext.getAppId());
                map.put(StringDecoder.decode(new byte[]{}, 212), ConfigUtil.getRegion());
                map.put(StringDecoder.decode(new byte[]{}, 117), DeviceUtil.getModel());
                map.put(StringDecoder.decode(new byte[]{}, 165), ConfigUtil.getLanguage());
                map.put(StringDecoder.decode(new byte[]{}, 249), EmptyStub.decode(new byte[]{}, 205));
                String url = AppConfig.getInstance().getConfigUrl();
                String response = HttpHelper.requestWithParamsSigned(url, map, true);
                Logger2.debug(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 9) + url + EmptyStub.decode(new byte[]{}, 101) + response);
                // Only IOException is caught here; JSON parse errors are handled inside
                // applyConfig.
                applyConfig(response);
            } catch (IOException e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 100), EmptyStub.decode(new byte[]{}, 248) + e.toString());
            }
        }
    }

    /**
     * Used only when getDelayConfig ends with no valid pairs; a new map is built per call, so
     * callers cannot alter shared state through it.
     */
    private static HashMap<Integer, Integer> defaultDelays() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void applyConfig(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                // Proceeds only when the status field reads 0; optInt also gives 0 when the field
                // is missing, so a reply without it is accepted.
                if (jSONObject.optInt(StringDecoder.decode(new byte[]{}, 223)) == 0) {
                    String optString = jSONObject.optString(EmptyStub.decode(new byte[]{}, 18));
                    JSONObject optJSONObject = jSONObject.optJSONObject(EmptyStub.decode(new byte[]{}, 212));
                    // Data and meta are saved only when the data object exists, but the next fetch
                    // time is set in either case.
                    if (optJSONObject != null) {
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject(EmptyStub.decode(new byte[]{}, 239));
                        if (optJSONObject2 != null) {
                            // A nested object, when present, is pushed into AppConfig before the
                            // whole data object is persisted.
                            AppConfig.getInstance().updateConfig(optJSONObject2);
                        }
                        AppInfoUtil.setConfigData(optJSONObject.toString());
                        AppInfoUtil.setConfigMeta(optString);
                    }
                    // next fetch in one day plus a random jitter of up to one more day
                    AppInfoUtil.setNextFetchTime(System.currentTimeMillis() + 86400000L + ((long) new Random().nextInt(86400000)));
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, leaving the previous config data and next fetch
                // time untouched.
                Logger2.debug(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 158) + e.toString());
            }
        }
    }
}
