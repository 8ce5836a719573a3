/*
 * Exercises GameActivity's payment and identity calls under Robolectric. Each test gets a freshly
 * launched activity, a reset PayManager, the channel found under 3, and a fee entry with id 7 and
 * priority 600 added to that channel's loader. pay() listens on the default EventBus, scripts the
 * MiCommplatform answer, places an order, advances the main looper and returns the first CodedArgs
 * posted. The tests compare the statisticsTracker count before and after each order to see whether
 * a fee was counted. The certification test points RequestClient at a local HTTP server and reads
 * the result from the log lines that GameActivityTest.unityMessages collects.
 */
package com.valmerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.game.sdk.wrapper.PaymentHelper;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.y.aw.BaseLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.time.Duration;

import ads.sdk.bridge.SdkBridge;
import app.dialog.exit.RequestClient;
import app.sdk.bridge.CodedArgs;
import app.ui.dialog.ConfigLoader;
import app.ui.dialog.OrderPayManagerTest;
import app.ui.dialog.PayManager;
import app.ui.dialog.SettingsState;
import app.ui.dialog.TaskManager;
import testutil.HiddenStrings;
import testutil.Work;

/**
 * The IdCardText shadow only takes effect on classes Robolectric instruments, so the decoder
 * package is listed as instrumented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.IdCardText.class}, instrumentedPackages = {"app.common.text.encoding.decoder"})
public class GameActivityPayTest {

    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private BaseLoader channel;

    @Before
    public void setUp() {
        // PayManager is a singleton that outlives each test, so its init flag and channel list are
        // reset before the activity is built, and state from an earlier test is not reused.
        PayManager.getInstance().isInited = false;
        PayManager.getInstance().mBaseLoaders.clear();
        Context context = RuntimeEnvironment.getApplication();
        SdkBridge.getInstance().application = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(GameActivity.class, launcher).setup();
        activity = controller.get();
        SdkBridge.getInstance().topActivity = new WeakReference<Activity>(activity);
        // Startup work posted with a delay only runs when the paused main looper is advanced; 600
        // ms lets it finish before the channel is looked up.
        idle(600);
        channel = PayManager.getInstance().findChannel(3);
        // Orders for id 7 are priced from this entry: its priority of 600 becomes the order's
        // depth and the amount added to the statistics count.
        ConfigLoader.ConfigItem fee = new ConfigLoader.ConfigItem();
        fee.setId(7);
        fee.setPriority(600);
        channel.getLoader().items.add(fee);
        // Setup logs are dropped so Unity-message checks see only what the test itself triggers.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // HiddenStrings.pairs is static, so without this a mapping put by one test would change
        // another test's results.
        HiddenStrings.pairs.clear();
        controller.pause().stop().destroy();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CodedArgs pay(boolean paid) {
        OrderPayManagerTest.GameEvents game = new OrderPayManagerTest.GameEvents();
        EventBus.getDefault().register(game);
        // The first answer is 0 for a successful payment and -1 for a failed one; the other
        // answers are the same in both cases.
        MiCommplatform.getInstance().setAnswers(paid ? 0 : -1, 0, new MiAccountInfo("u", "nick", "s"), -1);
        activity.orderPay(7, 3, 0, "attach");
        idle(1500);
        EventBus.getDefault().unregister(game);
        // Throws if no event arrived, which fails the test.
        return game.events.get(0);
    }

    @Test
    public void anOrderWithATypeIsPricedFromTheFeeTableAndPaidThroughTheGameCenterChannel() {
        assertTrue(channel instanceof PaymentHelper);
        assertTrue(channel.isStarted());
        // Read first because the count is shared state that setup may already have raised.
        int monthly = PayManager.getInstance().statisticsTracker.getCount();
        CodedArgs result = pay(true);
        // Code 11 marks a paid-order result; argument 1 carries the ordered id 7 and argument 2
        // the order id.
        assertEquals(11, result.getCode());
        assertEquals(7, result.getArgs()[1]);
        // Looking the order up by its id gives its stored state: status 0, depth 600 from the fee
        // entry, and count 3 from the order call.
        SettingsState order = TaskManager.getInstance().createTask((String) result.getArgs()[2]);
        assertEquals(0, order.getStatus());
        assertEquals(600, order.getDepth());
        assertEquals(3, order.getCount());
        // Worked case: a count of N before the paid order becomes N + 600.
        assertEquals(monthly + 600, PayManager.getInstance().statisticsTracker.getCount());

        // A failed payment must leave the count where the paid one put it.
        pay(false);
        assertEquals(monthly + 600, PayManager.getInstance().statisticsTracker.getCount());
    }

    @Test
    public void aPaidJsonOrderCountsItsFee() {
        int monthly = PayManager.getInstance().statisticsTracker.getCount();
        MiCommplatform.getInstance().setAnswers(0, 0, new MiAccountInfo("u", "nick", "s"), -1);
        // The JSON form carries id, depth and count as strings; the paid result again adds 600.
        activity.orderPay("{\"rank\":\"7\",\"depth\":\"600\",\"count\":\"3\"}");
        idle(1500);
        assertEquals(monthly + 600, PayManager.getInstance().statisticsTracker.getCount());
    }

    @Test
    public void theIdCheckAnswersTheValidatorsVerdict() {
        // Without a mapping in HiddenStrings.pairs the validator rejects the input; with the
        // mapping put below, it accepts the same input.
        assertFalse(activity.identityCardVerification("123"));
        HiddenStrings.pairs.put("idCard#161", "idCard#96");
        assertTrue(activity.identityCardVerification("123"));
    }

    @Test
    public void aCertificationResultReachesUnity() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            byte[] body = "{\"code\":0,\"msg\":\"passed\",\"data\":20}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            RequestClient.getInstance().serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            // Auth state is 0 before certification and must be 1 once the reply is handled.
            assertEquals(0, activity.authState());
            activity.certification("Zhang San", "110101199003071234");
            // The request completes off the test thread, so the test waits until a Unity message
            // is logged.
            Work.await(() -> !GameActivityTest.unityMessages().isEmpty());
            String message = GameActivityTest.unityMessages().get(0);
            assertTrue(message, message.contains("passed") && message.contains("20"));
            assertEquals(1, activity.authState());
        } finally {
            // Done in finally so that neither the singleton's URL nor the server outlives a
            // failing test.
            RequestClient.getInstance().serverUrl = "";
            server.stop(0);
        }
    }
}
