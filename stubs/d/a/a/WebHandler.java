package d.a.a;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the HTTP server library's base class under its renamed package: hands on to NanoHTTPD, listening on 127.0.0.1. */
public abstract class WebHandler {

    private final NanoHTTPD server;

    public WebHandler(int port) {
        server = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public NanoHTTPD.Response serve(IHTTPSession session) {
                return WebHandler.this.serve(new Request(session)).response;
            }
        };
    }

    public abstract Response serve(Request request);

    public void start() throws IOException {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void stop() {
        server.stop();
    }

    public int getListeningPort() {
        return server.getListeningPort();
    }

    public static Response newFixedLengthResponse(String msg) {
        return new Response(NanoHTTPD.newFixedLengthResponse(msg));
    }

    public static class Request {
        private final IHTTPSession session;

        Request(IHTTPSession session) {
            this.session = session;
        }

        public String getUri() {
            return session.getUri();
        }

        public Map<String, Object> getParams() {
            return new HashMap<String, Object>(session.getParms());
        }
    }

    public static class Response {
        final NanoHTTPD.Response response;

        Response(NanoHTTPD.Response response) {
            this.response = response;
        }
    }
}
