/*
 * Tests the calls the game makes on GameActivity. open builds the activity, drains the intents it
 * started and clears the log, so each test sees only what it causes. setUp opens the activity from
 * the launch intent and tearDown destroys it. The tests cover launch options built from an extra
 * or a URI query, the app and scene names, text filtering and host URL defaults, deep links,
 * download queuing, the questionnaire page and its answer, parameter forwarding, and the
 * close-account dialog.
 */
package com.valmerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.brilavan.game.GameManager;
import com.fy.wdnc.mi.R;
import com.teldazo.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ad.manager.core.view.DownloadTaskManager;
import app.analytics.track.core.config.ConfigManager;
import testutil.HiddenStrings;
import testutil.Work;

@RunWith(RobolectricTestRunner.class)
public class GameActivityCallsTest {

    private ActivityController<GameActivity> controller;
    private GameActivity game;

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        game = controller.get();
        // The empty loop pops each pending intent until none is left.
        while (shadowOf(game).getNextStartedActivity() != null) {
        }
        ShadowLog.clear();
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void launchValuesComeBackAsTheLaunchOption() {
        // The setUp instance is destroyed first, since tearDown only destroys the last one opened.
        controller.pause().stop().destroy();
        open(game.getPackageManager().getLaunchIntentForPackage(game.getPackageName()).putExtra("from", "push"));
        // A single extra becomes one JSON pair: "from" with "push" gives {"from":"push"}.
        assertEquals("{\"from\":\"push\"}", game.getLaunchOption());

        controller.pause().stop().destroy();
        // A query parameter gives the same JSON shape as an extra.
        open(game.getPackageManager().getLaunchIntentForPackage(game.getPackageName()).setData(Uri.parse("game://open?from=link")));
        assertEquals("{\"from\":\"link\"}", game.getLaunchOption());
    }

    @Test
    public void sceneNameIsKeptAndTheAppNameTextAndDefaultUrlComeBack() {
        assertEquals(game.getString(R.string.app_name), game.getAppName());
        game.setSceneName("shop");
        assertEquals("shop", GameManager.getInstance().getSceneName());
        // "a b" comes back unchanged.
        assertEquals("a b", game.wordFilter("a b"));
        // The given default comes back for the "pay" key.
        assertEquals("http://127.0.0.1/h", game.getHostUrl("pay", "http://127.0.0.1/h"));
    }

    @Test
    public void deepLinkOpensTheLinkedScreen() {
        // Returns 1 and starts an activity whose data is the same URI.
        assertEquals(1, game.openDeepLink("game://open?level=3"));
        assertEquals(Uri.parse("game://open?level=3"), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    @Config(shadows = {HiddenStrings.AdText.class, HiddenStrings.AdText2.class}, instrumentedPackages = {"ad.common.text"})
    public void downloadAppQueuesTheDownload() {
        Work.start(game.getApplication());
        // Cleared so that the manager created by downloadApp is the one read below.
        DownloadTaskManager.instance = null;
        game.downloadApp("http://127.0.0.1:9/game.apk");
        // The single queued request holds the given URL.
        assertEquals("http://127.0.0.1:9/game.apk", DownloadTaskManager.TaskRequest.getUrl(DownloadTaskManager.instance.requests.values().iterator().next()));
    }

    @Test
    public void questionnaireOpensTheCheckPageWhoseAnswerReachesUnity() {
        game.openQuestionnaire("http://127.0.0.1/q");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Builds the page from the intent the game started, so its url field comes from that
        // intent.
        ActivityController<WebActivity> check = Robolectric.buildActivity(WebActivity.class, page).setup();
        assertEquals("http://127.0.0.1/q", check.get().url);
        // Pausing with no answer from the page sends one message to Unity ending with "false)".
        check.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GameActivityTest.unityMessages().size());
        assertTrue(GameActivityTest.unityMessages().get(0).endsWith("false)"));
    }

    @Test
    public void commonAndTrackingParametersReachTheOwnReporter() {
        game.setCommonParameter("{\"vip\":1}");
        game.setTjParameter("{\"ab\":\"b\"}");
        // The JSON number must arrive as the Integer 1; assertEquals(Object, Object) with a Long 1
        // would fail.
        assertEquals(1, ConfigManager.getInstance().pendingParams.get("vip"));
        // The tracking pair lands in sessionParams, apart from the common params.
        assertEquals("b", ConfigManager.getInstance().sessionParams.get("ab"));
    }

    @Test
    public void closeAccountAsksToClearTheGameDataAndExit() {
        game.closeAccount();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirmation's message is the R.string.yce text.
        assertEquals(game.getString(R.string.yce), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    }
}
