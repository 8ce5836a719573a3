package app.net.cache;

import org.json.JSONException;

import java.util.HashMap;

import app.quaviren.PrefsUtil;

public class ConfigCache {

    /** The entries of a JSON object text, each value as a string; empty if the text is no JSON object. */
    public static HashMap<String, String> parseJsonMap(String text) {
        try {
            return PrefsUtil.parseToMap(text);
        } catch (JSONException | RuntimeException e) {
            return new HashMap<String, String>();
        }
    }
}
