/*
 * Fetches configuration entries for a list of keys from a server and stores the results through
 * ConfigManager. sendRequest gathers device and app fields, adds a JSON payload of each key with
 * its locally stored value, posts the map signed and passes the reply to parseResponse. On a
 * success code, parseResponse gives each requested key a thirty-minute retry deadline.
 * handleServerItems then stores each returned item according to a version comparison and a
 * strategy code, and stores default entries for requested keys the server left out. The uploading
 * flag allows one request at a time, and stored entries expire one to two days after the reply.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import strings.protect.runtime.decode.core.StringDecoder;
import strings.protect.runtime.decode.core.StringUnmasker;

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

public class ConfigSyncManager {

    private static final String encoded71 = StringUnmasker.decode(new byte[]{}, 71);
    /**
     * Upper bound for a stored expiry: isConfigStale treats an expiry further ahead than this as
     * stale, which also covers a device clock that has moved back after the entry was stored.
     */
    private static final long twoDaysMillis = 172800000;
    /**
     * Length of the retry window: markDeadlines sets deadlines this far ahead, and
     * isDeadlinePassed ignores any deadline lying further ahead than this.
     */
    private static final long thirtyMinutesMillis = 1800000;
    private static final int codeOk = 0;
    private static final int maxWeight = 100;

    /**
     * The switch in handleItem uses the literals 0, 1 and 2 for these codes. Codes 0 and 1 both
     * lead to storeItemWithSettings, and code 2 leads to storeNewItem.
     */
    private static final int strategyOff         = 0;
    private static final int strategyImmediate   = 1;
    private static final int strategyReplace     = 2;

    /**
     * Set by compareAndSet at the start of sendRequest and cleared in its finally block, so at
     * most one request runs at a time.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Maps a key to the epoch time in milliseconds until which a refetch is suppressed.
     * markDeadlines writes it and isDeadlinePassed reads it, possibly from different threads.
     */
    private static ConcurrentHashMap<String, Long>  retryDeadlines  = new ConcurrentHashMap();
    /**
     * Nothing in this class reads or writes this map; getPendingFlags only exposes it.
     */
    private static ConcurrentHashMap<String, Boolean> pendingFlags  = new ConcurrentHashMap();
    /**
     * Bound to the main looper, so handleMessage runs on the main thread and only hands its work
     * to TaskExecutor.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());

    public  static final String encoded21    =  StringDecoder.decode(new byte[]{}, 21);

    public  static final String encoded229   =  StringDecoder.decode(new byte[]{}, 229);
    public  static final String encoded78    =  StringDecoder.decode(new byte[]{}, 78);

    public  static final String encoded55    =  StringDecoder.decode(new byte[]{}, 55);
    public  static final String encoded72    =  StringUnmasker.decode(new byte[]{}, 72);
    public  static final String encoded1     =  StringDecoder.decode(new byte[]{}, 1);
    public  static final String encoded86    =  StringDecoder.decode(new byte[]{}, 86);
    private static final String encoded135   =  StringDecoder.decode(new byte[]{}, 135);
    private static final String encoded177   =  StringUnmasker.decode(new byte[]{}, 177);
    private static final String encoded105   =  StringDecoder.decode(new byte[]{}, 105);
    public  static final String encoded195   =  StringUnmasker.decode(new byte[]{}, 195);
    private static final String encoded146   =  StringUnmasker.decode(new byte[]{}, 146);
    private static final String encoded113   =  StringUnmasker.decode(new byte[]{}, 113);
    private static final String encoded218   =  StringDecoder.decode(new byte[]{}, 218);
    private static final String encoded176   =  StringUnmasker.decode(new byte[]{}, 176);


    /**
     * Returns true if no retry deadline within the next thirty minutes is recorded for the key.
     * @param key config key to check
     * @return true if the item should be fetched
     */
    public static boolean shouldFetch(String key) {
        return isDeadlinePassed(key);
    }

    private static boolean isConfigStale(String key) {
        // Being offline counts as not stale, so uploadIfDue does not attempt a request without a
        // network.
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 235), StringUnmasker.decode(new byte[]{}, 137));
            return false;
        }
        StoredEvent entry = ConfigManager.getInstance().getEntry(key);
        // A key with no stored entry has never been fetched, so it always counts as stale.
        if (entry == null) {
            return true;
        }
        long expiryTime = entry.timestamp;
        // handleServerItems always sets an expiry less than two days ahead, so the second test
        // only catches skewed values. For example, an expiry of now plus three days is stale, and
        // an expiry of now plus one day is not.
        return expiryTime < System.currentTimeMillis() || expiryTime - System.currentTimeMillis() > twoDaysMillis;
    }

    private static boolean isDeadlinePassed(String name) {
        Long deadline = retryDeadlines.get(name);
        // There are three ways to pass. A null deadline means the key was never marked, a negative
        // difference means the deadline is past, and a gap above thirty minutes cannot come from
        // markDeadlines. A deadline of now plus ten minutes returns false, so the fetch waits.
        return deadline == null || deadline - System.currentTimeMillis() < 0 || deadline - System.currentTimeMillis() > thirtyMinutesMillis;
    }

    /**
     * Requests the given keys from the server.
     */
    public static void upload(List<String> targets) {
        // Skips both the staleness check and the retry-deadline check.
        sendRequest(targets);
    }

    /**
     * Checks only isConfigStale and not the retry deadline. sendRequest, including the HTTP post,
     * runs on the calling thread.
     */
    public static void uploadIfDue(String key) {
        if (isConfigStale(key)) {
            ArrayList<String> targets = new ArrayList();
            targets.add(key);
            sendRequest(targets);
        } else {
            Logger2.log(StringDecoder.decode(new byte[]{}, 30), StringUnmasker.decode(new byte[]{}, 61));
        }
    }

    /**
     * Builds one JSON object per key, holding the key and the value ConfigManager currently stores
     * for it. An empty list yields an empty JSON array string.
     */
    private static String buildPayload(List<String> list) {
        JSONArray list_array = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = new JSONObject();
                String targets = list.get(i);
                item.put(StringDecoder.decode(new byte[]{}, 97), targets);
                item.put(StringDecoder.decode(new byte[]{}, 110), ConfigManager.getInstance().getValue(targets));
                list_array.put(item);
            }
        } catch (Exception e) {
            // Any exception stops the loop, and the array built so far is still returned.
            e.printStackTrace();
        }
        return list_array.toString();
    }

    /**
     * Does not fetch here; it wraps the string in an UploadTask and runs it through TaskExecutor.
     */
    public static void dispatchRequest(String targets) {
        TaskExecutor.execute(new UploadTask(targets));
    }

    /**
     * The constructor is private, so the static handler field holds the only instance.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.log(StringUnmasker.decode(new byte[]{}, 139), StringUnmasker.decode(new byte[]{}, 9) + msg.what);
            // Messages with any other what value are logged above and then dropped.
            if (msg.what != 0) {
                return;
            }
            if (msg.obj == null) {
                Logger2.log(StringUnmasker.decode(new byte[]{}, 89), StringUnmasker.decode(new byte[]{}, 11));
                return;
            }
            try {
                // If obj is not a String, the cast throws, and the catch below logs the error.
                String targets = (String) msg.obj;
                Logger2.log(StringUnmasker.decode(new byte[]{}, 200), StringUnmasker.decode(new byte[]{}, 142) + targets);
                // The MessageTask receives this handler as well as the string.
                TaskExecutor.execute(new MessageTask(this, targets));
            } catch (Exception e) {
                Logger2.logError(StringUnmasker.decode(new byte[]{}, 156), StringUnmasker.decode(new byte[]{}, 160) + e.getMessage());
            }
        }

    }

    /**
     * Parses the server response and, on success, stores the returned entries.
     */
    public static void parseResponse(String response, List<String> results) {
        // A null or empty reply stores nothing and sets no deadlines, so the same keys may be
        // requested again at once.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject result_obj = new JSONObject(response);
            if (result_obj.optInt(StringUnmasker.decode(new byte[]{}, 151)) == codeOk) {
                // Deadlines are set before the data is read, so the keys stay suppressed for
                // thirty minutes even if the rest of the parsing throws.
                markDeadlines(results);
                JSONObject data = result_obj.optJSONObject(StringUnmasker.decode(new byte[]{}, 41));
                // If the data object is missing, data is null and this call throws. The catch
                // below logs it after the deadlines have already been set.
                JSONArray config_array = data.optJSONArray(StringUnmasker.decode(new byte[]{}, 36));
                // A null or empty array still reaches handleServerItems, which then stores
                // defaults for every requested key.
                handleServerItems(config_array, results);
            }
        } catch (Exception e) {
            Logger2.log(StringUnmasker.decode(new byte[]{}, 17), StringUnmasker.decode(new byte[]{}, 16) + e.toString());
        }
    }

    /**
     * Does nothing for a null or empty list. A key marked again simply gets a new deadline thirty
     * minutes from now.
     */
    private static void markDeadlines(List<String> names) {
        if (names != null && names.size() != 0) {
            for (int i = 0; i < names.size(); i++) {
                retryDeadlines.put(names.get(i), System.currentTimeMillis() + thirtyMinutesMillis);
            }
        }
    }

    private static void sendRequest(List<String> names) {
        // names must not be null, since toString is called before any other check.
        Logger2.log(StringUnmasker.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 194) + names.toString());
        // This disable check comes before the flag, so returning here leaves uploading untouched.
        if (DeviceInfoUtil.isDisabled(StringDecoder.decode(new byte[]{}, 90))) {
            return;
        }
        // A call made while a request is running returns without sending anything. Its keys are
        // neither queued nor marked, so they can be retried at once.
        if (!uploading.compareAndSet(false, true)) {
            return;
        }
        // Request fields sent by postSigned; the keys and the constant values come from encoded
        // strings.
        Map namevalues = new HashMap();

        try {
            Context context = AppContext.getContext();
            namevalues.put(StringUnmasker.decode(new byte[]{}, 59), OaidManager.getInstance().getOaid(context));
            namevalues.put(StringUnmasker.decode(new byte[]{}, 99), DeviceInfoUtil.getModel());
            namevalues.put(StringDecoder.decode(new byte[]{}, 244), DeviceInfoUtil.getBrand());
            namevalues.put(StringDecoder.decode(new byte[]{}, 92), DeviceInfoUtil.isInternational() ? StringUnmasker.decode(new byte[]{}, 86) : StringUnmasker.decode(new byte[]{}, 118));
            namevalues.put(StringUnmasker.decode(new byte[]{}, 23), StringUnmasker.decode(new byte[]{}, 170));
            namevalues.put(StringDecoder.decode(new byte[]{}, 249), AppContext.getPackageName());
            namevalues.put(StringDecoder.decode(new byte[]{}, 158), DeviceInfoUtil.getOsVersion());
            namevalues.put(StringDecoder.decode(new byte[]{}, 199), DeviceUtil.getDeviceId());
            namevalues.put(StringDecoder.decode(new byte[]{}, 178), DeviceInfoUtil.getRegion());
            // The JSON array from buildPayload is sent as one string value, not as a nested
            // object.
            namevalues.put(StringUnmasker.decode(new byte[]{}, 60), buildPayload(names));
            namevalues.put(StringUnmasker.decode(new byte[]{}, 252), AppContext.getAppVersion());
            namevalues.put(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 230));

            namevalues.put(StringDecoder.decode(new byte[]{}, 53), StringUnmasker.decode(new byte[]{}, 96));
            String configUrl = ConfigStore.getInstance().getUrl();

            Logger2.log(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 98) + configUrl);
            String response_data = HttpUtil.postSigned(configUrl, namevalues, true);
            Logger2.log(StringUnmasker.decode(new byte[]{}, 48), StringUnmasker.decode(new byte[]{}, 89) + response_data);
            // parseResponse catches its own exceptions, so the catch below mainly covers errors
            // from gathering fields and from the post.
            parseResponse(response_data, names);
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 2) + e.getMessage());
        } finally {
            // Runs on every exit from the try, so a failed request never leaves the flag stuck at
            // true.
            uploading.set(false);
        }
    }

    private static void handleServerItems(JSONArray items, List<String> names) throws JSONException {
        Logger2.log(StringUnmasker.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 152));
        // Entries expire at a random time between one and two days from now.
        long next_day = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
        if (items != null && items.length() > 0) {
            List<String> server_list = new ArrayList();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // A null element yields an empty name, so it is skipped and not counted as
                // returned.
                String name = item == null ? "" : item.optString(StringDecoder.decode(new byte[]{}, 215));
                Logger2.log(StringUnmasker.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 241) + name);
                if (!TextUtils.isEmpty(name)) {
                    server_list.add(name);
                    handleItem(name, item, next_day);
                }
            }
            // server_list holds only non-empty names the server returned. Every other requested
            // key gets a default entry.
            resubmitChanged(names, next_day, server_list);
        } else {
            // No items at all, so every requested key is stored with default values.
            storeListItems(names, next_day);
        }
    }

    /**
     * Compares the version stored for the key with the version the server sends. With stored 3 and
     * server 3, only the key and expiry are refreshed through storeSimpleItem. With stored 3 and
     * server 4, or with a stored version of 0 or less, the strategy code decides how the item is
     * stored.
     */
    private static void handleItem(String key, JSONObject item, long deadline) throws JSONException {
        int server_weight = item == null ? 0 : item.optInt(StringUnmasker.decode(new byte[]{}, 85));
        int eventWeight = ConfigManager.getInstance().getVersion(key);
        Logger2.log(StringDecoder.decode(new byte[]{}, 162), StringUnmasker.decode(new byte[]{}, 140) + eventWeight + StringUnmasker.decode(new byte[]{}, 234) + server_weight);
        if (eventWeight > 0 && server_weight <= eventWeight) {
            storeSimpleItem(item, deadline);
        } else {
            // A null item maps to -1, so it falls to the default branch and nothing is stored.
            int strategy_code = item != null ? item.optInt(StringUnmasker.decode(new byte[]{}, 156)) : -1;
            Logger2.log(StringUnmasker.decode(new byte[]{}, 9), StringUnmasker.decode(new byte[]{}, 133) + strategy_code);
            switch (strategy_code) {
                case 0:
                    storeItemWithSettings(item, deadline, server_weight);
                    break;
                case 1:
                    storeItemWithSettings(item, deadline, server_weight);
                    break;
                case 2:
                    storeNewItem(item, deadline);
                    break;
                // An unknown code stores nothing. The key is already in server_list, so
                // resubmitChanged gives it no default entry either.
                default:
                    Logger2.log(StringUnmasker.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 157));
                    break;
            }
        }
    }

    /**
     * Stores the item after merging its array with the one of the stored entry.
     */
    private static void storeNewItem(JSONObject item, long deadline) {
        // If the item lacks the checked field, nothing is saved for this key.
        ArrayList<StoredEvent> configs = new ArrayList();
        if (item == null || !item.has(StringDecoder.decode(new byte[]{}, 221))) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 113));
        } else {
            StoredEvent config = new StoredEvent();
            config.type = item.optString(StringUnmasker.decode(new byte[]{}, 239));
            config.key = item.optString(StringDecoder.decode(new byte[]{}, 117));
            config.flags = parsePercent(item);
            config.timestamp = deadline;
            // mergeRules changes the item itself and returns it, or returns null on an exception.
            // In that case the entry is saved with a null payload.
            JSONObject merged = mergeRules(config.key, item);
            config.payload = merged;
            configs.add(config);
        }
        if (!configs.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(configs);
        } else {
            Logger2.log(StringDecoder.decode(new byte[]{}, 220), StringUnmasker.decode(new byte[]{}, 51));
        }
    }

    /**
     * Used when the stored version is not older than the server's: only the key and expiry time are stored.
     */
    private static void storeSimpleItem(JSONObject item, long deadline) {
        // Only the key and the expiry are set on the new entry.
        ArrayList<StoredEvent> configs = new ArrayList();
        if (item != null) {
            StoredEvent config = new StoredEvent();
            config.key = item.optString(StringUnmasker.decode(new byte[]{}, 104));
            config.timestamp = deadline;
            configs.add(config);
        }
        if (!configs.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(configs);
        } else {
            Logger2.log(StringUnmasker.decode(new byte[]{}, 90), StringUnmasker.decode(new byte[]{}, 112));
        }
    }

    private static void storeItemWithSettings(JSONObject item, long deadline, int server_weight) throws JSONException {
        ArrayList<StoredEvent> configs = new ArrayList();
        if (item != null) {
            StoredEvent config = new StoredEvent();
            config.type = item.optString(StringDecoder.decode(new byte[]{}, 243));
            config.key = item.optString(StringDecoder.decode(new byte[]{}, 78));
            config.flags = parsePercent(item);
            config.timestamp = deadline;
            // When the item lacks one field and the stored entry's payload holds an array, an
            // array from the stored payload is put into the item before saving.
            if (!item.has(StringUnmasker.decode(new byte[]{}, 194))) {
                StoredEvent localMatch = ConfigManager.getInstance().getEntry(config.key);
                if (localMatch != null && localMatch.payload != null && localMatch.payload.optJSONArray(StringUnmasker.decode(new byte[]{}, 206)) != null) {
                    item.put(StringUnmasker.decode(new byte[]{}, 92), localMatch.payload.optJSONArray(StringUnmasker.decode(new byte[]{}, 60)));
                }
            }
            // The server's item, including any array copied into it, becomes the stored payload.
            config.payload = item;
            configs.add(config);
        }
        if (!configs.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(configs);
        } else {
            Logger2.log(StringUnmasker.decode(new byte[]{}, 52), StringUnmasker.decode(new byte[]{}, 230));
        }
    }

    /**
     * Falls back to 100 when the field is missing, not numeric, or outside 0 to 100. For example,
     * 150 and -5 both become 100, while 0 is kept.
     */
    private static int parsePercent(JSONObject item) {
        int percent = maxWeight;
        try {
            percent = item.optInt(StringUnmasker.decode(new byte[]{}, 120), maxWeight);
            if (percent < 0 || percent > 100) {
                percent = maxWeight;
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 114), StringUnmasker.decode(new byte[]{}, 253) + e.getMessage());
        }
        return percent;
    }

    /**
     * Merges the item's array into the array of the stored entry and puts the result into the item.
     */
    private static JSONObject mergeRules(String configName, JSONObject config) {
        // On any exception the method returns null instead of the item.
        try {
            StoredEvent existingConfig = ConfigManager.getInstance().getEntry(configName);
            JSONObject currentMeta = config;
            // This is null when there is no stored entry or no payload, and the merge then starts
            // from the new array alone.
            JSONArray existingRules = existingConfig != null && existingConfig.payload != null ? existingConfig.payload.optJSONArray(StringDecoder.decode(new byte[]{}, 107)) : null;
            JSONArray newRules = currentMeta.optJSONArray(StringDecoder.decode(new byte[]{}, 12));
            JSONArray mergedRules = mergeArrays(existingRules, newRules);
            currentMeta.put(StringUnmasker.decode(new byte[]{}, 5), mergedRules);
            return currentMeta;
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 29), StringUnmasker.decode(new byte[]{}, 155) + e.toString());
            return null;
        }
    }

    /**
     * For each element of appendArr, removes the first element of the base array with the same
     * key, then appends the new element unless it matches the skip test. The base array is changed
     * in place, and it is the array object taken from the stored entry's payload. Elements that
     * were kept stay in order, and replaced or new ones go to the end: base [a,b,c] with append
     * [b'] gives [a,c,b']. If both arrays are null, the result is null.
     */
    private static JSONArray mergeArrays(JSONArray baseArr, JSONArray appendArr) {
        JSONArray result = baseArr;
        int prewightRules = 0;
        try {
            for (; appendArr != null && prewightRules < appendArr.length(); prewightRules ++) {
                JSONObject item = appendArr.optJSONObject(prewightRules);
                // A null element throws here. The catch then ends the whole merge and returns the
                // array as far as it got.
                String itemKey = item.optString(StringDecoder.decode(new byte[]{}, 227));
                //移除老的,添加新的
                for (int existingIndex = 0; result != null && existingIndex < result.length(); existingIndex++) {
                    JSONObject existingItem = result.optJSONObject(existingIndex);
                    String existingKey = existingItem.optString(StringDecoder.decode(new byte[]{}, 17));
                    if (TextUtils.equals(itemKey, existingKey)) {
                        // Only the first match is removed, so duplicate keys left in the base
                        // array remain.
                        result.remove(existingIndex);
                        break;
                    }
                }
                boolean valueDiffers = !TextUtils.equals(item.optString(StringUnmasker.decode(new byte[]{}, 1)), StringDecoder.decode(new byte[]{}, 190));
                // An element with the first field that either lacks the second field or whose
                // compared value equals the constant is not appended. Such an element only removes
                // its old counterpart.
                if (item.has(StringUnmasker.decode(new byte[]{}, 96)) &&  (!item.has(StringUnmasker.decode(new byte[]{}, 79)) || !valueDiffers)) {
                    continue;
                }
                if (result == null) {
                    // Created lazily so that a missing base array can still receive new elements.
                    result = new JSONArray();
                }
                result.put(item);
            }
        } catch (Exception e) {
            Logger2.logError(StringUnmasker.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 126) + e.toString());
        }
        return result;
    }

    /**
     * Stores default entries for the requested keys that the server did not return.
     */
    private static void resubmitChanged(List<String> allKeys, long deadline, List<String> changed) {
        // Compares only the sizes. If the server returned exactly as many names as were requested,
        // no defaults are stored even when the names differ. Example: requested [a,b,c] and
        // returned [a] leads to defaults for b and c. removeAll changes the caller's list, which
        // is the same list passed into parseResponse.
        try {
            if (allKeys.size() != changed.size()) {
                allKeys.removeAll(changed);
                storeListItems(allKeys, deadline);
            }
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 51), StringUnmasker.decode(new byte[]{}, 184) + e.toString());
        }
    }

    /**
     * Default entries carry only the key, flags 100 (the same value as maxWeight) and the expiry.
     * An empty list still calls saveEntriesAsync with an empty list.
     */
    private static void storeListItems(List<String> allKeys, long deadline) {
        try {
            ArrayList<StoredEvent> configs = new ArrayList();
            for (int i = 0; i < allKeys.size(); i++) {
                StoredEvent config = new StoredEvent();
                config.key = allKeys.get(i);
                config.flags = 100;
                config.timestamp = deadline;
                configs.add(config);
            }
            ConfigManager.getInstance().saveEntriesAsync(configs);
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 193) + e.toString());
        }
    }

    public static void dispatchObject(JSONObject obj) {
        // Does no parsing here; it wraps the object in an EventConfigTask run through
        // TaskExecutor.
        TaskExecutor.execute(new EventConfigTask(obj));
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    public static ConcurrentHashMap getPendingFlags() {
        // Returns the live shared map itself, typed as a raw ConcurrentHashMap.
        return pendingFlags;
    }

}
