/*
 * Provides device and app identifiers from three sources: Android's secure settings and package
 * signatures, KeyValueStore entries read with "" as the default, and the shared SettingsManager.
 * buildDeviceId makes a random UUID on first use and keeps it in KeyValueStore, so getDeviceHash
 * stays the same until that store is cleared. It reads from SdkBridge's context and from
 * KeyValueStore, both of which GameApplication sets up in attachBaseContext.
 */
package com.deviceid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.KeyValueStore;
import app.settings.manager.SettingsManager;

/** The device and app identifiers that the app's requests carry. */
public class DeviceInfo {

    public static long getUptimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static String getDeviceId() {
        Context context = SdkBridge.getInstance().getContext();
        // Returns "" while SdkBridge has no context yet, instead of throwing.
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String buildDeviceId() {
        String id = stored("device_id");
        // isEmpty covers both a missing entry, which reads back as "", and a null.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            KeyValueStore.putString("device_id", id);
        }
        return id;
    }

    public static String getDeviceHash() {
        // MD5 of the stored id, so the hash changes only when that id does.
        return md5(buildDeviceId().getBytes());
    }

    public static String getAppSignature() {
        Context context = SdkBridge.getInstance().getContext();
        try {
            // Only the first signature is hashed; any failure, such as a null context, a missing
            // package or an empty array, gives "".
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return md5(signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppKey() {
        return SettingsManager.getShared().readText("app_key");
    }

    public static String getFallbackId() {
        return stored("fallback_id");
    }

    public static String getCachedCode() {
        return stored("cached_code");
    }

    public static String getCachedSerial() {
        return stored("cached_serial");
    }

    public static String getSavedAccount() {
        return stored("saved_account");
    }

    public static String getStoredIdentifier() {
        return stored("stored_identifier");
    }

    public static String getPrefValue() {
        return stored("pref_value");
    }

    /** Builds a value from a hidden pair; it decodes nothing and hands back the value as it stands. */
    public static String transformWithKey(String key, String value) {
        return value;
    }

    /**
     * Every stored getter goes through here and passes "" as the default for a missing key.
     */
    private static String stored(String key) {
        return KeyValueStore.getString(key, "");
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, with %02x padding so 0x0a prints
            // as "0a"; a 16-byte MD5 gives 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
