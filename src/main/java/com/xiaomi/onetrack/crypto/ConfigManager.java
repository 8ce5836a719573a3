/*
 * Supplies two config strings through a lazily created singleton. It looks first at an in-memory
 * JSON object, then at an encrypted copy kept through AppInfoUtil and decrypted with
 * KeyStoreCipher, and last at a server request. getValues drives this chain through loadConfig,
 * and both readCachedConfig and fetchConfig fill cachedConfig, which later getValues calls reuse
 * without touching storage or the network. fetchConfig sends a freshly generated AES key wrapped
 * by RsaEncryptor, decrypts the reply with that same key, and re-encrypts the result for storage
 * on the device.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stringprotect.core.core.decoder.decoder.EmptyStub;
import stringprotect.core.core.decoder.decoder.StringDecoder;

public class ConfigManager {
    /**
     * fetchConfig returns this when its flag check short-circuits; optString on it yields empty
     * strings.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();

    private static final String configKey = StringDecoder.decode(new byte[]{}, 119);
    private static final String valueKey = EmptyStub.decode(new byte[]{}, 41);
    private static final String signKey = StringDecoder.decode(new byte[]{}, 20);
    private static final String uploadKey = EmptyStub.decode(new byte[]{}, 174);

    private Context context;
    private JSONObject cachedConfig = null;
    /**
     * getValues overwrites both slots and returns this same array each time, so every caller
     * shares it and sees it change on the next call.
     */
    private String[] cachedValues = new String[2];

    private ConfigManager() {
        context = AppContext.getContext();
    }

    /**
     * The JVM creates instance only when this holder class is first touched, so construction and
     * the AppContext lookup wait for the first getInstance call and happen once.
     */
    public static final class SingletonHolder {
        private static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Synchronized so concurrent callers cannot interleave loading with the writes to
     * cachedValues; a null config gives two empty strings instead of nulls.
     */
    public synchronized String[] getValues() {
        final JSONObject config = loadConfig();
        cachedValues[0] = (config != null ? config.optString(EmptyStub.decode(new byte[]{}, 114)) : "");
        cachedValues[1] = (config != null ? config.optString(EmptyStub.decode(new byte[]{}, 130)) : "");
        logState();
        return cachedValues;
    }

    /**
     * Logs only whether either value is empty, never the values themselves.
     */
    private void logState() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(cachedValues[0]) || TextUtils.isEmpty(cachedValues[1])) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 176), EmptyStub.decode(new byte[]{}, 165));
            } else {
                Logger2.debug(EmptyStub.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 222));
            }
        }
    }

    /**
     * A stored copy is promoted into cachedConfig only when it decrypts and parses; if memory and
     * storage both come up empty, fetchConfig runs and sets cachedConfig itself on success.
     */
    private JSONObject loadConfig() {
        JSONObject config = cachedConfig;
        if (config == null) {
            config = readCachedConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }

        if (config == null) {
            config = fetchConfig();
        }
        return config;
    }

    /**
     * Returns null when nothing is stored or on any decryption or JSON error, which sends
     * loadConfig on to the network.
     */
    private JSONObject readCachedConfig() {
        try {
            final String encryptedText = AppInfoUtil.getConfigCache();
            if (TextUtils.isEmpty(encryptedText)) {
                return null;
            }
            final String decryptedText = KeyStoreCipher.decrypt(context, encryptedText);
            final JSONObject configJson = new JSONObject(decryptedText);
            return configJson;
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requests the config from the server with a new AES key wrapped by RSA,
     * decrypts the answer with that key and stores it encrypted on the device.
     */
    public JSONObject fetchConfig() {
        try {
            // When this flag is set, no request is made and nothing is cached, so each later
            // getValues call checks the flag again.
            if (ConfigUtil.isFlagSet(EmptyStub.decode(new byte[]{}, 116))) {
                return EMPTY_JSON;
            }
            // The raw AES key stays in this local; the server receives only its RSA-wrapped Base64
            // form, and the same raw key decrypts the reply below.
            final byte[] randomAesKey = AesUtil.generateKey();
            final byte[] encryptedKey = RsaEncryptor.encryptWithDefaultKey(randomAesKey);
            final String keyBase64 = Base64Util.encode(encryptedKey);
            final Map<String, String> param = new HashMap<>();
            param.put(EmptyStub.decode(new byte[]{}, 206), keyBase64);
            final String response = HttpHelper.submitFormSigned(AppConfig.getInstance().getConfigUrl(), param, true);
            if (!TextUtils.isEmpty(response)) {
                final JSONObject responseJson = new JSONObject(response);
                final int code = responseJson.optInt(EmptyStub.decode(new byte[]{}, 4));
                final JSONObject entity = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, 232));
                // A zero code and an entity object are both required; otherwise nothing changes
                // and the earlier cachedConfig is returned.
                if (code == 0 && entity != null) {
                    final String encryptedData = entity.optString(StringDecoder.decode(new byte[]{}, 152));
                    final String sign = entity.optString(EmptyStub.decode(new byte[]{}, 255));
                    if (!TextUtils.isEmpty(encryptedData) && !TextUtils.isEmpty(sign)) {
                        final byte[] encryptedBytes = Base64Util.decode(encryptedData);
                        final byte[] plainBytes = AesUtil.decryptBytes(encryptedBytes, randomAesKey);
                        // The decrypted bytes are re-encoded as Base64 rather than read as text,
                        // so the stored value is a Base64 string.
                        final String plainText = Base64Util.encode(plainBytes);

                        final JSONObject config = new JSONObject();
                        config.put(StringDecoder.decode(new byte[]{}, 181), plainText);
                        config.put(EmptyStub.decode(new byte[]{}, 107), sign);

                        // Set before persisting, so the in-memory copy is already usable even if
                        // the storage encryption below throws.
                        cachedConfig = config;

                        final String encryptedText = KeyStoreCipher.encrypt(context, config.toString());
                        AppInfoUtil.setConfigCache(encryptedText);
                        // Records when the stored copy was written; no code in this class reads it
                        // back.
                        AppInfoUtil.setConfigCacheTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in building, sending or decrypting ends here, and the method then falls
            // through to return whatever cachedConfig holds.
            Logger2.error(EmptyStub.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 53) + e.toString());
        }

        return cachedConfig;
    }
}
