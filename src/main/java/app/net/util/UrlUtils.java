/*
 * Inspects and rewrites URL query strings and builds them from name-value pairs. hasAnyQueryParam
 * parses with Uri and checks query names only; replaceParams passes each map entry through
 * replaceQueryParam, which rewrites the raw text by regular expression; buildQueryString
 * URL-encodes pairs and joins them with a decoded separator.
 */
package app.net.util;

import android.net.Uri;
import android.text.TextUtils;

import app.http.HeaderPair;
import app.util.AppLog;
import codec.strings.StringDecoder;
import codec.strings.StringDecoderA;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {

    /**
     * 是否存在任意需要的参数，这些参数是否存在于URL中，参数是否有值不在意
     */
    public static boolean hasAnyQueryParam(String url, List<String> params) {
        // Stays false for an empty URL, a null or empty list, a parse that fails, or a URL without
        // query names; the first match ends the search.
        boolean has = false;
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }
            if (uri == null) {
                return has;
            }
            Set<String> queryKeys = uri.getQueryParameterNames();
            if (queryKeys != null && !queryKeys.isEmpty()) {
                for (String param : params) {
                    if (queryKeys.contains(param)) {
                        has = true;
                        break;
                    }
                }
            }
        }
        return has;
    }

    public static String replaceParams(String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
            // Entries apply in the map's iteration order, each to the previous output, so the
            // result comes back trimmed once any entry with a non-empty name is applied.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                url = replaceQueryParam(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    public static String replaceQueryParam(String url, String queryName, String queryValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(queryName)) {
            return url;
        }
        String trimmedUrl = url.trim();
        String trimmedName = queryName.trim();
        if (!TextUtils.isEmpty(trimmedUrl) && !TextUtils.isEmpty(trimmedName)) {
            // trimmedName enters the pattern as regex text, and replaceAll treats backslash and
            // dollar in queryValue specially; a null queryValue is concatenated as the text null.
            String regEx = StringDecoderA.decode(new byte[]{}, 139) + trimmedName + StringDecoderA.decode(new byte[]{}, 217);
            String replacement = trimmedName + StringDecoder.decode(new byte[]{}, 23) + queryValue;
            return trimmedUrl.replaceAll(regEx, replacement);
        }
        return url;
    }

    public static String buildQueryString(List<HeaderPair> params) {
        StringBuffer sb = new StringBuffer();
        // addedNew guards the trailing trim, so a null list or one whose values are all null
        // yields an empty string.
        boolean addedNew = false;
        if (params != null) {
            for (HeaderPair param : params) {
                try {
                    if (param.getValue() == null) {
                        continue;
                    }
                    sb.append(URLEncoder.encode(param.getName(), StringDecoder.decode(new byte[]{}, 186)));
                    sb.append(StringDecoderA.decode(new byte[]{}, 211));
                    sb.append(URLEncoder.encode(param.getValue(), StringDecoderA.decode(new byte[]{}, 204)));
                    sb.append(StringDecoderA.decode(new byte[]{}, 229));
                    addedNew = true;
                } catch (Exception e) {
                    // A failure logs the exception and the pair, then abandons the whole string
                    // with null instead of skipping that pair.
                    AppLog.infoMessage(StringDecoderA.decode(new byte[]{}, 155),
                            StringDecoderA.decode(new byte[]{}, 77) + e.toString());
                    AppLog.infoMessage(StringDecoder.decode(new byte[]{}, 181),
                            StringDecoderA.decode(new byte[]{}, 16) + param.toString());
                    return null;
                }
            }
        }
        // drop the trailing separator
        String info = addedNew ? sb.deleteCharAt(sb.length() - 1).toString() : sb.toString();
        return info;
    }
}
