/*
 * Keeps device identifiers and a JSON array of source records in static fields, stores them
 * through KeyValueStore, and builds them into one event map for AnalyticsReporter. onEvent sends
 * tagged maps either to a direct device token update or to updateRecord. updateRecord sets
 * identifiers and inserts a record or overwrites the one that has the same source string. restore
 * reloads the same fields from storage, so report sends only what restore or onEvent has placed in
 * them. report drops records whose stored date has passed, at most once per process, and then
 * merges ConfigManager's pending parameters on top.
 */
package app.analytics.report;

import android.os.Build;
import android.text.TextUtils;

import app.quaviren.KeyValueStore;
import app.quaviren.Logger2;
import app.quaviren.TimeSync;
import app.analytics.track.core.config.ConfigManager;
import app.share.event.StringDecoder;
import app.share.event.StringDecoderA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    /**
     * Created on the first getInstance call; all the state below is static, so it is shared no
     * matter which instance is used.
     */
    public static ReportManager instance;

    public static String deviceToken = "";
    public static String sessionKey = "";
    public static String advertisingId = "";
    public static String androidId = "";
    /**
     * Each element is a JSONObject identified by its source string; stays null until restore
     * parses stored JSON or updateRecord creates an empty array.
     */
    public static JSONArray records;
    /**
     * Set by the first removeExpiredRecords call that sees a nonzero synchronized time, so expiry
     * runs at most once per process even when report is called many times.
     */
    public static boolean cleanupDone;

    /**
     * Puts the three arguments under fixed keys in a new map; nothing in this class calls it.
     */
    public HashMap<String, Object> buildParams(int type, String json_cache, String cache_16) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(StringDecoder.decode(new byte[]{}, 219), type);
        result.put(StringDecoderA.decode(new byte[]{}, 224), json_cache);
        result.put(StringDecoderA.decode(new byte[]{}, 174), cache_16);
        return result;
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public static void removeExpiredRecords() {
        // A zero time from TimeSync counts as not yet synchronized; returning before cleanupDone
        // is set lets a later call try again.
        if (TimeSync.getInstance().now().getTime() == 0) {
            return;
        }
        if (cleanupDone) {
            return;
        }
        cleanupDone = true;
        // A null or empty array still marks cleanup as done, so records added later in the process
        // are never expired.
        if (records == null || records.length() <= 0) {
            return;
        }

        for (int i = 0; i < records.length(); i++) {
            boolean remove = false;
            try {
                JSONObject record = (JSONObject) records.get(i);
                if (record.has(StringDecoder.decode(new byte[]{}, 128))) {
                    // The stored date string is split into three numeric parts and compared with
                    // the current time, formatted and split the same way.
                    String[] time_info_arr = record.getString(StringDecoder.decode(new byte[]{}, 55)).split(StringDecoderA.decode(new byte[]{}, 53));
                    Date now_time = new Date(TimeSync.getInstance().now().getTime());
                    String[] new_time_info_arr = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 252)).format(now_time).split(StringDecoder.decode(new byte[]{}, 242));

                    // Remove the record once the current date is past its stored date
                    if (Integer.parseInt(new_time_info_arr[0]) > Integer.parseInt(time_info_arr[0])) {
                        remove = true;
                    } else if (Integer.parseInt(new_time_info_arr[0]) == Integer.parseInt(time_info_arr[0])) {
                        // Parts are compared from first to last: stored 7,3,9 against current
                        // 7,4,1 ties on the first part and is greater on the second, so the record
                        // is removed; if all three are equal the record is kept.
                        if (Integer.parseInt(new_time_info_arr[1]) > Integer.parseInt(time_info_arr[1])) {
                            remove = true;
                        } else if (Integer.parseInt(new_time_info_arr[1]) == Integer.parseInt(time_info_arr[1])) {
                            if (Integer.parseInt(new_time_info_arr[2]) > Integer.parseInt(time_info_arr[2])) {
                                remove = true;
                            }
                        }
                    }
                }

                if (remove) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        // The index steps back so that the element shifted into slot i is checked
                        // next; JSONArray.remove exists only from API 19, so on older devices
                        // matched records stay in the array.
                        records.remove(i);
                        i--;
                    }
                }
            } catch (Throwable ignore) {
                // A cast or parse failure skips only the current record, and the loop goes on to
                // the next one.
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Null or empty values are not written, so an earlier stored value survives an empty update.
     */
    public static void putStringIfPresent(String tag, String str) {
        if (!TextUtils.isEmpty(str)) {
            KeyValueStore.putString(tag, str);
        }
    }

    /**
     * Handles up to three groups in the map: a device token, an id whose name picks sessionKey,
     * advertisingId or androidId, and a source entry merged into records. Every exception is
     * caught and printed, so a bad cast stops the remaining groups but never reaches the caller.
     */
    public static void updateRecord(Map<String, Object> data) {
        try {
            if (data.containsKey(StringDecoder.decode(new byte[]{}, 217))) {
                deviceToken = (String) data.get(StringDecoder.decode(new byte[]{}, 7));
                putStringIfPresent(StringDecoder.decode(new byte[]{}, 89), deviceToken);
            }

            if (data.containsKey(StringDecoder.decode(new byte[]{}, 5))) {
                String id_name = (String) data.get(StringDecoder.decode(new byte[]{}, 10));
                String id = (String) data.get(StringDecoder.decode(new byte[]{}, 59));

                // An id_name that matches none of the three names leaves every identifier
                // unchanged.
                if (!TextUtils.equals(StringDecoder.decode(new byte[]{}, 232), id_name)) {
                    if (TextUtils.equals(StringDecoderA.decode(new byte[]{}, 29), id_name)) {
                        advertisingId = id;
                        putStringIfPresent(StringDecoder.decode(new byte[]{}, 80), advertisingId);
                    } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 227), id_name)) {
                        androidId = id;
                        putStringIfPresent(StringDecoderA.decode(new byte[]{}, 246), androidId);
                    }
                } else {
                    sessionKey = id;
                    putStringIfPresent(StringDecoderA.decode(new byte[]{}, 234), sessionKey);
                }
            }

            if (data.containsKey(StringDecoder.decode(new byte[]{}, 147))) {
                // Stays true unless an existing record with the same source is overwritten; only
                // then is no new record appended.
                boolean d = true;

                String source = (String) data.get(StringDecoderA.decode(new byte[]{}, 50));

                // Optional fields default to empty strings, so every written record carries all
                // four keys.
                String network_tag = "";
                String click_id = "";
                String tag = "";

                if (data.containsKey(StringDecoderA.decode(new byte[]{}, 245))) {
                    network_tag = (String) data.get(StringDecoderA.decode(new byte[]{}, 31));
                }

                if (data.containsKey(StringDecoderA.decode(new byte[]{}, 251))) {
                    click_id = (String) data.get(StringDecoder.decode(new byte[]{}, 106));
                }

                if (data.containsKey(StringDecoderA.decode(new byte[]{}, 110))) {
                    tag = (String) data.get(StringDecoder.decode(new byte[]{}, 65));
                }

                // Only the first record whose source matches is updated in place; the search then
                // stops, and any later duplicates are left as they are.
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject object = (JSONObject) records.get(i);

                        if (object.has(StringDecoder.decode(new byte[]{}, 130))) {
                            String existing = object.getString(StringDecoderA.decode(new byte[]{}, 56));
                            if (TextUtils.equals(existing, source)) {
                                object.put(StringDecoderA.decode(new byte[]{}, 232), source);
                                object.put(StringDecoder.decode(new byte[]{}, 191), network_tag);
                                object.put(StringDecoderA.decode(new byte[]{}, 231), click_id);
                                object.put(StringDecoderA.decode(new byte[]{}, 151), tag);

                                d = false;
                                break;
                            }
                        }
                    }
                } else if (records == null) {
                    // Only a null array is replaced; an existing empty array is reused, so the
                    // append below always has a target.
                    records = new JSONArray();
                }

                if (d) {
                    JSONObject newRecord = new JSONObject();
                    newRecord.put(StringDecoderA.decode(new byte[]{}, 82), source);
                    newRecord.put(StringDecoder.decode(new byte[]{}, 187), network_tag);
                    newRecord.put(StringDecoder.decode(new byte[]{}, 241), click_id);
                    newRecord.put(StringDecoder.decode(new byte[]{}, 33), tag);

                    records.put(newRecord);
                }
                // The whole array is serialized and stored after each source update, so restore
                // can rebuild it.
                putStringIfPresent(StringDecoder.decode(new byte[]{}, 251), records.toString());
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * One tag, when its map has the token key, updates only the device token; two other tags pass
     * the whole map to updateRecord, and any other tag is ignored.
     */
    public void onEvent(String tag, Map<String, Object> data) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 114), tag) && data.containsKey(StringDecoderA.decode(new byte[]{}, 198))) {
            deviceToken = (String) data.get(StringDecoder.decode(new byte[]{}, 53));
            putStringIfPresent(StringDecoder.decode(new byte[]{}, 138), deviceToken);
        }

        if (TextUtils.equals(StringDecoderA.decode(new byte[]{}, 25), tag) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 98), tag)) {
            updateRecord(data);
        }
    }

    public void restore() {
        // Missing keys default to empty strings, and report leaves empty identifiers out.
        deviceToken = KeyValueStore.getString(StringDecoderA.decode(new byte[]{}, 29), "");
        sessionKey = KeyValueStore.getString(StringDecoderA.decode(new byte[]{}, 170), "");
        advertisingId = KeyValueStore.getString(StringDecoderA.decode(new byte[]{}, 173), "");
        androidId = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 192), "");

        String str = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 113), "");
        // Stored JSON that fails to parse is printed and leaves records unchanged, which is still
        // null in a fresh process.
        if (str.length() > 0) {
            try {
                records = new JSONArray(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void report(int type) {
        Logger2.log(StringDecoderA.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 244));
        HashMap<String, Object> output = new HashMap<>();

        // The type is sent as a decimal string, not as a number.
        output.put(StringDecoder.decode(new byte[]{}, 81), type + "");

        if (!TextUtils.isEmpty(deviceToken)) {
            output.put(StringDecoderA.decode(new byte[]{}, 95), deviceToken);
        }

        if (!TextUtils.isEmpty(sessionKey)) {
            output.put(StringDecoder.decode(new byte[]{}, 88), sessionKey);
        }

        if (!TextUtils.isEmpty(advertisingId)) {
            output.put(StringDecoderA.decode(new byte[]{}, 200), advertisingId);
        }

        if (!TextUtils.isEmpty(androidId)) {
            output.put(StringDecoderA.decode(new byte[]{}, 24), androidId);
        }

        // Expiry is tried only when records exist, and the length is checked again because expiry
        // may have emptied the array.
        if (records != null && records.length() > 0) {
            removeExpiredRecords();
            if (records.length() > 0) {
                output.put(StringDecoderA.decode(new byte[]{}, 227), records.toString());
            }
        }

        // Merge deferred parameters, if any
        HashMap deferredParams = ConfigManager.getInstance().pendingParams;
        if (deferredParams != null && deferredParams.size() > 0) {
            // putAll runs after the fields above, so a pending parameter with the same key
            // replaces the value already set.
            output.putAll(deferredParams);
            Logger2.log(StringDecoder.decode(new byte[]{}, 59), StringDecoderA.decode(new byte[]{}, 78) + deferredParams.size());
        }

        // The map goes to AnalyticsReporter as built, and this class keeps no reference to it
        // afterwards.
        AnalyticsReporter.getInstance().reportEvent(StringDecoderA.decode(new byte[]{}, 165), output);
    }
}
