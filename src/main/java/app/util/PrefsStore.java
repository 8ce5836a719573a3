/*
 * Wraps one SharedPreferences file, named at construction, with typed getters and setters. Each
 * call fetches the file through SdkBridge's context, so a store can be created before that context
 * exists but must not be used until then.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import ads.sdk.bridge.SdkBridge;

/** One named preferences file. */
public class PrefsStore {

    private final String name;

    public PrefsStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        // Looked up on every call; the platform keeps one instance per file name.
        return SdkBridge.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
