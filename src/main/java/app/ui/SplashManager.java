/*
 * Static helpers that take views off the screen and check an activity's orientation.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/** Helpers for the views that ads put on screen. */
public class SplashManager {

    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Clears the container's children first and then removes the container from its own parent. A
     * null container is ignored.
     */
    public static void release(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            detach(container);
        }
    }

    public static boolean isValid(Activity activity) {
        // False for a null activity and for any orientation other than portrait, such as landscape
        // or undefined.
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
