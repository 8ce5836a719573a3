/*
 * Shows UpdateDialog for an info map whose keys come from HiddenStrings.token. The shadows
 * installed for the crypt package supply those strings to the dialog's lookups as well. The three
 * cases are: a forced update that can only update or exit the process, a map with no mode that
 * opens no window, and an optional update whose left button closes the dialog, marks the update as
 * checked and opens the app's market page. setUp clears the singleton's hidden flag, and tearDown
 * removes the exit trap.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;

import com.fy.wdnc.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.config.remote.AppConfig;
import testutil.HiddenStrings;
import testutil.NoExit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.CryptText.class, HiddenStrings.CryptText2.class}, instrumentedPackages = {"app.lib.runtime.text.crypt"})
public class UpdateDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.getInstance().hidden = false;
    }

    @After
    public void tearDown() {
        NoExit.remove();
    }

    private Dialog show(String mode, int updateType, boolean forced) {
        HashMap<String, String> info = new HashMap<>();
        // A null mode leaves that key out of the map entirely, rather than storing a null value.
        if (mode != null) {
            info.put(HiddenStrings.token("crypt", 140), mode);
        }
        info.put(HiddenStrings.token("crypt", 91), String.valueOf(updateType));
        info.put(HiddenStrings.token("crypt", 50), "http://127.0.0.1:1/game.apk");
        info.put(HiddenStrings.token("crypt", 178), "2");
        info.put(HiddenStrings.token("crypt2", 233), "1024");
        UpdateDialog.getInstance().forced = forced;
        // forced is set on the singleton before show, which then reads it.
        UpdateDialog.getInstance().show(activity, info, true);
        // The dialog is posted to the main looper, so the looper must run before getLatestDialog
        // can return it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateOrExit() {
        Dialog dialog = show("1", 0, true);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // NoExit turns a process exit into a NoExit.Exit carrying the status. fail() is reached
        // only if the click does not try to exit.
        NoExit.install();
        try {
            dialog.findViewById(R.id.tv_right_btn).performClick();
            fail();
        } catch (NoExit.Exit exit) {
            assertEquals(0, exit.status);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpdateWithoutAModeShowsNoWindow() {
        assertNull(show(null, 0, false));
    }

    @Test
    public void optionalUpdateClosesThenOpensTheMarket() {
        // Clearing the flag first lets the later assertion prove that the click set it.
        AppConfig.getInstance().updateChecked = false;
        Dialog dialog = show("2", 1, false);

        dialog.findViewById(R.id.tv_left_btn).performClick();
        // The market launch follows the dismissal on the main looper, so the looper runs before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(AppConfig.getInstance().updateChecked);
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
    }
}
