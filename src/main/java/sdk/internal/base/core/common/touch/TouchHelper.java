/*
 * Runs an endless scale pulse on one attached view and resets the view when stopped. attach must
 * come before start, since start does nothing without a view. stop also drops the view, so a later
 * pulse needs attach again.
 */
package sdk.internal.base.core.common.touch;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/** Draws the eye to an ad's action button with a steady pulse; optionally a touch on the button ends it. */
public class TouchHelper {
    public final boolean stopOnTouch;
    public View view;
    public ObjectAnimator animator;

    public TouchHelper(boolean stopOnTouch) {
        this.stopOnTouch = stopOnTouch;
    }

    public void attach(View view) {
        this.view = view;
        if (stopOnTouch) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    stop();
                    // Returning false leaves the touch unconsumed, so the view still handles it,
                    // for example as a click.
                    return false;
                }
            });
        }
    }

    public void start() {
        // Keeps a second animator from being stacked on a pulse that is already running.
        if (view == null || isRunning()) {
            return;
        }
        // Each one-second cycle grows the view to 110% on both axes and back to normal size.
        animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (view != null) {
            view.setScaleX(1f);
            view.setScaleY(1f);
            view = null;
        }
    }
}
