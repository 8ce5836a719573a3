/*
 * Reads and writes SharedPreferences through the context held by SdkBridge's instance. Named
 * private files hold single values, and the default preferences hold whole maps stored as JSON
 * text. save turns a map into one JSON object string. load reverses this for maps whose values are
 * JSON objects, running parseToMap on each inner object. Writes use apply, so they are queued, not
 * finished, when the call returns.
 */
package app.quaviren;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.sdk.bridge.SdkBridge;

/** Preferences by file and key, and JSON maps kept in the app's default preferences. */
public class PrefsUtil {

    /**
     * Opens the named file in private mode on each call; SdkBridge must already hold a context.
     */
    private static SharedPreferences prefs(String file) {
        return SdkBridge.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(SdkBridge.getInstance().getContext());
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    /**
     * Unlike the other getters, this takes its own Context and reads the default preferences, not
     * a named file. It answers null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public static long getLong(String file, String key, long defValue) {
        return prefs(file).getLong(key, defValue);
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static boolean contains(String file, String key) {
        return prefs(file).contains(key);
    }

    /** Keeps the map (values are JSON objects) as one JSON text under the key. */
    public static void save(String key, Map map) {
        // Example: a map {"a": {"x": "1"}} is kept as that JSON text. A later save under the same
        // key replaces it whole.
        defaultPrefs().edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /** The map of maps that save() kept under the key; null if there is none or it can't be read. */
    public static HashMap<String, HashMap<String, String>> load(String key) {
        String text = defaultPrefs().getString(key, null);
        // Nothing saved under the key gives null, not an empty map.
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            HashMap<String, HashMap<String, String>> result = new HashMap<String, HashMap<String, String>>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // getJSONObject throws when a value is not an object, so a single such entry makes
                // the whole load answer null through the catch below.
                result.put(name, parseToMap(json.getJSONObject(name).toString()));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The entries of a JSON object text, each value as a string. */
    public static HashMap<String, String> parseToMap(String text) throws JSONException {
        // Text that is not a JSON object throws JSONException to the caller;
        // ConfigCache.parseJsonMap turns that into an empty map.
        JSONObject json = new JSONObject(text);
        HashMap<String, String> result = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // getString gives numbers and booleans as their text, so {"n": 3, "b": true} maps "n"
            // to "3" and "b" to "true".
            result.put(name, json.getString(name));
        }
        return result;
    }

    public static HashMap<String, String> parseMap(String text) throws JSONException {
        return parseToMap(text);
    }
}
