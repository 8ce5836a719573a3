/*
 * Converts dp to pixels, rounding to the nearest: 10 dp at density 2.75 gives 27.5 + 0.5, which
 * truncates to 28.
 */
package gamesdk.core.base.util.tools;

import android.content.Context;

public class DisplayUtil {

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
