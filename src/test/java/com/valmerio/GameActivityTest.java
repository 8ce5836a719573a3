/*
 * Tests GameActivity's facade toward the game under Robolectric. It covers launch into the Unity
 * view, app and device values, URL opening, exit, results posted on the default EventBus being
 * forwarded as Unity messages, the lists of paid orders and their clearing, permissions, and the
 * back key. Forwarded messages are observed as log lines, which setUp clears after startup so each
 * test counts from zero. unityMessages is package-private and static so the pay tests can reuse
 * it.
 */
package com.valmerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.sdk.bridge.AdBridge;
import app.sdk.bridge.CodedArgs;
import app.sdk.bridge.JsonRecord;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(GameActivity.class, launcher).setup();
        activity = controller.get();
        // 600 ms of looper time lets delayed startup work run before the log is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Collects, in log order, only the messages under the UnityPlayer tag that begin with
     * UnitySendMessage; other lines under that tag are ignored.
     */
    static List<String> unityMessages() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith("UnitySendMessage")) {
                list.add(item.msg);
            }
        }
        return list;
    }

    @Test
    public void launcherOpensTheGameScreen() {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(GameActivity.class.getName(), launcher.getComponent().getClassName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity view must be the content's first child.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        // A pause and resume cycle is expected to leave a second view in the content.
        controller.pause().resume();
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void appAndDeviceValuesAndAUrlReachTheGameThroughTheFacade() {
        assertEquals(activity.getPackageName(), activity.getPkgName());
        assertEquals(activity.getPackageName(), activity.getAppid());
        assertEquals(String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())), activity.getAppName());
        // 36 is the length of a UUID in its usual hyphenated text form; the next check makes sure
        // the value is kept rather than regenerated.
        assertEquals(36, activity.getUuid().length());
        assertEquals(activity.getUuid(), activity.getUuid());
        activity.openUrl("https://example.com/");
        // Starting the browser is posted, so the looper is drained before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitCallReachesThePlayerThroughTheFacade() {
        activity.applicationExit();
        // Exit is also posted to the main thread, hence the idle before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdkResultsReachUnity() {
        EventBus.getDefault().post(new JsonRecord("ad7", "video", 0, 0, "", "", "", "", "", true));
        EventBus.getDefault().post(new CodedArgs(0, true));
        // Read right after posting with no looper idle, so both results must be forwarded during
        // post itself, one message each.
        List<String> messages = unityMessages();
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).endsWith(", ad7)"));
    }

    @Test
    public void paidOrdersFillThePayAndLostTradeLists() {
        // Worked case: code 11 with amount 3, order order1 and name gem adds 3 to the pay list,
        // gem3 to the trade ids and gem3order1 to the trade info.
        EventBus.getDefault().post(new CodedArgs(11, "", 3, "order1", "gem"));
        EventBus.getDefault().post(new CodedArgs(11, "", 5, "order2", "coin"));
        assertArrayEquals(new int[]{3, 5}, activity.GetPayList());
        assertArrayEquals(new String[]{"gem3", "coin5"}, activity.GetLostTradeIdList());
        assertArrayEquals(new String[]{"gem3order1", "coin5order2"}, activity.GetLostTradeInfoList());
        // Each list is cleared by a different key: the amount, the name, and the order id.
        activity.ClearPayList(3);
        activity.ClearTradeIdList("coin");
        activity.ClearTradeInfoList("order1");
        assertArrayEquals(new int[]{5}, activity.GetPayList());
        assertArrayEquals(new String[]{"gem3"}, activity.GetLostTradeIdList());
        assertArrayEquals(new String[]{"coin5order2"}, activity.GetLostTradeInfoList());
        // Only the two paid results sent Unity messages; the clear calls send none.
        assertEquals(2, unityMessages().size());
    }

    @Test
    public void permissionRequestGrantAndResultGoThroughTheFacade() {
        String camera = android.Manifest.permission.CAMERA;
        assertFalse(activity.grantedPermission(camera));
        activity.requestPermissions(camera);
        // A request from the facade uses request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{camera}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).grantPermissions(camera);
        assertTrue(activity.grantedPermission(camera));
        // Even a result with another request code and empty arrays is forwarded as one Unity
        // message.
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertEquals(1, unityMessages().size());
    }

    @Test
    public void backKeepsTheGameScreenAndKeysFollowTheFacade() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While keys are enabled, the back key is consumed and does not finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AdBridge.getInstance().setKeyEnable(false, 0);
        // With keys disabled through AdBridge, the key is no longer consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // AdBridge is a singleton, so the flag is turned back on for later tests.
        AdBridge.getInstance().setKeyEnable(true, 0);
    }
}
