/*
 * Holds a response parsed by ConfigCache.parseJsonMap into a string map. parse keeps the map only
 * when a required key is present and reports the outcome. The getters read from the kept map and
 * return "" for a missing key or before any successful parse.
 */
package ad.mediation.base.adapter;

import app.net.cache.ConfigCache;
import ad.text.codec.decode.impl.StringDecoder;
import ad.text.codec.decode.impl.StringDecoder2;

import java.util.HashMap;

/**
 * 解析响应对象
 */
public class ParsedResponse {
    public HashMap<String, String> values = null;

    public boolean parse(String content) {
        HashMap<String, String> values_ = ConfigCache.parseJsonMap(content);
        // On failure the previous map, or null, is kept unchanged.
        if (values_.containsKey(StringDecoder2.decode(new byte[]{}, 74))) {
            this.values = values_;
            return true;
        }
        return false;
    }

    public String getCode() {
        return getValue(StringDecoder.decode(new byte[]{}, 174));
    }

    public String getValue(String key) {
        String value = values != null ? values.get(key) : null;
        // Null from either a missing map or a missing key becomes "", so callers never get null.
        return value == null ? "" : value;
    }

    public String getMessage() {
        return getValue(StringDecoder2.decode(new byte[]{}, 123));
    }

}
