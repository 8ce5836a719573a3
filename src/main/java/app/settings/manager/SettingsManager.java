package app.settings.manager;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.AndroidUtils;

/**
 * The app's settings texts, as the manifest's meta-data gives them.
 */
public class SettingsManager {
    private static final SettingsManager shared = new SettingsManager();

    public static SettingsManager getShared() {
        return shared;
    }

    public String readText(String key) {
        return SdkBridge.getInstance().getContext() == null ? "" : AndroidUtils.getMetaData(SdkBridge.getInstance().getContext(), key);
    }
}
