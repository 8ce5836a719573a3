/*
 * Holds a fixed set of twelve named order fields plus free-form extras, and converts them to and
 * from a string map. The map constructor removes the known keys from a copy of the map, parses
 * them with defaults, and keeps what is left as extras. toMap writes the extras first and then
 * every known key in a form the constructor parses back, so a state saved with toMap and rebuilt
 * from that map keeps its field values.
 */
package app.ui.dialog;

import com.y.aw.BaseLoader;

import java.util.HashMap;

/**
 * One pay order and its result, handed between the host, the pay manager and the channels.
 */
public class SettingsState {
    /**
     * -1 until a result is set; TaskManager treats 0 as paid.
     */
    public int status = -1;
    public String message = "";
    public String name = "";
    public String header = "";
    public int mode = 0;
    public int count = 0;
    public int rank = 0;
    public int depth = 0;
    public String tag = "";
    public String prefix = "";
    public int offset = 0;
    public float scale = 0f;
    /**
     * Map entries whose keys are not among the twelve known keys.
     */
    public HashMap<String, String> extras = new HashMap<>();
    public BaseLoader loader = null;

    public SettingsState() {
    }

    public SettingsState(HashMap<String, String> map) {
        // Working on a copy leaves the caller's map unchanged while the known keys are removed.
        HashMap<String, String> values = new HashMap<>(map);
        // Each remove also takes the key out of what becomes extras. A missing or non-numeric
        // value keeps the default, e.g. status " 3 " gives 3, while "x" gives -1.
        status = toInt(values.remove("status"), status);
        // A missing text key becomes an empty string, never null.
        message = toText(values.remove("message"));
        name = toText(values.remove("name"));
        header = toText(values.remove("header"));
        mode = toInt(values.remove("mode"), mode);
        count = toInt(values.remove("count"), count);
        rank = toInt(values.remove("rank"), rank);
        depth = toInt(values.remove("depth"), depth);
        tag = toText(values.remove("tag"));
        prefix = toText(values.remove("prefix"));
        offset = toInt(values.remove("offset"), offset);
        String value = values.remove("scale");
        try {
            scale = value == null ? scale : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            // a malformed scale keeps the default
        }
        // extras is the copy minus the known keys, so a map with only unknown keys leaves every
        // field at its default.
        extras = values;
    }

    public static HashMap<String, String> toMap(SettingsState state) {
        // Known keys are put after the extras are copied, so they win over extras with the same
        // name.
        HashMap<String, String> map = new HashMap<>(state.extras);
        map.put("status", String.valueOf(state.status));
        map.put("message", state.message);
        map.put("name", state.name);
        map.put("header", state.header);
        map.put("mode", String.valueOf(state.mode));
        map.put("count", String.valueOf(state.count));
        map.put("rank", String.valueOf(state.rank));
        map.put("depth", String.valueOf(state.depth));
        map.put("tag", state.tag);
        map.put("prefix", state.prefix);
        map.put("offset", String.valueOf(state.offset));
        // Written with String.valueOf, e.g. "0.0", which the constructor's parseFloat reads back.
        map.put("scale", String.valueOf(state.scale));
        return map;
    }

    private static int toInt(String value, int def) {
        try {
            // Spaces around the value are trimmed first. An overflowing value such as
            // "99999999999" also throws NumberFormatException and falls back to def.
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String toText(String value) {
        return value == null ? "" : value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(int result) {
        this.status = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(String error) {
        this.message = error;
    }

    /**
     * The order id is the header field, which AppInfoUtils fills from the order number.
     */
    public String getOrderId() {
        return header;
    }

    public String getProductCode() {
        // Null unless rank is positive, e.g. rank 0 gives null and 12 gives "12".
        return rank > 0 ? String.valueOf(rank) : null;
    }

    /**
     * The text form of count, "0" by default; TaskManager's toRecord also uses count as the
     * channel.
     */
    public String getChannelId() {
        return String.valueOf(count);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRank() {
        return rank;
    }

    public int getDepth() {
        return depth;
    }

    public String getTag() {
        return tag;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getFlags() {
        return status;
    }

    public int getOffset() {
        return offset;
    }

    public float getScale() {
        return scale;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setLoader(BaseLoader loader) {
        this.loader = loader;
    }
}
