package com.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;

import java.security.MessageDigest;
import java.util.UUID;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.StringCrypto;
import com.device.DeviceInfoUtil;

/**
 * The device and app identifiers that requests carry, and the values stored for them.
 */
public class DeviceInfo {

    private static SharedPreferences store() {
        return SdkBridge.getInstance().getContext().getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    public static long getUptimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static String buildDeviceId() {
        return DeviceInfoUtil.getCachedDeviceKey();
    }

    public static String getDeviceId() {
        return DeviceInfoUtil.getDeviceId();
    }

    public static String getDeviceHash() {
        return DeviceInfoUtil.getHashedDeviceId();
    }

    public static synchronized String getFallbackId() {
        String id = store().getString("fallback_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store().edit().putString("fallback_id", id).apply();
        }
        return id;
    }

    public static String getStoredIdentifier() {
        return DeviceInfoUtil.getStoredDeviceToken();
    }

    public static String getCachedSerial() {
        return DeviceInfoUtil.getSerialNumber();
    }

    public static String getAppKey() {
        return DeviceInfoUtil.getAppId();
    }

    public static String getPrefValue() {
        return store().getString("pref_value", "");
    }

    public static String getSavedAccount() {
        return store().getString("account", "");
    }

    public static String getCachedCode() {
        return store().getString("code", "");
    }

    public static String transformWithKey(String cipherText, String key) {
        return StringCrypto.decryptBase64(cipherText, key);
    }

    public static String getAppSignature() {
        try {
            Context context = SdkBridge.getInstance().getContext();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
