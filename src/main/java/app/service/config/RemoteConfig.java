/*
 * Parses a JSON config object into public fields: two integers, optional primary and fallback
 * limit blocks, an optional option list, and a list of items that is also indexed by key. The
 * constructor does all the work in one pass, and the getters only return fields. On a null
 * argument or a thrown exception, parsing stops and the remaining fields keep their Java defaults
 * of null or 0.
 */
package app.service.config;

import app.ad.share.event.log.Logger2;
import app.base.util.text.codec.StringDecoder;
import app.base.util.text.codec.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    public String tag;

    public int limit;
    public int period;

    public List<ConfigItem> items;
    public HashMap<String, ConfigItem> itemsByKey;
    public ConfigOptionList options;

    public ConfigLimits primary;
    public ConfigLimits fallback;

    public RemoteConfig(JSONObject json) {
        tag = RemoteConfig.class.getSimpleName();
        // A null argument logs an error and returns before items and itemsByKey are created, so
        // both stay null.
        if (json == null) {
            Logger2.e(tag, StringDecoder2.decode(new byte[] {}, 100));
            return;
        }
        try {
            limit = json.optInt(StringDecoder.decode(new byte[] { 8, 96, 15, 120, 39, 74, 43, 83 }, 123));
            period = json.optInt(StringDecoder2.decode(new byte[] {}, 249));

            // primary is built only when the object is present; otherwise it stays null and
            // nothing is logged, unlike fallback below.
            if (json.optJSONObject(StringDecoder.decode(new byte[] {}, 87)) != null)
                primary = new ConfigLimits(json.optJSONObject(StringDecoder.decode(new byte[] {}, 15)));

            if (json.optJSONObject(StringDecoder2.decode(new byte[] {}, 73)) != null)
                fallback = new ConfigLimits(json.optJSONObject(StringDecoder2.decode(new byte[] {}, 200)));
            else
                Logger2.e(tag, StringDecoder2.decode(new byte[] {}, 150));

            if (json.optJSONArray(StringDecoder.decode(new byte[] {}, 182)) != null)
                options = new ConfigOptionList(json.optJSONArray(StringDecoder.decode(new byte[] {}, 188)));

            // Once parsing reaches here, items and itemsByKey are always created, so an absent or
            // empty array gives empty collections rather than null.
            JSONArray arr = json.optJSONArray(StringDecoder.decode(new byte[] {}, 156));
            items = new ArrayList<>();
            itemsByKey = new HashMap<>();
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject subObj = arr.getJSONObject(i);
                    ConfigItem item = new ConfigItem(subObj);
                    // A duplicate key replaces the earlier map entry while both items stay in the
                    // list, so items can be longer than itemsByKey.
                    itemsByKey.put(ConfigItem.keyOf(item), item);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLimit() {
        return limit;
    }

    public int getPeriod() {
        return period;
    }

    public ConfigLimits getReserve() {
        return fallback;
    }

    /**
     * Returns primary, which is null when the JSON lacked that block.
     */
    public ConfigLimits getResetLimit() {
        return primary;
    }
    

    /**
     * Returns the option list, not items; it is null when that array was absent.
     */
    public ConfigOptionList getItems() {
        return options;
    }

    public static class ConfigItem {
        public String key;
        public int itemPriority;
        public int itemLevel;
        public int itemWeight;

        public ConfigItem(JSONObject json) {
            key = json.optString(StringDecoder.decode(new byte[] {}, 51));
            // Defaults to -1 when absent, while the other ints default to 0, so a missing priority
            // can be told apart from an explicit zero.
            itemPriority = json.optInt(StringDecoder2.decode(new byte[] {}, 154), -1);
            itemLevel = json.optInt(StringDecoder2.decode(new byte[] {}, 60));
            itemWeight = json.optInt(StringDecoder.decode(new byte[] {}, 134));
        }

        public static String keyOf(ConfigItem configItem) {
            return configItem.key;
        }
    }

    /**
     * As an inner non-static class it can only be created with an enclosing RemoteConfig instance,
     * which the constructor supplies.
     */
    public class ConfigLimits {
        public int start;
        public int end;
        public int min;
        public int max;

        public ConfigLimits(JSONObject json) {
            min = json.optInt(StringDecoder.decode(new byte[] {}, 112));
            max = json.optInt(StringDecoder2.decode(new byte[] {}, 174));
            // read but not stored
            json.optInt(StringDecoder.decode(new byte[] {}, 242));
            start = json.optInt(StringDecoder.decode(new byte[] {}, 156));
            end = json.optInt(StringDecoder.decode(new byte[] {}, 34));
        }
    }

    public class ConfigOptionList {
        public List<ConfigOption> list;
        public HashMap<String, ConfigOption> byName;

        /**
         * A thrown exception stops the loop but keeps the options parsed so far; a repeated name
         * overwrites its map entry while the list keeps both.
         */
        public ConfigOptionList(JSONArray arr) {
            list = new ArrayList<>();
            byName = new HashMap<>();
            try {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject subObj = arr.getJSONObject(i);
                    ConfigOption item = new ConfigOption(subObj);
                    list.add(item);
                    byName.put(item.name, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ConfigOption {
        public String name;
        public int priority;
        public int weight;
        public int level;

        public ConfigOption(JSONObject json) {
            name = json.optString(StringDecoder2.decode(new byte[] {}, 68));
            priority = json.optInt(StringDecoder.decode(new byte[] {}, 240));
            weight = json.optInt(StringDecoder.decode(new byte[] {}, 134));
            level = json.optInt(StringDecoder.decode(new byte[] {}, 204));
        }
    }
}
