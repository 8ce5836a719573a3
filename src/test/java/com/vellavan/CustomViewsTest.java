/*
 * Renders and measures three custom views. RoundedImageView is drawn into a bitmap so its pixels
 * can be read. AspectRatioFrameLayout is measured with the fixed side first on height, then on
 * width. PulseLoadingView is measured at xhdpi, and its private animator list is read through
 * reflection to check that sizing starts the animations and detaching ends them.
 */
package com.vellavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.ixdaren.RoundedImageView;
import com.ralverel.AspectRatioFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void roundedImageDrawsItsPictureWithRoundCorners() {
        RoundedImageView view = new RoundedImageView(context);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.setRadius(20);
        view.measure(exactly(40), exactly(40));
        view.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The centre and the middle of the top edge are inside the shape. Pixel (1,1) lies about
        // 26.9 px from the corner circle's centre at (20,20), beyond the radius of 20, so it stays
        // transparent.
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        assertEquals(Color.RED, bitmap.getPixel(20, 1));
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)));
    }

    @Test
    public void ratioFrameKeepsItsRatioOnEitherSide() {
        AspectRatioFrameLayout frame = new AspectRatioFrameLayout(context, null);
        frame.setAspectRatio(1.6f);
        // Height is fixed at 100, so width becomes 100 × 1.6 = 160, within the 1000 allowed.
        frame.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), exactly(100));
        assertEquals(160, frame.getMeasuredWidth());

        // With orientation 1 the width is the fixed side: 320 / 1.6 = 200.
        frame.setOrientation(1);
        frame.measure(exactly(320), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(200, frame.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    @SuppressWarnings("unchecked")
    public void pulseLaysOutOnceSizedRunsItsAnimationAndStopsOnDetach() throws Exception {
        FrameLayout parent = new FrameLayout(context);
        PulseLoadingView pulse = new PulseLoadingView(context);
        parent.addView(pulse);
        pulse.measure(exactly(300), exactly(90));

        // At xhdpi a 300 by 90 measure must yield a 60 px tall first child, a 240 px wide label
        // and 18 px text.
        assertEquals(60, pulse.getChildAt(0).getLayoutParams().height);
        assertEquals(240, pulse.getLabel().getLayoutParams().width);
        assertEquals(18f, pulse.getLabel().getTextSize(), 0.01f);
        Field field = PulseLoadingView.class.getDeclaredField("animators");
        field.setAccessible(true);
        List<AnimatorSet> animators = (List<AnimatorSet>) field.get(pulse);
        assertEquals(5, animators.size());
        for (AnimatorSet animator : animators) {
            assertTrue(animator.isStarted());
        }

        parent.removeView(pulse);
        // The parent was never attached to a window, so removing the view does not dispatch
        // detach; the call is made directly.
        pulse.onDetachedFromWindow();
        assertTrue(animators.isEmpty());
    }
}
