/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier.
 * Each helper fixes the type.
 */
package app.util;

import android.content.Context;

import ads.sdk.bridge.SdkBridge;

/** Resource ids of this app by name. */
public class ResourceIdLookup {

    public static int getIdentifier(String name, String type) {
        Context context = SdkBridge.getInstance().getApplication();
        // Gives 0 both before SdkBridge holds the application and when no such resource exists, so
        // callers must treat 0 as not found.
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getViewId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getResourceIdB(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * Looks up the style type, unlike the id helpers around it.
     */
    public static int getResourceIdD(String name) {
        return getIdentifier(name, "style");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }
}
