/*
 * Robolectric tests for DownloadTaskManager against a local HttpServer. The server sends a fixed
 * 40000-byte body in 4000-byte chunks, slowly for paths that start with /slow. Each test starts a
 * resumable task through WorkManager and records every TaskEvent from its listener. It then checks
 * either the finished file, its notification and NotificationHelper's record of it, or that
 * cancelling stops the events and removes the task, its URL mapping and its notification.
 */
package ad.manager.core.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.notify.NotificationHelper;
import testutil.HiddenStrings;
import testutil.Work;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.AdText.class, HiddenStrings.AdText2.class}, instrumentedPackages = {"ad.common.text"})
public class DownloadTaskManagerTest {

    // 40000 is a multiple of the 4000-byte chunk size, so the handler's loop writes exactly ten
    // full chunks.
    private final byte[] body = new byte[40000];
    private HttpServer server;
    private Application app;
    private NotificationManager notifications;
    private final List<TaskEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Byte i holds i mod 256 after the cast, which gives the file a known pattern for the
        // byte-for-byte comparison.
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 lets the system pick a free port, and url() reads the actual port back from the
        // server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    // On /slow paths each chunk is followed by a 300 ms pause, 3000 ms over ten
                    // chunks, which leaves the cancel test time to act mid-download.
                    boolean slow = exchange.getRequestURI().getPath().startsWith("/slow");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    for (int i = 0; i < body.length; i += 4000) {
                        out.write(body, i, 4000);
                        out.flush();
                        if (slow) Thread.sleep(300);
                    }
                    out.close();
                } catch (Exception ignored) {
                }
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Sets up WorkManager for the application before any task is queued.
        Work.start(app);
        // Resetting both singletons gives each test a manager and a helper built on this test's
        // application.
        DownloadTaskManager.instance = null;
        NotificationHelper.instance = null;
        notifications = app.getSystemService(NotificationManager.class);
        // Points the helper at the shadowed NotificationManager that the assertions inspect.
        NotificationHelper.getInstance(app).notificationManager = notifications;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private long start(String url) {
        DownloadTaskManager manager = DownloadTaskManager.getInstance(app);
        // The returned id is also the WorkManager tag that the cancel test looks up.
        long id = manager.startTask(new DownloadTaskManager.TaskRequest(url).setTag("title").setResumable(true));
        // Added right after startTask; every event it receives is appended to events in arrival
        // order.
        manager.addListener(id, new DownloadTaskManager.ProgressListener() {
            @Override
            public void onTaskEvent(TaskEvent event) {
                events.add(event);
            }
        });
        return id;
    }

    private TaskEvent last() {
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Test
    public void downloadsTheFileWithProgressAndTheCompletedNotification() throws Exception {
        String url = url("/game.apk");
        start(url);
        Work.await(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the latest event is STATUS_COMPLETED.
                return last() != null && last().getStatus() == DownloadWorker.STATUS_COMPLETED;
            }
        });

        // The first recorded event is a progress update, and the one just before completion
        // reports 100 in getTotal.
        assertEquals(DownloadWorker.STATUS_PROGRESS, events.get(0).getStatus());
        assertEquals(100, events.get(events.size() - 2).getTotal());
        // The completed event's message is the path of the downloaded file.
        File file = new File(last().getMessage());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // NotificationHelper records the file under the download URL.
        assertEquals(file, NotificationHelper.getInstance(app).getFile(url));
        // Exactly one notification is left after completion.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void cancelStopsTheDownloadAndClearsItsNotification() throws Exception {
        final String url = url("/slow.apk");
        final long id = start(url);
        Work.await(new Callable<Boolean>() {
            public Boolean call() {
                return last() != null;
            }
        });
        // Cancelling is done by URL, while the WorkManager lookup below uses the task id.
        DownloadTaskManager.getInstance(app).cancelTask(url);
        Work.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls until the work tagged with the id reaches CANCELLED.
                return WorkManager.getInstance(app).getWorkInfosByTag(String.valueOf(id)).get().get(0).getState() == WorkInfo.State.CANCELLED;
            }
        });
        // Counts the events now, then waits 700 ms, longer than two of the server's 300 ms pauses,
        // and drains the main looper, so any progress still in flight would be delivered before
        // the check.
        int seen = events.size();
        Thread.sleep(700);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfosByTag(String.valueOf(id)).get().get(0).getState());
        // No event arrived after the cancellation.
        assertEquals(seen, events.size());
        // Cancelling drops the task from requests, the URL from idMap and the task's notification.
        assertFalse(DownloadTaskManager.getInstance(app).requests.containsKey(id));
        assertFalse(NotificationHelper.getInstance(app).idMap.containsKey(url));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
