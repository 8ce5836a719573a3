/*
 * Wraps one MMKV instance, opened by an ID decoded once at class load, behind static typed get and
 * put methods. init must run before the other calls. It initializes MMKV when no root directory is
 * set, moves older data into the store once per process, and starts UsageTimer. Every accessor
 * reopens the instance through getMMKV, so all callers share the same underlying store.
 */
package app.quaviren;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.strings.StringDecoder;
import app.strings.StringDecoderA;

/** 本地键值对存储封装，底层使用 MMKV。 */
public final class KeyValueStore {
    private static boolean initialized;
    private static final String storeId = new String(xorDecode(new byte[]{}, 29));

    private KeyValueStore() {}

    /**
     * Runs only while an int key reads 0 and a boolean flag is false. It either copies a single
     * int from the default MMKV instance into this store, when another default-MMKV int is 0, or
     * imports a whole SharedPreferences file into it, and then writes a boolean flag.
     */
    private static void migrateLegacyPreferences(Context context) {
        if (getInt(StringDecoderA.decode(new byte[]{}, 113), 0) == 0
                && !getBoolean(StringDecoderA.decode(new byte[]{}, 18), false)) {
            if (MMKV.defaultMMKV().getInt(StringDecoderA.decode(new byte[]{}, 45), 0) == 0) {
                int legacyValue = MMKV.defaultMMKV().getInt(StringDecoderA.decode(new byte[]{}, 5), 0);
                putInt(StringDecoder.decode(new byte[]{}, 122), legacyValue);
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 85), 0);
                MMKV mMKV = getMMKV();
                mMKV.importFromSharedPreferences(sharedPreferences);
            }
            putBoolean(StringDecoder.decode(new byte[]{}, 130), true);
        }
    }

    /**
     * Decodes in place: from the last byte down to index 1 each byte is XORed with the byte before
     * it, then byte 0 is XORed with the low byte of key. For {0x10, 0x30, 0x35} and key 5 the
     * result is {0x15, 0x20, 0x05}. An empty array is returned unchanged.
     */
    private static byte[] xorDecode(byte[] bytes, Integer key) {
        if (bytes.length == 0) return bytes;
        for (int i = bytes.length - 1; i > 0; i--) bytes[i] ^= bytes[i - 1];
        bytes[0] ^= key.byteValue();
        return bytes;
    }

    public static void clear() { getMMKV().clearAll(); }

    public static boolean contains(String key) { return getMMKV().contains(key); }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    /**
     * Mode 2 is MMKV's multi-process mode. The instance is looked up by ID on every call instead
     * of being held in a field.
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void init(Context context) {
        // The flag guards MMKV setup and migration so they run once, while UsageTimer init runs on
        // every call.
        if (!initialized) {
            // MMKV is initialized only when it has no root directory yet, and it has to be ready
            // before migration because migration reads through it.
            if (TextUtils.isEmpty(MMKV.getRootDir())) MMKV.initialize(context);
            migrateLegacyPreferences(context);
        }
        UsageTimer.instance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) { getMMKV().putBoolean(key, value); }

    public static void putFloat(String key, float value) { getMMKV().putFloat(key, value); }

    public static void putInt(String key, int value) { getMMKV().putInt(key, value); }

    public static void putLong(String key, long value) { getMMKV().putLong(key, value); }

    public static void putString(String key, String value) { getMMKV().putString(key, value); }

    public static void remove(String key) { getMMKV().remove(key); }
}
