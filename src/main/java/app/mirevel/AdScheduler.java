package app.mirevel;

import app.quaviren.KeyValueStore;

/** Loads the day's ad request limit that ThrottleGate applies. */
public class AdScheduler {
    public static final String KEY_LIMIT = "throttle_limit";

    public void loadConfig() {
        ThrottleGate.dailyLimit = KeyValueStore.getInt(KEY_LIMIT, Integer.MAX_VALUE);
    }
}
