/*
 * Reads the ad_blocked flag from KeyValueStore, false when never stored.
 */
package sdk.platform.runtime.state;

import app.quaviren.KeyValueStore;

public class AdBlockState {

    public static boolean isAdBlocked() {
        return KeyValueStore.getBoolean("ad_blocked", false);
    }
}
