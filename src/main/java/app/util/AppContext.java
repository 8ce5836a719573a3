/*
 * Gives the ad parts static access to the application held by SdkBridge, a main-thread handler,
 * one lazily started background handler thread, a debug flag taken from the debuggable bit, and a
 * per-install UUID.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.UUID;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.ThreadUtils;

/** The application, its main and background handlers, and its debug flags, for the ad parts. */
public class AppContext {

    /**
     * Created on first use and never quit, so its thread lives as long as the process.
     */
    private static Handler backgroundHandler;

    private static String uuid;

    public static Application getApplication() {
        return SdkBridge.getInstance().getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Handler getMainHandler() {
        return ThreadUtils.getMainHandler();
    }

    /**
     * synchronized so that two first callers cannot each start a HandlerThread.
     */
    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread(AppContext.class.getSimpleName());
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive.
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public static boolean isDebug() {
        Application application = getApplication();
        // False while SdkBridge has no application yet. After that it is true only for builds
        // marked debuggable.
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLogEnabled() {
        return isDebug();
    }

    public static boolean isEnabled() {
        return true;
    }

    /** A random id made once per install and kept in the app's preferences. */
    public static synchronized String getUuid() {
        if (uuid == null) {
            // Needs SdkBridge to hold the application. Once loaded, the static cache avoids
            // reading preferences again.
            SharedPreferences prefs = getApplication().getSharedPreferences(AppContext.class.getName(), Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                // apply writes asynchronously, and meanwhile the static field serves the same id.
                prefs.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }
}
