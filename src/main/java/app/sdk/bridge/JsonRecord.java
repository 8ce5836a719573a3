/*
 * Immutable record of ten values set once by the constructor and read through one getter each;
 * toString renders all of them as a JSON object whose keys match the field names.
 */
package app.sdk.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/** An ad's result as the game gets it: which ad, which step, and its details. */
public class JsonRecord {

    private final String id;
    private final String type;
    private final int kind;
    private final int order;
    private final String level;
    private final String value;
    private final String label;
    private final String path;
    private final String hint;
    private final boolean enabled;

    /**
     * Stores every argument as given with no checks, so any of the string fields may be null.
     */
    public JsonRecord(String id, String type, int kind, int order, String level, String value, String label, String path,
            String hint, boolean enabled) {
        this.id = id;
        this.type = type;
        this.kind = kind;
        this.order = order;
        this.level = level;
        this.value = value;
        this.label = label;
        this.path = path;
        this.hint = hint;
        this.enabled = enabled;
    }

    public String getId() {return id;}

    public String getType() {return type;}

    public int getKind() {return kind;}

    public int getOrder() {return order;}

    public String getLevel() {return level;}

    public String getValue() {return value;}

    public String getLabel() {return label;}

    public String getPath() {return path;}

    public String getHint() {return hint;}

    public boolean getEnabled() {return enabled;}

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            // Each put returns the same JSONObject, which lets the chain continue; in org.json,
            // putting a null value removes that key, so null string fields are left out of the
            // output.
            jo.put("id", id).put("type", type).put("kind", kind).put("order", order).put("level", level).put("value", value)
                    .put("label", label).put("path", path).put("hint", hint).put("enabled", enabled);
        } catch (JSONException e) {
            // A failure is only printed, and the keys after the failing put are skipped while the
            // ones before it stay.
            e.printStackTrace();
        }
        // Always returns a string, even after an exception, so callers get partial JSON rather
        // than an error.
        return jo.toString();
    }
}
