/*
 * Lazily made singleton that reads two flags from KeyValueStore, ad_enabled and
 * ad_enabled_secondary, each false when never stored.
 */
package sdk.platform.internal.app.config;

import app.quaviren.KeyValueStore;

/** The real-name switches, as the app's config stored them. */
public class AdConfig {
    /**
     * It holds no state, so any instance reads the same values.
     */
    private static AdConfig instance;

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public boolean isAdEnabled() {
        return KeyValueStore.getBoolean("ad_enabled", false);
    }

    public boolean isAdEnabledSecondary() {
        return KeyValueStore.getBoolean("ad_enabled_secondary", false);
    }
}
