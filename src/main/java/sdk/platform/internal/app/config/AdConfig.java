package sdk.platform.internal.app.config;

import app.quaviren.KeyValueStore;
import sdk.common.util.text.codec.EmptyStub;

/** The real-name switches, as the app's config stored them. */
public class AdConfig {
    private static AdConfig instance;

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public boolean isAdEnabled() {
        return KeyValueStore.getBoolean(EmptyStub.decode(new byte[]{}, 95), false);
    }

    public boolean isAdEnabledSecondary() {
        return KeyValueStore.getBoolean(EmptyStub.decode(new byte[]{}, 96), false);
    }
}
