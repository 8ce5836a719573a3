package app.quaviren;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ads.sdk.bridge.SdkBridge;

/**
 * Values kept in named preference files, maps kept there as JSON, and the app's configured values.
 */
public final class PrefsUtil {

    private static SharedPreferences prefs(String file) {
        return SdkBridge.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean contains(String file, String key) {
        return prefs(file).contains(key);
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public static long getLong(String file, String key, long defValue) {
        return prefs(file).getLong(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return AndroidUtils.getMetaData(context, key);
    }

    public static HashMap<String, HashMap<String, String>> load(String file) {
        HashMap<String, HashMap<String, String>> maps = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(file).getAll().entrySet()) {
            try {
                maps.put(entry.getKey(), parseMap(String.valueOf(entry.getValue())));
            } catch (JSONException e) {
                // an entry that is not a JSON map is skipped
            }
        }
        return maps;
    }

    public static void save(String file, HashMap<String, ?> maps) {
        SharedPreferences.Editor editor = prefs(file).edit().clear();
        for (Map.Entry<String, ?> entry : maps.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }

    public static HashMap<String, String> parseMap(String json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    public static HashMap<String, String> parseToMap(String json) throws JSONException {
        return parseMap(json);
    }
}
