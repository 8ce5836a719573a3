/*
 * Checks HttpClientManager and HttpHelper against a local JDK HTTP server that records each
 * request body and replies with the method name plus " ok", or with 404 "gone" for /missing. A
 * second test sends requests to a port that was opened and then closed. It expects the blocking
 * post to answer 500 and the queued post to pass its callback a response carrying errorStatusCode.
 */
package app.http2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String lastBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream body = exchange.getRequestBody();
            // Reads the request body byte by byte until the end of the stream, so the whole body
            // is recorded before the reply is sent.
            for (int b; (b = body.read()) != -1; ) {
                in.write(b);
            }
            lastBody = in.toString("UTF-8");
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            byte[] reply = (missing ? "gone" : exchange.getRequestMethod() + " ok").getBytes();
            exchange.getResponseHeaders().add("X-Test", "1");
            // The declared length matches the bytes written, so the client gets a complete
            // fixed-length body.
            exchange.sendResponseHeaders(missing ? 404 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServerWithStatusAndBody() {
        HttpClientManager http = HttpClientManager.getInstance();
        HttpResponse got = http.get(base + "/get");
        assertEquals(200, got.getStatusCode());
        assertEquals("GET ok", new String(got.getBody()));

        HttpResponse posted = new HttpHelper().postString(base + "/post", "{\"k\":2}");
        assertEquals(200, posted.getStatusCode());
        assertEquals("POST ok", posted.getContentType());
        assertEquals("{\"k\":2}", lastBody);

        HttpResponse missing = http.get(base + "/missing");
        assertEquals(404, missing.getStatusCode());
        assertEquals("gone", new String(missing.getBody()));
    }

    @Test
    public void aRequestThatCannotConnectAnswersTheErrorStatus() throws Exception {
        int closedPort;
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(500, HttpClientManager.getInstance().postString("http://127.0.0.1:" + closedPort + "/x", "b").getStatusCode());

        CountDownLatch done = new CountDownLatch(1);
        HttpResponse[] answer = new HttpResponse[1];
        HttpClientManager.getInstance().enqueuePostString("http://127.0.0.1:" + closedPort + "/x", "b", response -> {
            answer[0] = response;
            done.countDown();
        }, "t");
        // Waits at most ten seconds; if the callback never runs, answer[0] stays null and the next
        // line fails.
        done.await(10, TimeUnit.SECONDS);
        assertEquals(HttpClientManager.errorStatusCode, answer[0].getStatusCode());
    }
}
