/*
 * Tests the real-name registration form. setUp replaces the static RequestClient.instance with a
 * stub that records phone, password, code and ID number joined by slashes and answers success at
 * once. It also sets MessageActivity.callback to one that records each message, and the activity
 * starts with the agreement box checked. fillAll fills the five fields with valid values, and
 * register clicks the button and runs the tasks already due. The tests cover refused entries,
 * accepting the agreement from its dialog, and a good entry that is sent and then registered after
 * a delay.
 */
package com.privevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.fy.wdnc.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.exit.MessageActivity;
import app.dialog.exit.RequestClient;

@RunWith(RobolectricTestRunner.class)
public class RealNameRegisterActivityTest {
    private final List<String> sent = new ArrayList<String>();
    private final List<String> registered = new ArrayList<String>();
    private RealNameRegisterActivity activity;

    @Before
    public void setUp() {
        // Both static hooks are set before the activity is built, so it uses them from the start.
        RequestClient.instance = new RequestClient() {
            @Override
            public void requestWithToken(String phone, String password, String code, String idNumber, ResponseListener listener) {
                sent.add(phone + "/" + password + "/" + code + "/" + idNumber);
                // Answers synchronously with code 0, so the request's outcome is decided inside
                // the click.
                listener.onResult(0, "", 0);
            }
        };
        MessageActivity.callback = new MessageActivity.Callback() {
            @Override
            public void onMessage(String message) {
                registered.add(message);
            }
        };
        activity = Robolectric.buildActivity(RealNameRegisterActivity.class).setup().get();
        activity.agreeCheckBox.setChecked(true);
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void fillAll() {
        // Both password fields get the same text, and the last field gets an 18-character ID
        // number.
        fill(R.id.f09, "13800000000");
        fill(R.id.yzp, "secret");
        fill(R.id.xj_, "secret");
        fill(R.id.fs0, "1234");
        fill(R.id.p7a, "110101199003071234");
    }

    private void register() {
        activity.registerButton.performClick();
        // idle() runs only tasks due now; delayed ones wait, which is why the good-entry test sees
        // no registration until it advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFieldsAndABadIdNumberAreRefused() {
        fillAll();
        // An empty code field alone is enough for a refusal toast.
        fill(R.id.fs0, "");
        register();
        assertEquals(1, ShadowToast.shownToastCount());

        fillAll();
        // Mismatched password fields; the toast count adds up within the test, hence 2.
        fill(R.id.xj_, "other");
        register();
        assertEquals(2, ShadowToast.shownToastCount());

        fillAll();
        // With message set, the toast shows exactly that text.
        activity.message = "bad ID number";
        register();
        assertEquals("bad ID number", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the request stub.
        assertTrue(sent.isEmpty());
        // No progress dialog was created for any refused entry.
        assertNull(activity.progressDialog);
    }

    @Test
    public void acceptingTheAgreementInItsDialogChecksTheEntryOnTheSameScreen() {
        activity.agreeCheckBox.setChecked(false);
        fillAll();
        fill(R.id.fs0, "");
        // With the box unchecked, the click opens the agreement dialog instead of running the
        // entry checks.
        register();
        // Accepting the dialog checks the box and goes on to the entry checks, which refuse the
        // empty code with one toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.agreeCheckBox.isChecked());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGoodEntryIsSentAndRegistered() {
        fillAll();
        register();
        assertEquals("13800000000/secret/1234/110101199003071234", sent.get(0));
        // The stub answered at once, but the registration message still waits on a delayed task.
        assertTrue(registered.isEmpty());
        // Two seconds of virtual time covers that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("13800000000", registered.get(0));
        assertTrue(activity.isFinishing());
        // Unlike in the refused cases, a progress dialog exists here, and it has been dismissed by
        // the end.
        assertFalse(activity.progressDialog.isShowing());
    }
}
