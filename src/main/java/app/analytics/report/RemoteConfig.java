/*
 * A lazily created singleton whose start reparses the stored config JSON on every call. The
 * "events" array becomes the list that isListed checks. Each array inside "lists" becomes one
 * entry of eventLists, paired by index with a new empty JSONArray in heldEvents. findListIndex
 * returns the index that recordEvent then uses to append an event's data to the matching held
 * array, so start must have run for that index to exist.
 */
package app.analytics.report;

import android.text.TextUtils;

import app.analytics.track.core.config.ConfigManager;
import app.quaviren.KeyValueStore;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The event lists of the reporter's remote config: the events let through in list mode, and lists whose events are held here instead of stored. */
public class RemoteConfig {
    public static RemoteConfig instance;

    public ArrayList<String> listedEvents = new ArrayList<>();
    public ArrayList<ArrayList<String>> eventLists = new ArrayList<>();
    public ArrayList<JSONArray> heldEvents = new ArrayList<>();

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** Takes the lists from the stored remote config. */
    public synchronized void start() {
        // The reset comes first, so an empty or unreadable config leaves all three lists empty
        // instead of keeping the previous values.
        listedEvents = new ArrayList<>();
        eventLists = new ArrayList<>();
        heldEvents = new ArrayList<>();
        String stored = KeyValueStore.getString(ConfigManager.CONFIG_KEY, "");
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(stored);
            // When "events" is missing, optJSONArray gives null and toList turns it into an empty
            // list.
            listedEvents = toList(config.optJSONArray("events"));
            JSONArray lists = config.optJSONArray("lists");
            // Example: with lists [["a","b"],["c"]], eventLists becomes [[a,b],[c]] and heldEvents
            // gets two empty arrays, so findListIndex("c") returns 1.
            for (int i = 0; lists != null && i < lists.length(); i++) {
                eventLists.add(toList(lists.optJSONArray(i)));
                heldEvents.add(new JSONArray());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isListed(String eventId) {
        return listedEvents.contains(eventId);
    }

    /** Index of the list that holds the event, -1 if none does. */
    public int findListIndex(String eventId) {
        // The first list containing the event wins when it appears in several lists.
        for (int i = 0; i < eventLists.size(); i++) {
            if (eventLists.get(i).contains(eventId)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void recordEvent(int pos, String eventId, Map<String, Object> eventData) {
        // pos must be a valid index, as from findListIndex. Passing -1 or any index past the end
        // throws IndexOutOfBoundsException. Null data is stored as an empty object.
        heldEvents.get(pos).put(eventData == null ? new JSONObject() : new JSONObject(eventData));
    }

    public static ArrayList<String> toList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString stores a non-string element as its text form, so the number 5 becomes "5".
            list.add(array.optString(i));
        }
        return list;
    }
}
