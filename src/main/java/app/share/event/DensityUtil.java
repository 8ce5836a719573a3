package app.share.event;

/** dp to pixels, under the names its callers use (app.ui.DisplayUtils does the work). */
public class DensityUtil extends app.ui.DisplayUtils {

    public static class DisplayUtils extends app.ui.DisplayUtils {
    }
}
