/*
 * Exercises AgreementActivity, a consent screen whose layout and button actions depend on
 * RemoteConfig.versionCode, which open() sets from its flag. The Domain callbacks are recorded in
 * answers: onAgreed appends "close " and onRefused appends "release ". The tests cover visible
 * lines and spans, direct agree and refuse, a confirm dialog before refusing, dialog labels that
 * match the screen's buttons, spans and the privacy call opening WebViewActivity2, and
 * GameActivity sending the player to the consent screen first. tearDown clears the static
 * EventDbHelper.helper so each test builds a new helper.
 */
package com.aldelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braratra.WebViewActivity2;
import com.fy.wdnc.mi.R;
import com.valmerio.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.auth.RemoteConfig;
import app.sdk.bridge.AdBridge;
import sdk.data.EventDbHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgreementActivityTest.ShadowHiddenColor.class)
public class AgreementActivityTest {

    /** The span colours are hidden strings, which decode to nothing here: they stand as one plain blue. */
    @Implements(Color.class)
    public static class ShadowHiddenColor {
        @Implementation
        protected static int parseColor(String colorString) {
            // An empty colour string is answered with plain blue instead of reaching the real
            // parser.
            if (colorString.isEmpty()) {
                return Color.BLUE;
            }
            // directlyOn calls the real Color.parseColor, which bypasses this shadow and avoids
            // calling it again.
            return Shadow.directlyOn(Color.class, "parseColor", ClassParameter.from(String.class, colorString));
        }
    }

    /**
     * JUnit creates a new test instance per test, so answers holds only one test's callbacks.
     * Within a test it collects every activity's callbacks in order.
     */
    private final StringBuilder answers = new StringBuilder();

    @Before
    public void setUp() {
        RemoteConfig.getInstance().pollInterval = 0;
    }

    @After
    public void tearDown() {
        EventDbHelper.helper = null;
    }

    private AgreementActivity open(int flag) {
        // The domain is set on the shared helper before the activity is built, so every agreement
        // or refusal in that activity lands in answers.
        EventDbHelper.getHelper(RuntimeEnvironment.getApplication()).domain = new EventDbHelper.Domain() {
            @Override
            public void onRefused() {
                answers.append("release ");
            }

            @Override
            public void onAgreed() {
                answers.append("close ");
            }
        };
        RemoteConfig.getInstance().versionCode = flag;
        return Robolectric.buildActivity(AgreementActivity.class).setup().get();
    }

    @Test
    public void showsItsLinesAndButtons() {
        AgreementActivity activity = open(-1);
        TextView line = activity.findViewById(R.id.ory);
        assertEquals(View.VISIBLE, line.getVisibility());
        // The line shows two string resources joined with nothing between them.
        assertEquals(activity.getString(R.string.xf2) + activity.getString(R.string.y5_), line.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ky2).getVisibility());
        TextView agreement = activity.findViewById(R.id.bo3);
        assertEquals(activity.getString(R.string.ap5), agreement.getText().toString());
        // The agreement text carries two clickable spans.
        assertEquals(2, ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class).length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gzx).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rzj).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cxq).getVisibility());
        // Flag 1 hides the cancel-confirm button that flag -1 shows.
        assertEquals(View.GONE, open(1).findViewById(R.id.cxq).getVisibility());
    }

    @Test
    public void closeAgreesAndRefuseReleases() {
        AgreementActivity activity = open(4);
        // Under flag 4, gzx agrees at once and rzj refuses at once, and both finish the activity.
        // The order of clicks gives "close release ".
        activity.findViewById(R.id.gzx).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(EventDbHelper.getHelper(activity).isAgreed());

        activity = open(4);
        activity.findViewById(R.id.rzj).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(EventDbHelper.getHelper(activity).isAgreed());
        assertEquals("close release ", answers.toString());
    }

    @Test
    public void cancelConfirmAsksBeforeRefusing() {
        AgreementActivity activity = open(5);
        // Under flag 5, cxq opens the confirm dialog and hides q8h while it is up. lae closes the
        // dialog, restores q8h and leaves the activity running.
        activity.findViewById(R.id.cxq).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.q8h).getVisibility());
        dialog.findViewById(R.id.lae).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.q8h).getVisibility());
        assertFalse(activity.isFinishing());

        // Under flag 5, gzx also opens the dialog, and its s5b button refuses.
        activity.findViewById(R.id.gzx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.s5b).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("release ", answers.toString());

        // Under flag 6, the dialog's lae button agrees instead, which appends "close " after the
        // earlier "release ".
        activity = open(6);
        activity.findViewById(R.id.gzx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lae).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(EventDbHelper.getHelper(activity).isAgreed());
        assertEquals("release close ", answers.toString());
    }

    @Test
    public void buttonsAreLabelledByWhatTheyDo() {
        AgreementActivity activity = open(6);
        activity.findViewById(R.id.gzx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's s5b carries the screen's refuse label, and its lae carries the
        // cancel-confirm label.
        assertEquals(((Button) dialog.findViewById(R.id.s5b)).getText().toString(), ((Button) activity.findViewById(R.id.rzj)).getText().toString());
        assertEquals(((Button) activity.findViewById(R.id.cxq)).getText().toString(), ((Button) dialog.findViewById(R.id.lae)).getText().toString());
    }

    @Test
    public void spanOpensTheAgreementPage() {
        AgreementActivity activity = open(6);
        TextView agreement = activity.findViewById(R.id.bo3);
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The first span and AdBridge.openPrivacyPolicy both start WebViewActivity2. AdBridge
        // needs initContext first to have an activity to start from.
        spans[0].onClick(agreement);
        assertEquals(WebViewActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AdBridge.getInstance().initContext(activity);
        AdBridge.getInstance().openPrivacyPolicy();
        assertEquals(WebViewActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameScreenAsksFirstAndRefusalExitsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building GameActivity from the launcher intent starts AgreementActivity before anything
        // else.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, launcher).setup().get();
        Intent consent = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), consent.getComponent().getClassName());

        AdBridge.getInstance().setExitCallBack(new AdBridge.ExitCallback() {
            @Override
            public void onExit() {
                answers.append("exit ");
            }
        });
        // No domain is set in this test, so refusing writes only through AdBridge's exit callback.
        Robolectric.buildActivity(AgreementActivity.class, consent).setup().get().findViewById(R.id.rzj).performClick();
        assertEquals("exit ", answers.toString());
    }
}
