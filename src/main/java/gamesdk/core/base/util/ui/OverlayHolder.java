/*
 * Static slots that share one overlay view and one overlay panel; both start null.
 */
package gamesdk.core.base.util.ui;

import gamesdk.core.base.util.ui.layout.OverlayPanel;
import gamesdk.core.base.util.ui.layout.OverlayView;

public class OverlayHolder {

    public static OverlayView overlayView;

    public static OverlayPanel overlayPanel;
}
