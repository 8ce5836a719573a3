/*
 * Keeps the Application from either early lifecycle call in a lazily created singleton, and later
 * hands it to ImageCache.init. The activity callbacks do nothing.
 */
package app.cache.lifecycle;

import android.app.Activity;
import android.app.Application;

import app.cache.download.ImageCache;

/** Hands the app's lifecycle on to the cache part: the image cache opens when the app inits. */
public class LifecycleDispatcher {
    private static LifecycleDispatcher instance;

    private Application application;

    public static synchronized LifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new LifecycleDispatcher();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application application) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    /**
     * Must come after applicationAttachBaseContext or applicationOnCreate, or ImageCache.init
     * receives null.
     */
    public void init() {
        ImageCache.init(application);
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }
}
