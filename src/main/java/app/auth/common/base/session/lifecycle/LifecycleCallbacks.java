/*
 * Hooks a component implements to hear of its own setup, the application's attachBaseContext and
 * onCreate, and each activity's create, resume, pause and destroy.
 */
package app.auth.common.base.session.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LifecycleCallbacks {
    void onInit(Context context);

    void prepare();

    void onApplicationCreate(Application application);

    void onAttachBaseContext(Application application, Context base);

    void onActivityCreated(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityResumed(Activity activity);
}
