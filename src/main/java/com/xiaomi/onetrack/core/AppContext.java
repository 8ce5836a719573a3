/*
 * Static holder of the pipeline's Context. get, getContext and getApplicationContext all return
 * the same field, so init must run before any of them is used.
 */
package com.xiaomi.onetrack.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/** Holds the application context of the event pipeline and the app facts its requests carry. */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context when there is one, and falls back to the given context
        // otherwise.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getAppId() {
        // Throws NullPointerException if init has not run. getAppVersion catches that case and
        // returns "".
        return context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkBuild() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getProcessName() {
        // Application.getProcessName exists only from API 28. Below that level, the package name
        // is returned instead.
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : context.getPackageName();
    }

    public static String getClientInfo() {
        // The http.agent system property, which is null when it is unset.
        return System.getProperty("http.agent");
    }
}
