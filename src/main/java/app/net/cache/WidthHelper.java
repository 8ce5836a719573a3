package app.net.cache;

import android.view.View;

/** Keeps an ad's view as wide as the frame that holds it, each time it is laid out. */
public class WidthHelper {

    public static void attachWidthListener(final View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final View parent = (View) v.getParent();
                if (parent != null && parent.getWidth() > 0 && v.getWidth() != parent.getWidth()) {
                    v.getLayoutParams().width = parent.getWidth();
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            view.requestLayout();
                        }
                    });
                }
            }
        });
    }
}
