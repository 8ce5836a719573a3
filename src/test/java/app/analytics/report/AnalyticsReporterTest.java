/*
 * Tests that events from the plug-in adapters reach the store only once the config allows them,
 * and that upload batches are retried or kept. setUp gives every test a cleared KeyValueStore, a
 * started RemoteConfig and an empty log. stored() reads the stored event ids back from that log.
 * The upload tests use EventCache directly: one against a local HTTP server and one against the
 * clock and TimeSync flags.
 */
package app.analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.evtelin.EventTrackerAdapter;
import com.midavio.AnalyticsAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.analytics.track.core.config.ConfigManager;
import app.device.info.clock.SessionClock;
import app.event.cache.EventCache;
import app.quaviren.KeyValueStore;
import app.quaviren.TimeSync;
import sdk.core.analytics.tracker.net.UploadConfig;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KeyValueStore.init(app);
        // Clears values saved by an earlier test, such as the config version.
        KeyValueStore.clear();
        RemoteConfig.getInstance().start();
        AnalyticsReporter.getInstance().context = app;
        // stored() reads the whole log, so it must start empty.
        ShadowLog.clear();
    }

    private static List<String> stored() {
        List<String> ids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Debug lines with an empty tag and a non-empty message are taken as stored event ids,
            // in log order.
            if (item.type == Log.DEBUG && item.tag.isEmpty() && !item.msg.isEmpty()) {
                ids.add(item.msg);
            }
        }
        return ids;
    }

    @Test
    public void anEventFromEitherPlugInReachesTheStore() {
        ConfigManager.getInstance().saveInt(ConfigManager.VERSION_KEY, 1);
        RemoteConfig.getInstance().listedEvents.addAll(Arrays.asList("level_up", "open"));
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");

        // Each adapter has its own signature, but both must lead to a stored event once the event
        // is listed and a version is saved.
        new AnalyticsAdapter().event(app, "level_up", params);
        new EventTrackerAdapter().event(app, "open", "shop");

        assertEquals("[level_up, open]", stored().toString());
    }

    @Test
    public void eventsWaitForTheConfigAndItsListsAndCarryTheCommonParams() {
        AnalyticsReporter reporter = AnalyticsReporter.getInstance();
        reporter.reportEvent("level_up", null);
        // With no config version saved, the event is dropped.
        assertTrue(stored().isEmpty());

        ConfigManager.getInstance().saveInt(ConfigManager.VERSION_KEY, 2);
        reporter.reportEvent("level_up", null);
        // With a version saved, an event that is not listed is still not stored.
        assertTrue(stored().isEmpty());

        RemoteConfig.getInstance().listedEvents.add("ad_show");
        RemoteConfig.getInstance().eventLists.add(new ArrayList<>(Collections.singletonList("ad_show")));
        RemoteConfig.getInstance().heldEvents.add(new JSONArray());
        reporter.reportEvent("ad_show", null);
        // An event that belongs to an event list is held in the matching JSON array instead of
        // being stored.
        assertEquals(1, RemoteConfig.getInstance().heldEvents.get(0).length());
        assertTrue(stored().isEmpty());

        RemoteConfig.getInstance().listedEvents.add("level_up");
        HashMap<String, Object> common = new HashMap<>();
        common.put("vip", 1);
        new AnalyticsAdapter().trackCommonParameter(common);
        Map<String, Object> data = new HashMap<>();
        reporter.reportEvent("level_up", data);
        // The common parameter is written into the caller's own map before the event is stored.
        assertEquals(1, data.get("vip"));
        assertEquals("[level_up]", stored().toString());
    }

    @Test
    public void aRefusedBatchIsSentAgainToTheRetryAddressAndKept() throws Exception {
        final List<String> bodies = new ArrayList<>();
        // A one-element array, so the handler can see the status the test changes later.
        final int[] status = {500};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The body arrives gzipped. It is unpacked so it can be compared with the JSON
                // that was sent.
                InputStream in = new GZIPInputStream(exchange.getRequestBody());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[512];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                bodies.add(out.toString("UTF-8"));
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(status[0], -1);
                exchange.close();
            }
        });
        server.start();
        final List<String> kept = new ArrayList<>();
        EventCache cache = new EventCache() {
            @Override
            public void insertRecord(String eventId, String record) {
                kept.add(record);
            }
        };
        try {
            UploadConfig.getInstance().retryUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/retry";
            JSONArray batch = new JSONArray().put(new JSONObject().put("id", "a")).put(new JSONObject().put("id", "b"));
            String json = new JSONObject().put("events", batch).toString();

            // Marks an upload as running, so the test can check that sendBatch clears the mark.
            cache.uploading = 1;
            cache.sendBatch(UploadConfig.getInstance().gzip(json), batch);
            assertEquals(0, cache.uploading);
            // A 500 response sends the batch again to the retry address. It also keeps each event
            // in batch order and resets uploading to 0.
            assertEquals(Collections.singletonList(json), bodies);
            assertEquals("[{\"id\":\"a\"}, {\"id\":\"b\"}]", kept.toString());

            status[0] = 200;
            kept.clear();
            // With a 200 response the batch is sent once and nothing is kept.
            cache.sendBatch(UploadConfig.getInstance().gzip(json), batch);
            assertEquals(2, bodies.size());
            assertTrue(kept.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anUploadWaitsForTheClockAMinuteForTheIdentityAndForTheOneRunning() {
        EventCache cache = new EventCache();
        cache.init(app);
        SessionClock.getInstance().timestamp = System.currentTimeMillis();
        TimeSync.getInstance().synced = false;
        // An upload is blocked while the time is not synced.
        assertTrue(cache.isUploadBlocked());

        TimeSync.getInstance().synced = true;
        // It is also blocked when the session timestamp is less than a minute old. Moving it back
        // 61 s lifts the block.
        assertTrue(cache.isUploadBlocked());
        SessionClock.getInstance().timestamp -= 61 * 1000;
        assertFalse(cache.isUploadBlocked());
        cache.uploading = 1;
        // A running upload blocks another one.
        assertTrue(cache.isUploadBlocked());
    }
}
