/*
 * Keeps a count of requests per calendar day in KeyValueStore, with the day stored as yyyyMMdd
 * text, and answers whether that count is still below dailyLimit. scheduleTask adds to the count
 * and records a flag for a key. tryAcquire lets a request through only when its own argument and
 * the static enabled, set by init, are both true. Each of these calls first resets the count if
 * the day has changed.
 */
package app.mirevel;

import android.text.format.DateFormat;

import java.util.HashMap;

import app.quaviren.KeyValueStore;

/** Counts the ad requests reported today and lets a keyed request through while the count is under the day's limit. */
public class ThrottleGate {
    public static final String KEY_DAY = "throttle_day";
    public static final String KEY_COUNT = "throttle_count";

    public static boolean enabled;
    public static int dailyLimit = Integer.MAX_VALUE;
    public static final HashMap<String, String> flags = new HashMap<>();

    public static void init() {
        enabled = true;
    }

    public static void resetDailyCounter() {
        String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        // With no stored day, or on the first call of a new day, the day is replaced and the count
        // starts again at 0.
        if (!today.equals(KeyValueStore.getString(KEY_DAY, ""))) {
            KeyValueStore.putString(KEY_DAY, today);
            KeyValueStore.putInt(KEY_COUNT, 0);
        }
    }

    public static void scheduleTask(int request, String key, String flag) {
        resetDailyCounter();
        KeyValueStore.putInt(KEY_COUNT, KeyValueStore.getInt(KEY_COUNT, 0) + request);
        flags.put(key, flag);
    }

    public static boolean isSpecialKey(String key) {
        return flags.containsKey(key);
    }

    public static boolean tryAcquire(boolean enabled, String key, String value) {
        if (!enabled || !ThrottleGate.enabled) {
            return false;
        }
        resetDailyCounter();
        // Example: with a limit of 5, a count of 4 gives true. After scheduleTask(1, ...) the
        // count is 5, and this gives false until the day changes.
        return KeyValueStore.getInt(KEY_COUNT, 0) < dailyLimit;
    }
}
