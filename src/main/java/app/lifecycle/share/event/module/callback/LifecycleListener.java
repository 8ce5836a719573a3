/*
 * Declares the callbacks an implementation receives over the app's life: application attach and
 * create, an attach and pre-init step, and activity create, resume, pause and destroy.
 */
package app.lifecycle.share.event.module.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LifecycleListener {
    void onApplicationCreate(Application application);

    void onApplicationAttachBaseContext(Application application, Context context);

    void onAttach(Context context);

    void onPreInit();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
