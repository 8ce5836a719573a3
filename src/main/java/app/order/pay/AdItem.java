package app.order.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.order.lib.text.pay.sdk.LifecycleModule;

/**
 * Forwards application and activity lifecycle callbacks to {@link AppraiseManager}.
 */
@ServiceImpl()
public class AdItem implements LifecycleModule {
    @Override
    public void init(Context context) {
        AppraiseManager.getInstance().init(context);
    }

    @Override
    public void ensureInstance() {
        AppraiseManager.getInstance();
    }

    @Override
    public void applicationOnCreate(Application application) {
        AppraiseManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context context) {
        AppraiseManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        AppraiseManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppraiseManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void activityOnResume(Activity activity) {
        AppraiseManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        AppraiseManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnNewIntent(Intent intent) {
        AppraiseManager.getInstance().activityOnNewIntent(intent);
    }
}
