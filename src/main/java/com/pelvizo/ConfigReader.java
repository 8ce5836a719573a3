/*
 * Reads configuration strings through a native lookup gated by SdkStatus, logging every request
 * and result through Logger2 with runtime-decoded tags. getConfigValue fetches one native entry
 * holding JSON text and returns a single key's value from it. loadDefault returns the native value
 * of another decoded key. A single static OnReadyListener is stored by setCallback and invoked by
 * fireCallback.
 */
package com.pelvizo;

import android.text.TextUtils;

import com.app.bridge.NativeBridge;

import app.sdk.common.config.state.SdkStatus;
import app.sdk.common.core.log.Logger2;
import app.util.text.codec.decoder.StringDecoder;
import app.util.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads config values from native code.
 */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static void warmUp() {
        NativeBridge.initialize();
    }

    public static String loadDefault() {
        // The key is decoded at run time. The result is "" when the SDK is disabled or the native
        // lookup returns null.
        String key = StringDecoder.decode(new byte[]{}, 105);
        return readNativeValue(key);
    }

    /**
     * Callback fired by {@link #fireCallback()}.
     */
    public interface OnReadyListener {
        void onReady();
    }

    /**
     * Holds only one listener: setCallback replaces any earlier one, and passing null clears it.
     */
    private static OnReadyListener callback;

    public static void setCallback(OnReadyListener callback) {
        ConfigReader.callback = callback;
    }

    public static String getConfigValue(String key) {
        String value = "";
        String config = readNativeValue(StringDecoder2.decode(new byte[]{}, 130));
        // When the native entry is empty, parsing is skipped and "" is returned.
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                if (jsonObject.has(key)) {
                    // String.valueOf turns non-string values into text, so 5 becomes "5" and a
                    // nested object becomes its JSON text. A missing key leaves "". Malformed JSON
                    // is printed and also yields "".
                    value = String.valueOf(jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String tag2log = StringDecoder2.decode(new byte[]{}, 99);
        String msg2log = StringDecoder.decode(new byte[]{}, 94)
                + key
                + StringDecoder2.decode(new byte[]{}, 234)
                + value;
        Logger2.log(tag2log, msg2log);
        return value;
    }

    /**
     * Get a key's value from native code.
     *
     * @param defKey the key
     * @return value, or "" when disabled or not found
     */
    public static String readNativeValue(String defKey) {
        String tag2log = StringDecoder.decode(new byte[]{}, 56);
        String msg2log = StringDecoder2.decode(new byte[]{}, 178)
                + defKey;
        Logger2.log(tag2log, msg2log);
        String defValue = "";
        // When the SDK is disabled, the native method is never called and "" is returned.
        if (SdkStatus.getInstance().isEnabled()) {
            // Get the config value of the key
            String nativeValue = tdvClzPfQZciB(defKey);
            String tag2log2 = StringDecoder.decode(new byte[]{}, 10);
            String msg2log2 = StringDecoder.decode(new byte[]{}, 155)
                    + defKey
                    + StringDecoder2.decode(new byte[]{}, 124)
                    + nativeValue;
            Logger2.log(tag2log2, msg2log2);
            // Mapping null to "" means callers of this method never receive null.
            if (nativeValue != null) {
                defValue = nativeValue;
            }
        }
        return defValue;
    }


    /**
     * Native lookup of a key's value; may return null.
     *
     * @param key the key
     * @return the value
     */
    public static native String tdvClzPfQZciB(String key);

    public static void fireCallback() {
        // Reading the field once means the null check and the call use the same listener, even if
        // setCallback runs in between.
        OnReadyListener listener = callback;
        if (listener != null) {
            listener.onReady();
        }
    }
}
