/*
 * Tests how SocialManager routes lifecycle, login, share, invite, appid and launch calls to its
 * agents. setUp clears the private static singleton by reflection so each test gets a fresh
 * manager. It then registers NotingAgent by class name through the private registerAgent method.
 * NotingAgent writes each call it receives into the static calls list, which setUp empties after
 * registration. Answers arrive through the main looper, so tests call idle before checking
 * listener results or logs.
 */
package com.f.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.plugin.social.StandInSocialAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.sdk.bridge.SdkBridge;
import app.bridge.service.Request;
import app.sdk.bridge.AdBridge;
import app.bridge.service.RequestListener;
import socialsdk.core.base.util.strings.TextDecoder;
import socialsdk.platform.callback.AdEvent;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    /**
     * The agent is registered by class name, so the test holds no reference to that instance; this
     * static list is how its calls are observed.
     */
    public static final List<String> calls = new ArrayList<String>();

    /** The stand-in agent, noting each call that reaches it. */
    public static class NotingAgent extends StandInSocialAgent {
        public void onActivityCreate(Activity activity) { calls.add("create"); }
        public void onActivityStart(Activity activity) { calls.add("start"); }
        public void onActivityResume(Activity activity) { calls.add("resume"); }
        public void onActivityPause(Activity activity) { calls.add("pause"); }
        public void onActivityStop(Activity activity) { calls.add("stop"); }
        public void onActivityRestart(Activity activity) { calls.add("restart"); }
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { calls.add("save"); }
        public void onActivityDestroy(Activity activity) { calls.add("destroy"); }

        /**
         * share records the text and then calls the base agent so its answer still reaches the
         * listener; invite only records.
         */
        public void share(HashMap<String, String> params, RequestListener listener) {
            calls.add("share " + params.get("text"));
            super.share(params, listener);
        }

        public void invite(HashMap<String, String> params, RequestListener listener) {
            calls.add("invite " + params.get("text"));
        }
    }

    private SocialManager manager;
    /**
     * Requests handed to listener, in arrival order; an answer with no request shows up as a null
     * entry.
     */
    private final List<Request> answers = new ArrayList<Request>();
    private final List<Object> gameAnswers = new ArrayList<Object>();
    private final RequestListener listener = new RequestListener() {
        @Override
        public void onRequest(Request request) {
            answers.add(request);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Nulling the singleton field keeps login results and queued callbacks from leaking
        // between tests; init must run before an agent is registered.
        Field field = SocialManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        manager = SocialManager.getInstance();
        manager.init();
        Method register = SocialManager.class.getDeclaredMethod("registerAgent", String.class);
        register.setAccessible(true);
        register.invoke(manager, NotingAgent.class.getName());
        // With no account set, the base agent answers logins as not signed in, which the first
        // part of the login test relies on.
        StandInSocialAgent.setAccount(null);
        // Cleared after registration so anything logged while registering does not appear in the
        // assertions.
        calls.clear();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches whole log messages exactly, across every tag.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadsTheAgentByClassNameAndForwardsTheLifecycle() {
        // Agent type 1 and the default agent resolve to the same registered agent.
        assertSame(manager.getAgent(1), manager.getDefaultAgent());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        manager.activityOnCreate(activity);
        manager.activityonStart(activity);
        manager.activityOnResume(activity);
        manager.activityOnPause(activity);
        manager.activityOnStop(activity);
        manager.activityOnRestart(activity);
        manager.activityOnSaveInstanceState(activity, new Bundle());
        manager.activityOnDestroy(activity);
        // Each forwarded lifecycle call reaches the agent once and in call order.
        assertEquals("[create, start, resume, pause, stop, restart, save, destroy]", calls.toString());
    }

    @Test
    public void loginLogoutUserInfoAndLoginResult() {
        // Type 1 with no account answers with an empty data map; type 2 has no agent, and its
        // answer reaches the listener as null.
        manager.login(1, listener);
        manager.login(2, listener);
        idle();
        assertTrue(answers.get(0).getData().isEmpty());
        assertNull(answers.get(1));
        assertFalse(manager.isLogined(1));
        assertTrue(manager.getLoginResult(1).isEmpty());

        HashMap<String, String> account = new HashMap<String, String>();
        account.put("openid", "u1");
        StandInSocialAgent.setAccount(account);
        manager.login(1, listener);
        // The bridge login also goes to type 1 and reports true with the account as JSON text.
        AdBridge.getInstance().login(1, new AdBridge.ResultCallback() {
            @Override
            public void onResult(boolean result, String msg) {
                gameAnswers.add(result);
                gameAnswers.add(msg);
            }
        });
        // These calls give no listener answers; their effect shows in the login and user info log
        // lines checked below.
        manager.login(1);
        manager.login(1, 2);
        manager.updateUserInfo(1, 0);
        manager.updateUserInfo(1, 3);
        idle();
        // The third answer comes from the listener login made after the account was set, so it
        // carries that account.
        assertEquals(account, answers.get(2).getData());
        assertEquals("[true, {\"openid\":\"u1\"}]", gameAnswers.toString());
        assertTrue(logged("login 1: {openid=u1}"));
        assertTrue(logged("user info 1: {openid=u1}"));
        assertTrue(manager.isLogined(1));
        assertEquals(account, manager.getLoginResult(1));
        assertEquals(account, manager.getUserInfo(1));

        // Logout clears the login state and leaves an empty user info map; type 2 has no agent, so
        // its user info is null.
        manager.logout(1);
        idle();
        assertFalse(manager.isLogined(1));
        assertTrue(manager.getUserInfo(1).isEmpty());
        assertNull(manager.getUserInfo(2));
    }

    @Test
    public void shareAndInviteGoToTheAgentNamedInTheParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The params key naming the agent type comes from TextDecoder; the value 1 routes to
        // NotingAgent.
        params.put(TextDecoder.decode(new byte[]{}, 41), "1");
        params.put("text", "hi");
        manager.share(params);
        manager.invite(params);
        // Params with no agent type reach no agent, so calls holds only the first share and the
        // invite.
        manager.share(new HashMap<String, String>());
        idle();
        assertEquals("[share hi, invite hi]", calls.toString());
        assertTrue(logged("share: " + params));
        // inviteEnable answers false for these params even though invite was forwarded.
        assertFalse(manager.inviteEnable(params));
    }

    @Test
    public void theWeChatAppidReachesEachWaitingCallbackOnce() {
        final List<String> got = new ArrayList<String>();
        AdEvent callback = new AdEvent() {
            @Override
            public void onResult(String appid) {
                got.add(appid);
            }
        };
        // Before any appid is set, registering only queues the callback, and registering it twice
        // queues it twice.
        manager.registerWxConfigCallback(callback);
        manager.registerWxConfigCallback(callback);
        assertTrue(got.isEmpty());
        // The first appid goes to each queued callback, giving wx1 twice, and the queue is emptied
        // so wx2 reaches none of them.
        manager.setWxAppid("wx1");
        manager.setWxAppid("wx2");
        // A callback registered after an appid is set gets the current value at once, which adds
        // wx2.
        manager.registerWxConfigCallback(callback);
        assertEquals("[wx1, wx1, wx2]", got.toString());
    }

    @Test
    public void launchPageOpensTheAppOrElseTheFallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // launchPage starts activities from the activity that SdkBridge saw resumed.
        SdkBridge.getInstance().onActivityResumed(activity);
        // While the decoded package is not installed, the fallback URI is opened.
        manager.launchPage(3, "target", "fallback");
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertEquals("fallback", fallback.getData().toString());

        PackageInfo app = new PackageInfo();
        // Once a package with this decoded name is installed, the same call opens the target URI
        // instead.
        app.packageName = TextDecoder.decode(new byte[]{}, 65);
        shadowOf(activity.getPackageManager()).installPackage(app);
        manager.launchPage(3, "target", "fallback");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("target", page.getData().toString());
    }
}
