/*
 * Builds a request URL from a server address and a payload key name, and can insert a path segment
 * recovered from an encrypted JSON asset. buildUrl stores the context in the shared appContext
 * field, and assetExists, readAssetText and readChannelId all read that field, so buildUrl must
 * run before them. The asset name is a hex digest of the channel id plus a constant. The asset
 * text goes through StringCodec, is parsed as JSON, and one field is decrypted with a key digested
 * from another field, a constant and the channel id. Any failure gives an empty result, and
 * buildUrl then falls back to keySuffix.
 */
package app.quaviren;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AssetConfigLoader {

    /**
     * Path segment that buildUrl uses when no asset config resolves; loadConfigWithSuffix or a
     * non-empty cachedChannel overwrites it.
     */
    public static String keySuffix = StringDecoder.decode(new byte[0], 32);
    /**
     * Assigned only in buildUrl; the other methods call getAssets or getMetaData on it directly.
     */
    public static Context appContext;
    /**
     * When non-empty, buildUrl copies it into keySuffix and skips the asset lookup, so resolved
     * stays empty and the keySuffix branch is taken.
     */
    public static String cachedChannel = "";

    static {
        StringDecoder2.decode(new byte[0], 216);
        StringDecoder2.decode(new byte[0], 80);
        StringDecoder2.decode(new byte[0], 77);
    }

    public static String resolveAssetConfig() {
        // The asset name depends on the channel id, so each channel resolves to its own asset.
        String keyName = HexDigest.digestHex(readChannelId() + StringDecoder.decode(new byte[0], 14));
        Log.d(StringDecoder.decode(new byte[0], 67), StringDecoder2.decode(new byte[0], 9) + readChannelId());
        Log.d(StringDecoder2.decode(new byte[0], 243), StringDecoder2.decode(new byte[0], 133) + keyName);
        // A missing asset is not treated as an error; returning empty sends buildUrl to its
        // keySuffix branch.
        if (!assetExists(keyName)) {
            Log.d(StringDecoder2.decode(new byte[0], 89), StringDecoder.decode(new byte[0], 80));
            return "";
        }
        Log.d(StringDecoder.decode(new byte[0], 79), StringDecoder.decode(new byte[0], 194));
        String decoded = StringCodec.decode(readAssetText(keyName));
        if (TextUtils.isEmpty(decoded)) {
            Log.d(StringDecoder2.decode(new byte[0], 171), StringDecoder.decode(new byte[0], 158));
            return "";
        }
        try {
            JSONObject json = new JSONObject(decoded);
            // optString turns missing fields into empty strings instead of throwing, so only
            // malformed JSON or a failed decryption reaches the catch.
            return StringCrypto.decryptBase64(json.optString(StringDecoder2.decode(new byte[0], 46), ""), HexDigest.digestHex(json.optString(StringDecoder2.decode(new byte[0], 43), "") + StringDecoder2.decode(new byte[0], 245) + readChannelId()));
        } catch (Exception e) {
            Log.d(StringDecoder.decode(new byte[0], 189), StringDecoder2.decode(new byte[0], 185));
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The buffer is sized from available() and filled by a single read; on any exception the
     * builder is still empty, because the append is the last step before the return.
     */
    public static String readAssetText(String assetName) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream stream = appContext.getAssets().open(assetName);
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            sb.append(new String(bytes, StringDecoder2.decode(new byte[0], 81)));
            stream.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return sb.toString();
        }
    }

    // Undoes a chained XOR in place, then applies the key to the first byte.
    public static byte[] xorDecode(byte[] bytes, Integer key) {
        // The loop walks from the end so that each byte is XORed with its still-encoded
        // predecessor; for example {5,6} becomes {5,3}, and a key of 1 then turns the first byte
        // into 4, giving {4,3}.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[i - 1];
        }
        byte first = bytes[0];
        bytes[0] = (byte) (key.byteValue() ^ first);
        return bytes;
    }

    /**
     * Only the root asset listing is searched, and the requested name is trimmed while the listed
     * names are compared as they are.
     */
    public static boolean assetExists(String assetName) {
        AssetManager assets = appContext.getAssets();
        try {
            String[] list = assets.list("");
            for (String str : list) {
                if (str.equals(assetName.trim())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static String buildUrl(Context ctx, String serverUrl, String payloadKeyName) {
        appContext = ctx;
        if (TextUtils.isEmpty(serverUrl)) {
            Log.d(StringDecoder.decode(new byte[0], 238), StringDecoder.decode(new byte[0], 191));
            return "";
        }
        String resolved = "";
        if (!TextUtils.isEmpty(cachedChannel)) {
            keySuffix = cachedChannel;
        } else {
            resolved = resolveAssetConfig();
        }
        Log.d(StringDecoder2.decode(new byte[0], 138), StringDecoder2.decode(new byte[0], 219) + resolved);
        // Puts a constant separator in front of a non-empty payload key that does not already
        // start with one.
        if (!TextUtils.isEmpty(payloadKeyName) && !payloadKeyName.startsWith(StringDecoder2.decode(new byte[0], 47))) {
            payloadKeyName = StringDecoder.decode(new byte[0], 121) + payloadKeyName;
        }
        // Appends a constant to serverUrl unless it already ends with another.
        String url = (serverUrl.endsWith(StringDecoder.decode(new byte[0], 2)) ? serverUrl : serverUrl + StringDecoder.decode(new byte[0], 101));
        // There are three cases: no config uses keySuffix; a config ending in a constant, with a
        // payload key, drops the key's first character; any other config is joined as it is.
        if (TextUtils.isEmpty(resolved)) {
            resolved = StringDecoder2.decode(new byte[0], 96) + url + keySuffix + payloadKeyName;
        } else if (resolved.endsWith(StringDecoder.decode(new byte[0], 140)) && !TextUtils.isEmpty(payloadKeyName)) {
            resolved = StringDecoder.decode(new byte[0], 26) + url + resolved + payloadKeyName.substring(1, payloadKeyName.length());
        } else {
            resolved = StringDecoder2.decode(new byte[0], 238) + url + resolved + payloadKeyName;
        }
        Log.d(StringDecoder.decode(new byte[0], 248), StringDecoder2.decode(new byte[0], 68) + resolved);
        return resolved;
    }

    /**
     * Tries one meta-data key, then a second one built from xorDecode plus a constant, and finally
     * returns a constant default, so the result is never empty.
     */
    public static String readChannelId() {
        String metaData = AndroidUtils.getMetaData(appContext, StringDecoder.decode(new byte[0], 130));
        if (TextUtils.isEmpty(metaData)) {
            metaData = AndroidUtils.getMetaData(appContext, new String(xorDecode(new byte[]{}, 112)) + StringDecoder.decode(new byte[0], 3));
        }
        return TextUtils.isEmpty(metaData) ? StringDecoder2.decode(new byte[0], 185) : metaData;
    }

    /**
     * Picks one of two constant suffixes before delegating; a non-empty cachedChannel still
     * overrides this choice inside buildUrl.
     */
    public static String loadConfigWithSuffix(Context context, boolean useAlt, String baseUrl, String channel) {
        if (useAlt) {
            keySuffix = StringDecoder2.decode(new byte[0], 223);
        } else {
            keySuffix = StringDecoder.decode(new byte[0], 59);
        }
        return buildUrl(context, baseUrl, channel);
    }
}
