/*
 * Prepares a report to the channel's server: sign concatenates each key and value in sorted key
 * order and hashes the text with HexDigest, while request puts the channel id in front of the
 * map's JSON and encodes the result.
 */
package app.sdk.channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.quaviren.HexDigest;
import app.quaviren.StringCodec;

/**
 * Signs and encodes the parameters of a report to the channel's server.
 */
public class AdEvent {

    public static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the signature independent of map order, e.g. {b=2, a=1} always yields the
        // text a1b2 before hashing.
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(key).append(params.get(key));
        }
        return HexDigest.digestHex(text.toString());
    }

    public static String request(Map<String, String> params, String channelId) {
        // Channel id and JSON are joined with no separator.
        return StringCodec.encode(channelId + new JSONObject(params).toString());
    }
}
