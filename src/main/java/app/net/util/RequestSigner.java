/*
 * Produces a request signature: the MD5 hex digest of a string built from decoded literal pieces,
 * the API key, the slot ID, the parameters sorted by name, and the timestamp.
 */
package app.net.util;

import android.text.TextUtils;

import app.http.HeaderPair;
import app.util.Md5Hasher;
import codec.strings.StringDecoder;
import codec.strings.StringDecoderA;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class RequestSigner {
    public static String buildSignedParams(String apiKey, String slotId, List<HeaderPair> httpParams, String timestamp){
        StringBuilder baseSb = new StringBuilder();
        StringBuilder paramSb = new StringBuilder();

        // With null httpParams only the timestamp part is hashed; the API key, slot ID and
        // parameters are left out.
        if(httpParams != null){
            baseSb.append(StringDecoderA.decode(new byte[]{}, 111));
            baseSb.append(StringDecoder.decode(new byte[]{}, 209));
            baseSb.append(apiKey);
            baseSb.append(StringDecoderA.decode(new byte[]{}, 230));
            baseSb.append(slotId);
            baseSb.append(StringDecoder.decode(new byte[]{}, 122));
            //params, sorted by name, the last one of a name wins
            HashMap<String, HeaderPair> map = new HashMap<String, HeaderPair>();
            List<String> keys = new ArrayList<String>();
            for(HeaderPair param : httpParams){
                // Null entries and entries with empty names are dropped; values must be non-null,
                // since URLEncoder.encode throws on null.
                if(param == null || TextUtils.isEmpty(param.getName())){
                    continue;
                }
                String key = param.getName();
                if(!map.containsKey(key)){
                    keys.add(key);
                }
                map.put(key, param);
            }
            // Sorting uses String natural order, so uppercase names come before lowercase ones.
            // Example: b=2, a=1, b=3 are signed as a with 1, then b with 3.
            Collections.sort(keys);
            for(String key : keys){
                if(paramSb.length() > 0){
                    paramSb.append(StringDecoderA.decode(new byte[]{}, 47));
                }
                // The one-argument encode uses the platform default charset.
                paramSb.append(URLEncoder.encode(key));
                paramSb.append(StringDecoderA.decode(new byte[]{}, 239));
                paramSb.append(URLEncoder.encode(map.get(key).getValue()));
            }
        }
        
        paramSb.append(StringDecoder.decode(new byte[]{}, 39)).append(timestamp);
        baseSb.append(paramSb);
        String baseSequence = baseSb.toString();
        baseSequence = Md5Hasher.md5HexOfString(baseSequence);
        
        return baseSequence;
    }
}
