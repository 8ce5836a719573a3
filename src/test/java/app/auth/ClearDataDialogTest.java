/*
 * Drives the update confirmation flow on a Robolectric activity: a first dialog shows the
 * R.string.yce text, its positive button leads to a second dialog naming the installed version,
 * and that dialog's positive button deletes saved data, finishes the activity and ends the process
 * with status 0. NoExit turns the exit call into a NoExit.Exit exception so the status can be
 * checked, and tearDown removes it after each test.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import testutil.NoExit;

@RunWith(RobolectricTestRunner.class)
public class ClearDataDialogTest {

    @After
    public void tearDown() {
        NoExit.remove();
    }

    @Test
    public void confirmThenClearDataAndExit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File saved = new File(activity.getFilesDir(), "save.dat");
        // A file in the files directory lets the test prove that the clear step deleted app data.
        saved.createNewFile();

        UpdateDialog.showUpdateConfirm(activity);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.yce), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the tasks the click posted to the main looper, so the second dialog is
        // showing before it is read as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog clear = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = ((TextView) clear.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName));

        // Installed only before the click that should exit, so the earlier clicks run normally;
        // fail() is reached only if that click returns without exiting.
        NoExit.install();
        try {
            clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (NoExit.Exit exit) {
            assertEquals(0, exit.status);
        }
        assertFalse(saved.exists());
        // Checked after the catch: the exit ended the click, so the deletion and the finish must
        // have happened before the exit call.
        assertTrue(activity.isFinishing());
    }
}
