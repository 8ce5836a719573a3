/*
 * Tests BaseRequest through a minimal subclass, Ping, whose Reply records whether the JSON has a
 * data field. The first test runs execute against a local server and checks that the request is
 * signed and fails with NULL_RESPONSE while no request reaches the server. The second test feeds
 * handleResponse ready-made responses to show how the status and the body choose the error.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.util.RequestSigner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * The final assertion shows that the JSON given to BaseResponse's constructor reaches
     * parseBody, which sets payload.
     */
    static class Reply extends BaseResponse {
        boolean payload;

        Reply(String content) throws Exception {
            super(content);
        }

        @Override
        public boolean hasPayload() {
            return payload;
        }

        @Override
        public void parseBody(JSONObject json) {
            payload = json.has("data");
        }
    }

    static class Ping extends BaseRequest<Reply> {
        HttpRequest sent;

        Ping(String url) {
            super(url);
        }

        /**
         * Any exception from building a Reply becomes a null reply.
         */
        @Override
        public Reply parseResponse(String body) {
            try {
                return new Reply(body);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getLogName() {
            return "Ping";
        }

        /**
         * Keeps the built request in sent, so the test can read the parameters that execute
         * attached to it.
         */
        @Override
        public HttpRequest createHttpRequest() {
            sent = HttpRequest.a(path);
            return sent;
        }
    }

    /**
     * The content length is the body's char count, which equals its byte count only for ASCII
     * bodies like the ones used here.
     */
    private static HttpResponse response(int status, String body) {
        return new HttpResponse(status, "", body.length(), new ByteArrayInputStream(body.getBytes()));
    }

    @Test
    public void requestIsSignedAndFailsBeforeConnectingWhileTheMethodNameIsHidden() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts every request that reaches the server; the test expects the count to stay at 0.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Ping ping = new Ping("http://127.0.0.1:" + server.getAddress().getPort() + "/ping");
            Result<Reply> result = ping.execute(RuntimeEnvironment.getApplication(), "key1", "secret1");

            assertSame(Error.NULL_RESPONSE, result.getError());
            assertEquals(0, hits.get());
            // The last parameter is taken as the signature and the others as what it signs; index
            // 1 carries the key passed to execute.
            ArrayList<HeaderPair> params = new ArrayList<>(ping.sent.f());
            HeaderPair signature = params.remove(params.size() - 1);
            assertEquals("key1", params.get(1).getValue());
            // The signature must equal RequestSigner's digest over /ping, GET and the remaining
            // parameters with secret1.
            assertEquals(RequestSigner.buildSignedParams("/ping", "GET", params, "secret1"), signature.getValue());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void responseBodyDecidesTheResult() {
        Ping ping = new Ping("http://127.0.0.1/ping");
        // A null response and a 500 both give NULL_RESPONSE; a 200 whose body is not JSON gives
        // INVALID_RESPONSE.
        assertSame(Error.NULL_RESPONSE, ping.handleResponse(null).getError());
        assertSame(Error.NULL_RESPONSE, ping.handleResponse(response(500, "")).getError());
        assertSame(Error.INVALID_RESPONSE, ping.handleResponse(response(200, "not json")).getError());
        // Under the empty-named field, 3 gives SERVER and 0 gives NO_CONTENT, unless a data field
        // is present, in which case the result has no error and carries the payload.
        assertSame(Error.SERVER, ping.handleResponse(response(200, "{\"\":3}")).getError());
        assertSame(Error.NO_CONTENT, ping.handleResponse(response(200, "{\"\":0}")).getError());
        Result<Reply> ok = ping.handleResponse(response(200, "{\"\":0,\"data\":1}"));
        assertNull(ok.getError());
        assertEquals(true, ok.getValue().hasPayload());
    }
}
