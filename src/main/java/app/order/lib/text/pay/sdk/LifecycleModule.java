/*
 * Declares hooks taking a Context, Application, Activity or Intent, named after the Android
 * application and activity callbacks. The interface fixes no behaviour or call order; each
 * implementer supplies both.
 */
package app.order.lib.text.pay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface LifecycleModule {
    void init(Context context);

    void ensureInstance();

    void applicationOnCreate(Application application);

    void applicationAttachBaseContext(Application application, Context context);

    void activityOnCreate(Activity activity);

    void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnNewIntent(Intent intent);
}
