/*
 * Exercises HttpService's local HTTP routes end to end: each test starts a GameActivity under
 * Robolectric and a service on a system-chosen port, then reads responses over a real socket
 * through the get helper. Route answers depend on static state, such as the AutoTestParam reward
 * flag and the ad last opened through AdBridge. They also depend on whether the activity is still
 * alive, so the order of steps inside each test matters.
 */
package com.brilavan.game.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilavan.core.kinetic.autotest.AutoTestParam;
import com.valmerio.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.sdk.bridge.AdBridge;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    private HttpService service;
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // Port 0 lets the system pick a free port; get reads it back through getListeningPort, so
        // URLs can only be built after start.
        service = new HttpService(0);
        service.start();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private String get(String path) throws Exception {
        InputStream in = new URL("http://127.0.0.1:" + service.getListeningPort() + path).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // Copies chunks until read returns -1 at end of stream, then decodes the whole body as
        // UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Test
    public void answersEachRouteAndAnEmptyBodyForAnUnknownOne() throws Exception {
        assertEquals("{\"result\":true}", get("/pageListen"));
        assertEquals("{\"result\":false}", get("/getPage"));
        assertEquals("{\"posName\":\"reward\",\"result\":false}", get("/Adstatus?posName=reward"));
        // The reward flag is static, so it is set before each check instead of relying on what an
        // earlier test left.
        AutoTestParam.setIsADReward(false);
        assertEquals("{\"result\":false}", get("/getADReward"));
        AutoTestParam.setIsADReward(true);
        assertEquals("{\"result\":true}", get("/getADReward"));
        AdBridge.getInstance().openAd("level_end");
        assertEquals("{\"ADInfo\":\"level_end\",\"result\":true}", get("/getADInfo"));
        // An unknown path gives an empty body rather than an error status, so openStream succeeds
        // and the loop reads nothing.
        assertEquals("", get("/nothing"));
        // closeActivity comes last because afterwards the activity is finishing and page routes
        // would change their answers.
        assertEquals("{\"result\":true}", get("/closeActivity"));
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void withNoScreenLeftPageAndCloseAnswerFalse() throws Exception {
        // Taking the activity to destroyed leaves the service with no screen, and both
        // screen-dependent routes then answer false.
        game.pause().stop().destroy();
        assertEquals("{\"result\":false}", get("/getPage"));
        assertEquals("{\"result\":false}", get("/closeActivity"));
    }
}
