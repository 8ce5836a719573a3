/*
 * Checks that the popup shows its close button, ignores the back button, and finishes only when
 * the close button is clicked.
 */
package com.milelia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fy.wdnc.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    @Test
    public void showsAndClosesOnItsButtonOnly() {
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.close_button).isShown());
        // The back press leaves the activity running, so the later finish comes from the click
        // alone.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
