/*
 * Receives application and activity lifecycle callbacks and forwards each one, with its arguments,
 * to the shared SdkManager instance, which does the actual work.
 */
package app.lifecycle.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.lifecycle.share.event.module.callback.LifecycleListener;

/**
 * Lifecycle分发器
 */
@ServiceImpl
public class LifecycleServiceImpl implements LifecycleListener {

    @Override
    public void onApplicationCreate(Application application) {
        SdkManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        // Both the application and its base context are passed through unchanged.
        SdkManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAttach(Context context) {
        // The context argument is not passed on. Attaching only triggers SdkManager init.
        SdkManager.getInstance().init();
    }

    @Override
    public void onPreInit() {
        // This only obtains the singleton, so that it exists before the later callbacks use it.
        SdkManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SdkManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SdkManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SdkManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        SdkManager.getInstance().activityOnDestroy(activity);
    }

}
