/*
 * Fulfils the app's AnalyticsService interface by passing each call straight to the
 * AnalyticsManager singleton. Every method fetches the instance again and forwards its arguments
 * unchanged, so it has no state of its own.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.vr.analytics.AnalyticsManager;

import app.analytics.core.base.service.api.AnalyticsService;

import java.util.HashMap;

/**
 * The ServiceImpl annotation marks this class as the registered implementation of the service
 * interface.
 */
@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsService {

    @Override
    public void trackEvent(Context context, String eventId, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(context, eventId, params);
    }

    @Override
    public void init(Context context) {
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void warmUp() {
        // The result is thrown away; the only effect is whatever getInstance does when first
        // called, which lets a caller trigger that work early.
        AnalyticsManager.getInstance();
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }
}
