package common.sdk.ads.core.base.click;

import android.view.View;

/** Hands the clicks of a view, when there is one, to a listener. */
public class ClickBinder {

    public static void bind(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
