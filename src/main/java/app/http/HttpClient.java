/*
 * Sends HTTP requests described by an HttpRequest over HttpURLConnection and wraps the outcome in
 * an HttpResponse. A static initializer replaces the process-wide default HTTPS socket factory
 * with one that sets the enabled protocols on each SSL socket, so every HttpsURLConnection created
 * after this class loads is affected, not only this client's. execute applies a fixed timeout and
 * calls executeWithRedirects, which opens connections through openConnection2, follows at most one
 * 301/302 hop, and attaches a body stream only for 200. openConnection2 sets headers, method and
 * timeouts, and for POST writes a URL-encoded body through writeRequestBody before connecting.
 */
package app.http;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.AppLog;
import app.util.TimeConstants;

import app.util2.StreamUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient implements HttpExecutor {
    /**
     * Three times MILLIS_PER_SECOND, used by execute as both the connect and the read timeout.
     */
    public static final int TIMEOUT_MS = TimeConstants.MILLIS_PER_SECOND * 3;
    /**
     * Installs a default SSL socket factory that sets the enabled protocols on every SSL socket it creates.
     */
    static {
        // SSLContext.getInstance and init run in the anonymous class's initializer, so their
        // checked exceptions end up in the catch blocks below, and the platform default factory
        // then stays in place.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {

                // Real factory that does the work; each createSocket overload forwards to it and
                // passes the result through applyProtocols.
                public SSLSocketFactory mDelegate;
                {
                    // The null SecureRandom passed to init below also selects the default source
                    // of randomness.
                    SSLContext sslContext = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 56));
                    // just use default key managers and trust managers
                    sslContext.init(null, null, null);
                    mDelegate = sslContext.getSocketFactory();
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    Socket socket = mDelegate.createSocket(host, port);
                    applyProtocols(socket);

                    return socket;
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
                        throws IOException, UnknownHostException {
                    Socket socket = mDelegate.createSocket(host, port, localHost, localPort);
                    applyProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    Socket socket = mDelegate.createSocket(host, port);
                    applyProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress address, int port,
                                           InetAddress localAddress, int localPort) throws IOException {
                    Socket socket = mDelegate.createSocket(address, port, localAddress, localPort);
                    applyProtocols(socket);

                    return socket;
                }

                @Override
                public Socket createSocket(Socket s, String host, int port,
                                           boolean autoClose) throws IOException {
                    // Layers TLS over the already-connected socket s; autoClose decides whether
                    // closing the new socket also closes s.
                    Socket socket = mDelegate.createSocket(s, host, port, autoClose);
                    applyProtocols(socket);

                    return socket;
                }

                // Cipher suites pass through unchanged; only the enabled protocols are altered.
                @Override
                public String[] getDefaultCipherSuites() {
                    return mDelegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return mDelegate.getSupportedCipherSuites();
                }

                // Null or plain sockets are returned untouched; the same socket is always
                // returned.
                public final Socket applyProtocols(Socket socket) {
                    if (socket != null && socket instanceof SSLSocket) {
                        ((SSLSocket)socket).setEnabledProtocols(new String[]{});
                    }

                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips null pairs and pairs with an empty name or value, URL-encodes the rest and joins them.
     * For example, pairs (a,1) and (b,"") yield a body containing only a. Output is enabled even
     * when the list is empty, but then nothing is written. Any exception is swallowed.
     */
    public final void writeRequestBody(HttpURLConnection conn, HttpRequest req) {
        OutputStreamWriter writer = null;
        try {
            conn.setDoOutput(true);
            List<HeaderPair> values = req.f();
            if (values != null && values.size() > 0) {
                StringBuilder headers = new StringBuilder();
                for (int iv = 0; iv < values.size(); ++iv) {
                    HeaderPair hp = values.get(iv);
                    if (hp != null) {
                        String name = hp.getName();
                        String value = hp.getValue();
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                            headers.append(URLEncoder.encode(name, StringDecoder.decode(new byte[]{}, 165)));
                            headers.append(StringDecoder2.decode(new byte[]{}, 5));
                            headers.append(URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 32)));
                            headers.append(StringDecoder2.decode(new byte[]{}, 239));
                        }
                    }
                }
                // If every pair was skipped the builder is empty, and deleteCharAt(-1) would
                // throw; the guard leaves an empty body instead.
                if (headers.length() > 0) {
                    // drop the trailing separator
                    headers = headers.deleteCharAt(headers.length() - 1);
                }
                // getOutputStream implicitly connects, so headers, method and timeouts must
                // already be set, as openConnection2 does.
                writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(headers.toString());
                writer.flush();
            }
        } catch (Exception e) {
        } finally {
            // Closing the writer also closes the connection's output stream, whether or not
            // writing succeeded.
            StreamUtils.closeQuietly(writer);
        }
    }

    /**
     * Executes the request, following a single 301/302 redirect; returns null on failure.
     */
    public HttpResponse executeWithRedirects(HttpRequest request, int timeout) {
        try {
            String url = request.a();

            HttpURLConnection conn = openConnection2(url, request, timeout);
            int responseCode = conn.getResponseCode();
            String respMsg = conn.getResponseMessage();
            // Only 301 and 302 are handled. Other 3xx codes are returned like any non-200 result,
            // and a second redirect is returned as is.
            if (responseCode == 301 || responseCode == 302) {
                // If the header is absent, urlRedirect is null, new URL throws, and the method
                // returns null.
                String urlRedirect = conn.getHeaderField(StringDecoder2.decode(new byte[]{}, 236));

                conn.disconnect();

                AppLog.infoMessage(StringDecoder.decode(new byte[]{}, 1),
                        StringDecoder.decode(new byte[]{}, 30) +
                                responseCode + StringDecoder2.decode(new byte[]{}, 8) + respMsg + StringDecoder.decode(new byte[]{}, 38) + urlRedirect + StringDecoder2.decode(new byte[]{}, 89));

                // Reuses the same request, so headers and any POST body are sent again to the new
                // target.
                conn = openConnection2(urlRedirect, request, timeout);
                responseCode = conn.getResponseCode();
                respMsg = conn.getResponseMessage();
            }

            if (TextUtils.isEmpty(respMsg)) {
                AppLog.infoMessage(StringDecoder2.decode(new byte[]{}, 105),
                        StringDecoder2.decode(new byte[]{}, 212) + responseCode);
            } else {
                AppLog.infoMessage(StringDecoder2.decode(new byte[]{}, 229),
                        StringDecoder2.decode(new byte[]{}, 120) + responseCode + StringDecoder.decode(new byte[]{}, 110) + respMsg);
            }

            // Only 200 gets a stream; every other status, 204 included, gets length 0 and a null
            // stream.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();

                // wrap the stream when the content encoding matches the compressed format
                if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                    // Lowercased before the substring test so the match ignores case.
                    String contentEncoding = conn.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(contentEncoding) && (contentEncoding.indexOf(StringDecoder2.decode(new byte[]{}, 247)) >= 0)) {
                        // GZIPInputStream reads the header in its constructor, so a body without a
                        // gzip header throws here and the method returns null.
                        inputStream = new GZIPInputStream(conn.getInputStream());
                    }
                }

                // getContentLength is -1 when the length is unknown. The caller owns the stream,
                // and the connection is left open.
                return new HttpResponse(responseCode, respMsg, conn.getContentLength(), inputStream);
            }

            return new HttpResponse(responseCode, respMsg, 0L, null);
        } catch (Exception e) {
            // Any failure, including timeouts and bad URLs, is logged and turned into a null
            // result, so callers must check for null.
            AppLog.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 213), e);
        }

        return null;
    }

    @Override
    public HttpResponse execute(HttpRequest request) {
        // Every call through the HttpExecutor interface uses TIMEOUT_MS.
        return executeWithRedirects(request, TIMEOUT_MS);
    }

    /**
     * setRequestProperty replaces an earlier value of the same name, so for duplicate header names
     * the last pair wins.
     */
    public final HttpURLConnection openConnection2(String url, HttpRequest httpRequest, int timeout) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

        List<HeaderPair> headers = httpRequest.b();
        if (headers != null) {
            for (HeaderPair hp : headers) {
                conn.setRequestProperty(hp.getName(), hp.getValue());
            }
        }

        // Every method other than GET, null included, gets the second name, but a body is written
        // only for POST.
        String method = (httpRequest.d() == HttpRequest.Method.GET ? StringDecoder2.decode(new byte[]{}, 136) : StringDecoder2.decode(new byte[]{}, 218));

        conn.setRequestMethod(method);

        // Each limit applies to its own phase and is not a total deadline.
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeRequestBody(conn, httpRequest);
        }

        // For POST, getOutputStream has already connected, and this call then does nothing. The
        // caller must read or disconnect the returned connection.
        conn.connect();

        return conn;
    }
}
