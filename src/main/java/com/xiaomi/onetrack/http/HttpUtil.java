/*
 * Sends HTTP requests through HttpURLConnection and returns response bodies as strings. postBytes
 * writes a raw byte body with a fixed set of headers, among them an auth value from ConfigManager,
 * the network type and a value from AppContext. post, postSigned, get, getWithParams and getSigned
 * all pass through request, which builds a query with buildQuery and, when its flag is set,
 * appends a sign computed by sign. checkUrlAvailable probes a url and follows 3xx responses by
 * hand, up to MAX_REDIRECTS. Every connection shares CONNECT_TIMEOUT and READ_TIMEOUT, and
 * postBytes and request log a failure and return null instead of throwing it.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtil;

import encoded.strings.runtime.decoder.impl.StringDecoder;
import encoded.strings.runtime.decoder.impl.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers for HTTP requests: posting a byte array, sending parameters with an optional sign,
 * and checking whether a url is reachable.
 */
public class HttpUtil {
    private static String LOG_TAG = StringDecoder2.decode(new byte[]{}, 43);
    private static final String HEADER_NAME = StringDecoder2.decode(new byte[]{}, 139);
    private static final String HEADER_VALUE = StringDecoder.decode(new byte[]{}, 12);
    private static final String CONTENT_TYPE = StringDecoder2.decode(new byte[]{}, 247);
    private static final String METHOD_POST = StringDecoder2.decode(new byte[]{}, 135);
    private static final String METHOD_GET = StringDecoder.decode(new byte[]{}, 135);
    private static final String ENCODING = StringDecoder.decode(new byte[]{}, 180);
    /**
     * Caps the redirects checkUrlAvailable follows, so one check makes at most four requests: the
     * original url plus three redirect targets.
     */
    private static final int MAX_REDIRECTS = 3;
    public static final String CHARSET_UTF8 = StringDecoder.decode(new byte[]{}, 196);
    public static final String CONTENT_TYPE_FORM = StringDecoder2.decode(new byte[]{}, 44);
    /**
     * Timeouts are in milliseconds: 10 seconds to connect, 15 seconds to wait for data.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;
    public static final String USER_AGENT = StringDecoder2.decode(new byte[]{}, 105);
    public static final String ACCEPT_HEADER = StringDecoder.decode(new byte[]{}, 206);
    public static final String METHOD_NAME_GET = StringDecoder2.decode(new byte[]{}, 134);

    /**
     * All members are static, so the class is never instantiated.
     */
    private HttpUtil() {

    }

