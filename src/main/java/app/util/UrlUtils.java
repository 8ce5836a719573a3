/*
 * Extracts the host from a URL string and tests it against three decoded suffixes.
 */
package app.util;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.net.URL;

public class UrlUtils {

    /**
     * Never returns null. A malformed or null URL is logged and gives "". A URL with no host can
     * also give "".
     */
    public static String getHost2(String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 251), e);
            host = "";
        }
        AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 225) + host);
        return host;
    }

    public static boolean isTargetHost(String url) {
        String host = getHost2(url);
        // An empty host is rejected before any suffix test, so failed parses always give false.
        // Any one of the three suffixes is enough.
        return !TextUtils.isEmpty(host) && (host.endsWith(StringDecoder.decode(new byte[]{}, 156)) || host.endsWith(StringDecoder2.decode(new byte[]{}, 83)) || host.endsWith(StringDecoder2.decode(new byte[]{}, 140)));
    }
}
