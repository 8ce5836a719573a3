/*
 * Finds the Activity behind a view's context and tells whether an activity is finishing or
 * destroyed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ActivityHelper {

    /** The activity that the view's context is, or wraps; null if there is none. */
    public static Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity appears. A base context that is not a
        // wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityGone(Activity activity) {
        // Null also counts as gone. isDestroyed needs API level 17.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