    /**
     * Posts the given bytes to the url.
     *
     * @param url   Endpoint to send HTTP request
     * @param bytes Body of the request
     * @return The response body, or null when an I/O error occurs.
     */
    @Nullable
    public static String postBytes(@NonNull String url, @NonNull byte[] bytes) throws IOException {
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        Logger2.i(LOG_TAG, StringDecoder2.decode(new byte[]{}, 171) + url + StringDecoder2
            .decode(new byte[]{}, 129) + bytes.length);
        try {
            try {
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
                conn.setReadTimeout(HttpUtil.READ_TIMEOUT);
                conn.setDoOutput(true);
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 254));
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 227),
                    StringDecoder.decode(new byte[]{}, 121));
                // Takes index 1 of the config array, so getConfigValues must return at least two
                // entries; an index error here is not an IOException and is not caught by the
                // handler below.
                String authString = ConfigManager.getInstance().getConfigValues()[1];
                conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 255), authString);
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 212), Long.toString(System.currentTimeMillis()));
                conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 47), NetworkUtils
                    .getNetworkType(AppContext.getContext()).toString());
                conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 190), AppContext.getRequestHeaderValue());
                conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 29),
                    StringDecoder.decode(new byte[]{}, 171));
                Logger2.i(LOG_TAG, StringDecoder2.decode(new byte[]{}, 52));
                os = conn.getOutputStream();
                os.write(bytes, 0, bytes.length);
                os.flush();
                // getResponseCode is read before getInputStream. For 4xx and 5xx statuses
                // HttpURLConnection throws from getInputStream, so those responses end in the
                // catch and return null; the status code itself is only logged.
                int statusCode = conn.getResponseCode();
                is = conn.getInputStream();
                byte[] data = StreamUtil.readBytes(is);
                Logger2.i(LOG_TAG, String.format(StringDecoder2.decode(new byte[]{}, 148), url, statusCode));
                return new String(data, StringDecoder.decode(new byte[]{}, 250));
            } catch (IOException ex) {
                Logger2.e(LOG_TAG,
                    String.format(StringDecoder.decode(new byte[]{}, 192), url, ex.getMessage()));
            }
        } finally {
            // Runs on every exit path, including the successful return, closing the input, the
            // output and then the connection.
            StreamUtil.closeQuietly(is);
            StreamUtil.closeQuietly(os);
            StreamUtil.closeQuietly(conn);
        }
        // Reached only after an IOException was caught and logged.
        return null;
    }

    /**
     * Post HTTP request to specified url.
     * The request will have sign value.
     *
     * @param url    Endpoint of the target uri to be connected and sent data to.
     * @param params Map object with parameters
     */
    public static String post(@NonNull String url, @Nullable Map<String, String> params) throws IOException {
        // Always passes true, so a sign pair is appended to the form body.
        return postSigned(url, params, true);
    }

    /**
     * The flag only controls whether buildQuery appends the sign pair; nothing in this path
     * encrypts the body.
     */
    public static String postSigned(@NonNull String url, @Nullable Map<String, String> params, boolean encrypt)
        throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 77), url, params, encrypt);
    }

    /**
     * Returns true for a null or empty url, for any status other than 5xx, and when the redirect
     * limit runs out. It returns false for 5xx, for ProtocolExceptions without the expected text
     * and for any other exception.
     */
    public static boolean checkUrlAvailable(@Nullable String inputUrl) {
        if (TextUtils.isEmpty(inputUrl)) {
            Logger2.i(LOG_TAG, StringDecoder2.decode(new byte[]{}, 112));
            return true;
        }
        String url = inputUrl;
        HttpURLConnection conn = null;
        try {
            // a redirect is only counted when the previous response was a 3xx
            for (int redirects = 0, statusCode = 0; redirects < MAX_REDIRECTS; ) {
                // On the first pass statusCode is 0, so no redirect is counted. On later passes
                // conn still holds the previous 3xx response, from which the target is read.
                if (statusCode / 100 == 3) {
                    redirects++;
                    // If the header is absent, url becomes null and new URL throws, which the
                    // outer catch turns into false.
                    url = conn.getHeaderField(StringDecoder.decode(new byte[]{}, 181));
                    Logger2.i(LOG_TAG,
                        StringDecoder.decode(new byte[]{}, 146) + url);
                }
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Automatic following is turned off so that each 3xx reaches this loop and
                    // counts against MAX_REDIRECTS.
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 164));
                    conn.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
                    conn.setReadTimeout(HttpUtil.READ_TIMEOUT);
                    statusCode = conn.getResponseCode();
                    Logger2.i(LOG_TAG, StringDecoder2.decode(new byte[]{}, 96) + url
                        + StringDecoder.decode(new byte[]{}, 60) + statusCode);
                    // Integer division groups statuses by class: 503 gives 5 and returns false,
                    // 302 gives 3 and redirects, 404 gives 4 and returns true. A -1 from
                    // getResponseCode gives 0 and also returns true.
                    if (statusCode / 100 == 5) {
                        return false;
                    } else if (statusCode / 100 == 3) {
                        continue;
                    } else {
                        return true;
                    }
                } catch (ProtocolException ex) {
                    // A ProtocolException whose message holds the decoded text counts as
                    // reachable; one with any other message, or none, counts as unreachable.
                    if (TextUtils.isEmpty(ex.getMessage()) || !ex.getMessage().contains(StringDecoder2
                        .decode(new byte[]{}, 77))) {
                        return false;
                    }
                    Logger2.i(LOG_TAG, StringDecoder2.decode(new byte[]{}, 137));
                    return true;
                }
            }
            // Reached only when the third redirect target also answered 3xx.
            Logger2.i(LOG_TAG,
                StringDecoder2.decode(new byte[]{}, 49));
            return true;
        } catch (Exception ex) {
            Logger2.e(LOG_TAG, StringDecoder2.decode(new byte[]{}, 48) + ex.getMessage());
            return false;
        } finally {
            try {
                // Closes only the last opened connection.
                StreamUtil.closeQuietly(conn);
            } catch (Exception ignored) {
            }
        }
    }

    public static String get(@NonNull String url) throws IOException {
        // Passes no params, so no query and no sign are added and the url is used as given.
        return getSigned(url, null, false);
    }

    public static String getWithParams(@NonNull String url, @Nullable Map<String, String> params) throws IOException {
        // Sends the params with a sign appended.
        return getSigned(url, params, true);
    }


    public static String getSigned(@NonNull String url, @Nullable Map<String, String> params, boolean encrypt)
        throws IOException {
        return request(StringDecoder2.decode(new byte[]{}, 134), url, params, encrypt);
    }

    /**
     * Returns the body decoded with a fixed charset, or null after logging any exception,
     * including an error status. No exception is rethrown, although callers declare IOException.
     * An empty params map with encrypt set still yields a query holding just the sign pair.
     */
    private static String request(String method, String url, @Nullable Map<String, String> params, boolean encrypt) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            String query = null;
            if (params != null) {
                query = buildQuery(params, encrypt);
            }
            // for this method the query is appended to the url
            String newUrl;
            // The query goes onto the url only for this method value and only when params were
            // given; the logs below show the url without it.
            if (StringDecoder2.decode(new byte[]{}, 95).equals(method) && query != null) {
                newUrl = url + StringDecoder.decode(new byte[]{}, 171) + query;
            } else {
                newUrl = url;
            }

            URL u = new URL(newUrl);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
            conn.setReadTimeout(HttpUtil.READ_TIMEOUT);

            // If neither branch matches, including the body method with a null query,
            // setRequestMethod is never called and HttpURLConnection keeps its default of GET.
            if (StringDecoder.decode(new byte[]{}, 27).equals(method)) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 36));
            } else if (StringDecoder.decode(new byte[]{}, 7).equals(method) && query != null) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 14));
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 72),
                    StringDecoder2.decode(new byte[]{}, 248));
                conn.setDoOutput(true);

                byte[] buffer = query.getBytes(StringDecoder.decode(new byte[]{}, 166));
                os = conn.getOutputStream();
                os.write(buffer, 0, buffer.length);
                os.flush();
            }

            int statusCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] data = StreamUtil.readBytes(is);
            Logger2.i(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 204), url, statusCode));
            return new String(data, StringDecoder2.decode(new byte[]{}, 130));
        } catch (Exception ex) {
            Logger2.e(LOG_TAG, StringDecoder.decode(new byte[]{}, 135), ex);
        } finally {
            StreamUtil.closeQuietly(is);
            StreamUtil.closeQuietly(os);
            StreamUtil.closeQuietly(conn);
        }
        return null;
    }

    /**
     * Pairs follow the map's iteration order, and entries with a null or empty key are skipped. A
     * null value is replaced by a decoded default before it is encoded. For example, {a=1, ""=x,
     * b=null} gives a=1, a separator, then b with the encoded default.
     */
    private static String buildQuery(Map<String, String> params, boolean encrypt) {
        StringBuilder sb = new StringBuilder();
        try {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                // A separator is written only after an earlier pair, so the query has none at its
                // start.
                if (sb.length() > 0) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 240));
                }
                sb.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 46)));
                sb.append(StringDecoder2.decode(new byte[]{}, 40));
                sb.append(URLEncoder.encode(entry.getValue() == null ? StringDecoder
                    .decode(new byte[]{}, 159) : entry
                    .getValue(), StringDecoder.decode(new byte[]{}, 32)));
            }
            // The sign is computed by sign over the raw, unencoded params, not over the encoded
            // query built above.
            if (encrypt) {
                String sign = sign(params);
                if (sb.length() > 0) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 51));
                }
                sb.append(URLEncoder.encode(StringDecoder2.decode(new byte[]{}, 223),
                    StringDecoder2.decode(new byte[]{}, 254)));
                sb.append(StringDecoder2.decode(new byte[]{}, 229));
                sb.append(URLEncoder.encode(sign, StringDecoder2.decode(new byte[]{}, 155)));
            }
        } catch (UnsupportedEncodingException ex) {
            Logger2.e(LOG_TAG, StringDecoder.decode(new byte[]{}, 145));
        }
        return sb.toString();
    }

    /**
     * Builds the sign from the sorted non-empty keys and their values.
     */
    public static String sign(Map<String, String> params) {
        // Keys are sorted in natural String order, then each non-empty key is joined with its
        // value, with no separators. A null value is appended as the text null, unlike buildQuery,
        // which substitutes a default. For example, {b=2, a=1} gives a1b2. A fixed decoded suffix
        // is then added, and the SHA-1 hex of the whole string is returned. For null params, only
        // the suffix is hashed.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key);
                    sb.append(params.get(key));
                }
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, 157));
        return DigestUtils.sha1Hex(sb.toString());
    }
}
