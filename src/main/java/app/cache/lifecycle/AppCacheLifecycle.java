/*
 * Forwards every AdEvent callback to the LifecycleDispatcher singleton, fetching it afresh on each
 * call, so this class keeps no state of its own. Activity callbacks pass the Activity along, and
 * application callbacks pass the Application.
 */
package app.cache.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.cache.service.spi.common.util.AdEvent;

@ServiceImpl
public class AppCacheLifecycle implements AdEvent
{


    @Override
    public void onActivityCreated(Activity activity) {

        LifecycleDispatcher.getInstance().activityOnCreate(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {

        LifecycleDispatcher.getInstance().activityOnPause(activity);

    }

    @Override
    public void onActivityResumed(Activity activity) {

        LifecycleDispatcher.getInstance().activityOnResume(activity);

    }

    @Override
    public void init(Context context) {

        // The Context argument is not passed on, because the dispatcher's init takes no arguments.
        LifecycleDispatcher.getInstance().init();

    }

    @Override
    public void applicationAttachBaseContext(Application app, Context base) {

        // Only the Application is forwarded, and the base Context is dropped.
        LifecycleDispatcher.getInstance().applicationAttachBaseContext(app);

    }

    @Override
    public void getInstance() {

        // The returned instance is discarded, so this call acts only through getInstance itself.
        LifecycleDispatcher.getInstance();

    }

    @Override
    public void applicationOnCreate(Application app) {

        LifecycleDispatcher.getInstance().applicationOnCreate(app);

    }

}
