/*
 * A FrameLayout that lays itself out again on request.
 */
package gamesdk.core.base.util.ui.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class OverlayPanel extends FrameLayout {

    public OverlayPanel(Context context) {
        super(context);
    }

    /**
     * A no-argument overload, so the framework never calls it and callers must.
     */
    public void onConfigurationChanged() {
        requestLayout();
    }
}
