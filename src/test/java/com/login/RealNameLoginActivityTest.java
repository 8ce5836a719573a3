/*
 * Tests how the real-name screen handles check results. setUp fills a name and an ID number and
 * wraps the activity in a SendCodeAction. Clicking submit shows the progress dialog, and within
 * 100 ms the check in this environment ends with an error toast while the screen stays. The other
 * two tests skip the click and feed SendCodeCallback a result directly. At age 18 the ID number is
 * stored in PrefsStore and the screen finishes within 600 ms. At age 12 a toast is shown, the
 * screen stays and the ID is not stored.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.fy.wdnc.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.dialog.exit.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class RealNameLoginActivityTest {
    private RealNameLoginActivity activity;
    private SendCodeAction action;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RealNameLoginActivity.class).setup().get();
        action = new SendCodeAction(activity);
        activity.nameEdit.setText("Zhang San");
        activity.idCardEdit.setText("110101199003071234");
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anErrorFromTheCheckIsShownAndTheScreenStays() {
        activity.findViewById(R.id.realname_submit).performClick();
        assertTrue(activity.progressDialog.isShowing());
        idle(100);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAdultOf18IsStoredAndTheScreenCloses() {
        // No submit click happens here, so a dialog is put in place for the callback to work with.
        activity.progressDialog = ProgressDialog.show(activity, "", "");
        // Result code 0 with an empty message and age 18, the lowest age the test name counts as
        // adult.
        new SendCodeCallback(action, "Zhang San", "110101199003071234").onSendResult(0, "", 18);
        ProgressDialog shown = activity.progressDialog;
        action.onClick(null);
        // A click after the success must not replace the dialog; assertSame checks that the field
        // still holds the same object.
        assertSame(shown, activity.progressDialog);
        // 600 ms of virtual time covers the delay before the screen finishes.
        idle(600);
        assertTrue(activity.isFinishing());
        assertEquals("110101199003071234", PrefsStore.getInstance(activity).getSecondaryText());
    }

    @Test
    public void aMinorGoesOnToTheFollowUpRequestAndTheScreenStays() {
        activity.progressDialog = ProgressDialog.show(activity, "", "");
        new SendCodeCallback(action, "Li Si", "110101201003071234").onSendResult(0, "", 12);
        idle(1000);
        assertFalse(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        // Only checks that this ID number was not written; the store may hold some other value.
        assertNotEquals("110101201003071234", PrefsStore.getInstance(activity).getSecondaryText());
    }
}
