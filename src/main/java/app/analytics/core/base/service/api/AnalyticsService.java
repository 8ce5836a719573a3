/*
 * Contract for an analytics backend. It has setup hooks for the application's attachBaseContext
 * and onCreate, hooks for each activity's create, resume and pause, and event tracking with string
 * parameters.
 */
package app.analytics.core.base.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public interface AnalyticsService {
    void trackEvent(Context context, String eventId, HashMap<String, String> params);

    void init(Context context);

    void warmUp();

    void attachBaseContext(Application application, Context context);

    void onCreate(Activity activity);

    void onApplicationCreate(Application application);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
