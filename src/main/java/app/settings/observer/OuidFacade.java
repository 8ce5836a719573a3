/*
 * Static entry points that forward to the shared OuidProvider, which getInstance creates and sets
 * up on first use.
 */
package app.settings.observer;

import android.content.Context;

public class OuidFacade {
    public static String getOuid(Context context) {
        OuidProvider instance = OuidProvider.getInstance(context);
        String ouid = instance.getOuid();
        return ouid;
    }

    public static boolean isSupported(Context context) {
        return OuidProvider.getInstance(context).isSupported();
    }
}
