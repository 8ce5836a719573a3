/*
 * Dialog with the given style and layout, whose width is taken in dp and scaled to pixels while
 * height is used as pixels.
 */
package sdk.data.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class BannerAdLoader extends Dialog {

    public BannerAdLoader(Context context, float width, int height, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            // A width of 300 at density 2 gives 600 pixels.
            window.setLayout((int) (width * context.getResources().getDisplayMetrics().density), height);
        }
    }
}
