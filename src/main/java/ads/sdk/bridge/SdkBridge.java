/*
 * Keeps one shared instance which, once init is given the Application, registers itself for
 * activity lifecycle callbacks and tracks two weak references: the activity in front and the first
 * activity created. onActivityCreated and onActivityResumed replace the front reference, and
 * onActivityDestroyed clears either reference only when it points at the activity being destroyed.
 * The first onActivityCreated after registration also calls the Callback with flags 0, so
 * setCallback must run before that call to be told. setKeys just stores its three values in public
 * fields.
 */
package ads.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Holds the application and follows its screens: the screen in front and the first one started. */
public class SdkBridge implements Application.ActivityLifecycleCallbacks {
    /**
     * Built eagerly; getInstance, get, getCurrent and getHolder all return this same object.
     */
    public static final SdkBridge INSTANCE = new SdkBridge();
    public Application application;
    /**
     * Weak references stop this long-lived singleton from keeping a finished activity alive; both
     * start with a null referent, so the getters return null before any activity is seen.
     */
    public WeakReference<Activity> topActivity = new WeakReference<>(null);
    public WeakReference<Activity> launchActivity = new WeakReference<>(null);
    public String primaryKey;
    public String secondaryKey;
    public int keyVersion;
    public Callback callback;
    /**
     * Set on the first create and never reset. Once the launch activity is destroyed,
     * getLaunchActivity returns null for good, and later activities never take its place.
     */
    private boolean launchSeen;

    /** Told when the app's first screen is created. */
    public interface Callback {
        void onReady(int flags);
    }

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    public static SdkBridge get() {
        return INSTANCE;
    }

    public static SdkBridge getCurrent() {
        return INSTANCE;
    }

    public static SdkBridge getHolder() {
        return INSTANCE;
    }

    public void init(Application application) {
        // A second init call is ignored whatever application it passes, so the callbacks are
        // registered once. Activities created before the first init are never seen.
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getCurrentActivity() {
        return topActivity.get();
    }

    public Activity getActivity() {
        return topActivity.get();
    }

    public Activity getLaunchActivity() {
        return launchActivity.get();
    }

    public SharedPreferences getPrefs() {
        // Null before init. After init it is the private preferences file named after the package
        // name.
        return application == null ? null : application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setKeys(String primaryKey, String secondaryKey, int version) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.keyVersion = version;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Example: activity A is created first, so launchActivity becomes A and onReady(0) runs.
        // topActivity is set only afterwards, so getTopActivity still returns null inside that
        // first onReady.
        if (!launchSeen) {
            launchSeen = true;
            launchActivity = new WeakReference<>(activity);
            if (callback != null) {
                callback.onReady(0);
            }
        }
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The check is by identity. If another activity has already resumed, topActivity points at
        // it and is left alone.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
        if (launchActivity.get() == activity) {
            launchActivity = new WeakReference<>(null);
        }
    }

    /**
     * Started, paused, stopped and save-state events are not used. These empty bodies only satisfy
     * the interface.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
