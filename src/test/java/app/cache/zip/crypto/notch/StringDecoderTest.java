/*
 * Checks GameActivity's static cutout queries on a Robolectric window. With no cutout, the safe
 * rectangle is the whole visible frame. After a display cutout is pushed through the window's
 * insets controller, each edge moves in by its safe inset. Each test builds and sets up a fresh
 * activity, and tearDown takes it through pause, stop and destroy.
 */
package app.cache.zip.crypto.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;

import com.valmerio.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {

    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void screenWithoutCutoutHasNoneAndItsWholeVisibleFrameIsSafe() throws Exception {
        assertFalse(GameActivity.checkHasCutout());
        // The rectangle is written as left, top, right and bottom separated by spaces; on this
        // default display the visible frame ends at 320 by 470.
        assertEquals("0 0 320 470", GameActivity.getScreenSafeRect());
    }

    @Test
    public void screenWithCutoutHasOneAndItsFrameShrinksByEachSafeInset() throws Exception {
        ViewRootImpl root = controller.get().getWindow().getDecorView().getViewRootImpl();
        // Copies the controller's current insets state, so only the cutout differs when the state
        // is handed back.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        // Safe insets are left 10, top 80, right 20 and bottom 30, with a bounding rectangle along
        // the top edge.
        state.setDisplayCutout(new DisplayCutout(Insets.of(10, 80, 20, 30), null, new Rect(100, 0, 220, 80), null, null));
        root.getInsetsController().onStateChanged(state);
        // Idling lets the changed insets reach the activity before it is queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameActivity.checkHasCutout());
        // Each edge moves in by its inset: 0+10, 0+80, 320-20=300 and 470-30=440.
        assertEquals("10 80 300 440", GameActivity.getScreenSafeRect());
    }
}
