/*
 * Collects PaySdk plug-ins by class name in a lazily created singleton. It fans each lifecycle
 * call, behaviour event and pay request out to every loaded plug-in in load order. init and
 * keyBehaviorEvent pass on the Application saved by either early lifecycle call, so they must come
 * after it. Until loadPlugin succeeds, every fan-out call does nothing.
 */
package app.lifecycle.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.lifecycle.share.event.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Hands the app's lifecycle, its key behaviour events and pay results on to the loaded PaySdk plug-ins. */
public class SdkManager {
    private static SdkManager instance;

    private final List<PaySdk> sdks = new ArrayList<>();
    private Application application;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * The plug-in needs a public no-argument constructor. A missing class or a constructor
     * exception is logged, and a class that is not a PaySdk is skipped silently; all three leave
     * the list unchanged.
     */
    public void loadPlugin(String className) {
        try {
            Class<?> sdkClass = Class.forName(className);
            if (PaySdk.class.isAssignableFrom(sdkClass)) {
                // Loading the same name twice adds two instances, and both receive every call.
                sdks.add((PaySdk) sdkClass.newInstance());
            }
        } catch (Exception e) {
            Logger2.log("SdkManager", "plug-in " + className + " not loaded: " + e);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void init() {
        for (PaySdk sdk : sdks) {
            sdk.init(application);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (PaySdk sdk : sdks) {
            sdk.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (PaySdk sdk : sdks) {
            sdk.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (PaySdk sdk : sdks) {
            sdk.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (PaySdk sdk : sdks) {
            sdk.onDestroy(activity);
        }
    }

    /**
     * A null params map selects the two-argument event overload. An empty map still goes to the
     * three-argument one.
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
        for (PaySdk sdk : sdks) {
            if (params == null) {
                sdk.event(application, eventName);
            } else {
                sdk.event(application, eventName, params);
            }
        }
    }

    public void pay(float dollar, int channel, int propId) {
        for (PaySdk sdk : sdks) {
            sdk.pay(dollar, channel, propId);
        }
    }
}
