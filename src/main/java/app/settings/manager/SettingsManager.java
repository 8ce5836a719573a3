/*
 * Looks up a text value by key among the meta-data of the app's own manifest entry, using the
 * Context that SdkBridge holds.
 */
package app.settings.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ads.sdk.bridge.SdkBridge;

/** The app's text settings, read from the manifest's meta-data; "" when one is not set. */
public class SettingsManager {
    private static final SettingsManager shared = new SettingsManager();

    public static SettingsManager getShared() {
        return shared;
    }

    public String readText(String key) {
        Context context = SdkBridge.getInstance().getContext();
        try {
            // GET_META_DATA is needed for metaData to be filled in. Any failure, including a null
            // Context or an unknown package, falls to the catch and gives the empty string.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-text meta-data is turned into text, so an integer 42 comes back as "42".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
