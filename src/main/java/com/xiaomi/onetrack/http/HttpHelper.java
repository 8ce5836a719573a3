/*
 * Sends HTTP requests over HttpURLConnection and returns the response body as a String, or null
 * when the exchange fails. sendBytes writes a raw byte body and adds headers built from
 * ConfigManager, the clock, NetworkUtils and AppContext. The form and request methods all funnel
 * into doRequest, which builds an encoded query with buildQuery and then either appends it to the
 * URL or writes it as the body, depending on the method string. When signing is requested,
 * buildQuery adds one extra parameter computed by signParams over the sorted key-value pairs.
 * isUrlAvailable probes a URL on its own and follows redirects by hand.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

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
import java.util.Map;

import guard.text.text.codec.codec.EmptyStub;
import guard.text.text.codec.codec.TextStub;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class HttpHelper {
    /**
     * Timeouts are in milliseconds, but every method below passes 10000 and 15000 as literals, so
     * editing these constants alone changes nothing.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    private static final int MAX_REDIRECTS = 3;
    public static final String PARAM_NAME_A = EmptyStub.decode(new byte[]{}, 43);
    public static final String PARAM_NAME_B = EmptyStub.decode(new byte[]{}, 126);
    public static final String PARAM_NAME_C = TextStub.decode(new byte[]{}, 215);
    public static final String PARAM_NAME_D = TextStub.decode(new byte[]{}, 202);
    public static final String PARAM_NAME_E = EmptyStub.decode(new byte[]{}, 108);

    private static String TAG = EmptyStub.decode(new byte[]{}, 139);
    private static final String HEADER_NAME_A = EmptyStub.decode(new byte[]{}, 14);
    private static final String HEADER_NAME_B = EmptyStub.decode(new byte[]{}, 166);
    private static final String HEADER_NAME_C = TextStub.decode(new byte[]{}, 37);
    private static final String HEADER_NAME_D = TextStub.decode(new byte[]{}, 220);
    private static final String HEADER_NAME_E = TextStub.decode(new byte[]{}, 19);
    private static final String HEADER_NAME_F = TextStub.decode(new byte[]{}, 133);

    private HttpHelper() {
    }

    /**
     * Opens a connection to urlStr, sets the request method and headers, writes all of
     * requestBytes, then reads the whole response. Any IOException raised on the way is logged and
     * turns into a null return rather than being thrown.
     */
    public static String sendBytes(String urlStr, byte[] requestBytes) throws IOException {
        Logger2.debug(TAG, TextStub.decode(new byte[]{}, 13) + urlStr + TextStub.decode(new byte[]{}, 12) + requestBytes.length);
        String response = null;
        HttpURLConnection conn = null;
        OutputStream handleOut = null;
        InputStream in = null;
        byte[] byRead = null;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod(EmptyStub.decode(new byte[]{}, 209));
            conn.setRequestProperty(EmptyStub.decode(new byte[]{}, 75), EmptyStub.decode(new byte[]{}, 150));
            // Only index 1 is read, with no length check, so getValues must return at least two
            // entries. Otherwise an ArrayIndexOutOfBoundsException escapes, because the catch
            // below handles only IOException.
            String[] arrayStr = ConfigManager.getInstance().getValues();
            conn.setRequestProperty(EmptyStub.decode(new byte[]{}, 98), arrayStr[1]);
            // Carries the send time as epoch milliseconds, taken fresh for each call.
            conn.setRequestProperty(TextStub.decode(new byte[]{}, 75), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(TextStub.decode(new byte[]{}, 154), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(TextStub.decode(new byte[]{}, 97), AppContext.getClientInfo());
            conn.setRequestProperty(EmptyStub.decode(new byte[]{}, 186), EmptyStub.decode(new byte[]{}, 173));
            Logger2.debug(TAG, TextStub.decode(new byte[]{}, 146) + arrayStr[1]);
            handleOut = conn.getOutputStream();
            handleOut.write(requestBytes, 0, requestBytes.length);
            handleOut.flush();
            // getResponseCode makes the exchange happen. For an error status,
            // HttpURLConnection.getInputStream throws IOException, which ends in the catch below,
            // so only successful responses produce a body.
            int code = conn.getResponseCode();
            in = conn.getInputStream();
            byRead = IoUtils.readAll(in);
            Logger2.debug(TAG, String.format(EmptyStub.decode(new byte[]{}, 95), urlStr, code));
            response = new String(byRead, EmptyStub.decode(new byte[]{}, 77));
        } catch (IOException e) {
            Logger2.error(TAG, String.format(EmptyStub.decode(new byte[]{}, 69), urlStr, e.getMessage()));
        } finally {
            // Closes the input stream, then the output stream, and disconnects last; each step
            // runs even when an earlier stage failed and left its variable null.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(handleOut);
            IoUtils.disconnect(conn);
        }

        return response;

    }


    /**
     * 提交参数到URL
     *
     * @param urlStr 服务器URL
     * @param params 参数表
     * @return 服务器返回
     * @throws IOException
     */
    public static String submitForm(String urlStr, Map<String, String> params) throws IOException {
        // Always signs, so the query gains a signature parameter from signParams.
        return submitFormSigned(urlStr, params, true);
    }

    /**
     * 提交参数到URL
     *
     * @param urlStr 服务器URL
     * @param params 参数表
     * @return 服务器返回
     * @throws IOException
     */
    public static String submitFormSigned(String urlStr, Map<String, String> params, boolean signed) throws IOException {
        // The method string chosen here decides, inside doRequest, whether the query is sent in
        // the body or on the URL.
        return doRequest(TextStub.decode(new byte[]{}, 236), urlStr, params, signed);
    }

    /**
     * Returns true for an empty URL, for any 1xx, 2xx or 4xx final status, after too many
     * redirects, and for a ProtocolException whose message matches a fixed text. It returns false
     * for a 5xx status and for any other exception.
     */
    public static boolean isUrlAvailable(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            Logger2.debug(TAG, TextStub.decode(new byte[]{}, 50));
            return true;
        }
        HttpURLConnection urlConn = null;
        int responseCode = 0;
        int redirects = 0;
        String urlInner = urlStr;

        try {
            // redirects are followed by hand, at most 3 times
            while (true) {
                // Trace for a URL that always answers 302: the first request gets 302, then
                // redirects goes to 1, 2 and 3 across three more requests. On the fifth pass this
                // check returns true, so at most four requests are made.
                if (redirects >= 3) {
                    Logger2.debug(TAG, TextStub.decode(new byte[]{}, 73));
                    return true;
                }

                // responseCode starts at 0, so the first pass skips this branch. Later passes read
                // the next target from a header of the previous connection, which is still held in
                // urlConn.
                if (responseCode / 100 == 3) {
                    ++redirects;
                    urlInner = urlConn.getHeaderField(TextStub.decode(new byte[]{}, 184));
                    Logger2.debug(TAG, EmptyStub.decode(new byte[]{}, 218) + urlInner);
                }

                urlConn = (HttpURLConnection) (new URL(urlInner)).openConnection();
                // With automatic following turned off, each 3xx reaches this loop, which is what
                // allows the hops to be counted.
                urlConn.setInstanceFollowRedirects(false);
                urlConn.setRequestMethod(EmptyStub.decode(new byte[]{}, 243));
                urlConn.setConnectTimeout(10000);
                urlConn.setReadTimeout(15000);
                responseCode = urlConn.getResponseCode();
                Logger2.debug(TAG, EmptyStub.decode(new byte[]{}, 60) + urlInner + TextStub.decode(new byte[]{}, 200) + responseCode);
                // Example: 404 gives 4, so the method returns true; 503 gives 5, so it falls
                // through and returns false below; 301 gives 3, so the loop repeats.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // A ProtocolException counts as available only if its message contains a fixed decoded
            // substring; an empty or non-matching message returns false.
            if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains(TextStub.decode(new byte[]{}, 155))) {
                return false;
            }
            Logger2.debug(TAG, TextStub.decode(new byte[]{}, 75));
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, TextStub.decode(new byte[]{}, 243) + e.getMessage());
            return false;
        } finally {
            // Only the last connection opened is disconnected here; any failure while doing so is
            // ignored so it cannot override the return value.
            try {
                IoUtils.disconnect(urlConn);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 发送请求
     *
     * @param urlStr 服务器URL
     * @return 服务器返回
     * @throws IOException
     */
    public static String request(String urlStr) throws IOException {
        // Passes null params, so doRequest builds no query, sends no body and adds no signature.
        return requestWithParamsSigned(urlStr, null, false);
    }

    /**
     * 发送请求
     *
     * @param urlStr 服务器URL
     * @param params 参数表
     * @return 服务器返回
     * @throws IOException
     */
    public static String requestWithParams(String urlStr, Map<String, String> params) throws IOException {
        return requestWithParamsSigned(urlStr, params, true);
    }

    /**
     * 发送请求
     *
     * @param urlStr 服务器URL
     * @param params 参数表
     * @return 服务器返回
     * @throws IOException
     */
    public static String requestWithParamsSigned(String urlStr, Map<String, String> params, boolean shouldSigned) throws IOException {
        return doRequest(TextStub.decode(new byte[]{}, 31), urlStr, params, shouldSigned);
    }

    /**
     * Failures of any kind, including encoding and URL errors, are logged and produce null, so
     * callers never see the IOException their signatures declare.
     */
    private static String doRequest(String method, String originUrlStr, Map<String, String> params, boolean signed) {

        byte[] byRead = null;

        String responseStr = null;

        HttpURLConnection conn = null;
        OutputStream handleOut = null;
        InputStream reader = null;
        try {
            // A null map means no query at all, whereas an empty map still yields a string; that
            // string holds only the signature when signed is true.
            String query = params == null ? null : buildQuery(params, signed);

            String urlStr = originUrlStr;
            // For this method value, the query is joined to the URL with a fixed separator and
            // nothing is written to the body.
            if (EmptyStub.decode(new byte[]{}, 241).equals(method) && query != null) {
                urlStr = originUrlStr + EmptyStub.decode(new byte[]{}, 132) + query;
            }

            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // This branch sets the method without writing a body. The next branch writes the query
            // as the body only when one exists; with a null query the connection keeps its default
            // method.
            if (TextStub.decode(new byte[]{}, 0).equals(method)) {
                conn.setRequestMethod(TextStub.decode(new byte[]{}, 167));
            } else if (TextStub.decode(new byte[]{}, 121).equals(method) && query != null) {
                conn.setRequestMethod(TextStub.decode(new byte[]{}, 184));
                conn.setRequestProperty(TextStub.decode(new byte[]{}, 104), EmptyStub.decode(new byte[]{}, 228));
                conn.setDoOutput(true);
                byte[] content = query.getBytes(TextStub.decode(new byte[]{}, 80));
                handleOut = conn.getOutputStream();
                handleOut.write(content, 0, content.length);
                handleOut.flush();
            }
            // Reading the response code triggers the request. A failing getInputStream is caught
            // below and the method returns null.
            int code = conn.getResponseCode();
            reader = conn.getInputStream();
            byRead = IoUtils.readAll(reader);
            Logger2.debug(TAG, String.format(EmptyStub.decode(new byte[]{}, 51), originUrlStr, code));
            responseStr = new String(byRead, EmptyStub.decode(new byte[]{}, 134));
            return responseStr;

        } catch (Exception e) {
            Logger2.error(TAG, TextStub.decode(new byte[]{}, 177), e);
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(handleOut);
            IoUtils.disconnect(conn);
        }

        return null;
    }

    /**
     * Empty or null keys are skipped, and a null value is replaced by a fixed string before
     * encoding. A separator goes in only when text already exists, so for {"":"x", a:"1"} the
     * result starts directly with a, then the separator, then 1, with no leading separator.
     */
    private static String buildQuery(Map<String, String> params, boolean signed) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> paramsIterator = params.entrySet().iterator();

        try {
            while (paramsIterator.hasNext()) {
                Map.Entry<String, String> entry = paramsIterator.next();
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }

                if (sb.length() > 0) {
                    sb.append(TextStub.decode(new byte[]{}, 245));
                }

                sb.append(URLEncoder.encode(entry.getKey(), EmptyStub.decode(new byte[]{}, 137)));
                sb.append(TextStub.decode(new byte[]{}, 6));
                sb.append(URLEncoder.encode(entry.getValue() == null ? EmptyStub.decode(new byte[]{}, 129) : entry.getValue(),
                        EmptyStub.decode(new byte[]{}, 177)));
            }

            // The signature comes from the raw map, not the encoded text, so skipped empty keys
            // are left out of both.
            if (signed) {
                String signature = signParams(params);
                if (sb.length() > 0) {
                    sb.append(TextStub.decode(new byte[]{}, 216));
                }

                sb.append(URLEncoder.encode(EmptyStub.decode(new byte[]{}, 227), EmptyStub.decode(new byte[]{}, 239)));
                sb.append(EmptyStub.decode(new byte[]{}, 168));
                sb.append(URLEncoder.encode(signature, TextStub.decode(new byte[]{}, 6)));
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name stops the loop early, and whatever was built up to that
            // point is still returned.
            Logger2.error(TAG, TextStub.decode(new byte[]{}, 153));
        }

        return sb.toString();
    }

    /**
     * Sorts the keys in natural String order and joins each key directly to its value with no
     * separators. It appends a fixed suffix and returns HashUtils.hashStringHex of the result.
     * Example: {b:"2", a:"1"} hashes "a1b2" followed by the suffix, and a null map hashes the
     * suffix alone.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        ArrayList keys;
        if (params != null) {
            keys = new ArrayList(params.keySet());
            Collections.sort(keys);
            Iterator itKeys = keys.iterator();

            while (true) {
                while (itKeys.hasNext()) {
                    String k = (String) itKeys.next();
                    if (TextUtils.isEmpty(k)) {
                        continue;
                    }

                    sb.append(k);
                    // A null value adds the four characters null here, unlike buildQuery, which
                    // substitutes its own replacement.
                    sb.append(params.get(k));
                }

                return HashUtils.hashStringHex(sb.append(TextStub.decode(new byte[]{}, 165)).toString());
            }
        } else {
            return HashUtils.hashStringHex(sb.append(TextStub.decode(new byte[]{}, 165)).toString());
        }

    }
}
