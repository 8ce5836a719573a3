/*
 * Exercises the exit notice by two paths. ExitDialogWorker, run by WorkManager, shows the exit
 * dialog directly. ModuleService.showExitDialog shows a notice whose button swaps it for a
 * countdown dialog, which later gives way to the worker's exit dialog. Dialogs are read through
 * their R.id.jql text and R.id.dz_ button. setUp starts the test WorkManager through Work.start
 * and resets NoticeManager.instance, and NoExit turns the exit call into a catchable exception.
 */
package app.dialog.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fy.wdnc.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.auth.common.base.service.ServiceLocator;
import app.core.share.event.service.module.ModuleService;
import app.dialog.exit.worker.ExitDialogWorker;
import app.dialog.exit.worker.TimeFormatter;
import app.strings.codec.impl.decode.StringDecoder;
import testutil.NoExit;
import testutil.Work;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Work.start(activity.getApplicationContext());
        // Cleared so that each test builds its own notice manager and none carries over from an
        // earlier test.
        NoticeManager.instance = null;
    }

    @After
    public void tearDown() {
        NoExit.remove();
    }

    private String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.jql)).getText().toString();
    }

    /**
     * The worker shows its dialog asynchronously, so this waits through Work.await until a dialog
     * other than before is the latest one.
     */
    private Dialog awaitExitDialog(final Dialog before) throws Exception {
        Work.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private void clickExits(Dialog dialog) {
        // The click is expected to exit with status 0; fail() catches a click that returns
        // normally.
        NoExit.install();
        try {
            dialog.findViewById(R.id.dz_).performClick();
            fail();
        } catch (NoExit.Exit exit) {
            assertEquals(0, exit.status);
        }
    }

    @Test
    public void workerShowsTheExitDialogWhoseButtonExits() throws Exception {
        WorkManager.getInstance(activity).enqueue(new OneTimeWorkRequest.Builder(ExitDialogWorker.class).build());
        Dialog dialog = awaitExitDialog(null);

        assertEquals(activity.getString(R.string.s46), text(dialog));
        clickExits(dialog);
    }

    @Test
    public void noticeThroughModuleServiceCountsDownThenTheWorkerExits() throws Exception {
        ((ModuleService) ServiceLocator.getInstance(ModuleService.class)).showExitDialog(activity);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.s46), text(notice));

        notice.findViewById(R.id.dz_).performClick();
        // One second after the click, a new dialog has replaced the notice and the notice is no
        // longer showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotSame(notice, retry);
        assertFalse(notice.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After another second the countdown shows 119 seconds; the surrounding text comes from
        // the same decoder and formatter the code uses, so only 119 is fixed by this test.
        assertEquals(StringDecoder.decode(new byte[0], 195) + TimeFormatter.formatSeconds(119) + StringDecoder.decode(new byte[0], 29), text(retry));

        // Running past 120 seconds lets the countdown end and close the retry dialog, after which
        // the worker's exit dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertFalse(retry.isShowing());
        clickExits(awaitExitDialog(retry));
    }
}
