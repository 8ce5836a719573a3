/*
 * Detaches a view from its parent when that parent is a ViewGroup; a null view is ignored.
 */
package ad.mediation.core.util.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
