package com.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.ChannelResolver;
import app.quaviren.StringCrypto;

/**
 * Device, app and channel values, the market and browser openers, and the signed prefix of the app's
 * server requests.
 */
public class DeviceInfoUtil {
    public static Activity activity = null;
    private static String deviceKey = null;

    private static Context context() {
        return SdkBridge.getInstance().getContext();
    }

    private static SharedPreferences store() {
        return context().getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    public static void init(Activity current) {
        activity = current;
    }

    public static int debugMode() {
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long getBootTimeMillis() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getAppId() {
        return getPackageName();
    }

    public static String getAppLabel() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public static String getSdkVersionName() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannelName() {
        return ChannelResolver.getChannelName(context());
    }

    public static String getChannelOrDefault() {
        String channel = getChannelName();
        return channel == null || channel.length() == 0 ? ChannelResolver.getFallbackChannel(context()) : channel;
    }

    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public static synchronized String getCachedDeviceKey() {
        if (deviceKey == null) {
            deviceKey = store().getString("device_key", null);
            if (deviceKey == null) {
                String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
                deviceKey = androidId != null && androidId.length() > 0 ? androidId : UUID.randomUUID().toString();
                store().edit().putString("device_key", deviceKey).apply();
            }
        }
        return deviceKey;
    }

    public static String getDeviceId() {
        return getCachedDeviceKey();
    }

    public static String getStoredDeviceToken() {
        return store().getString("device_token", "");
    }

    public static String getStoredOaid() {
        return store().getString("oaid", "");
    }

    public static String getStoredSalt() {
        String salt = store().getString("salt", null);
        if (salt == null) {
            salt = UUID.randomUUID().toString();
            store().edit().putString("salt", salt).apply();
        }
        return salt;
    }

    public static String getCachedAdvertisingId() {
        return getStoredOaid();
    }

    public static String getCachedMacAddress() {
        return store().getString("mac", "");
    }

    public static String getHashedDeviceId() {
        return md5(getCachedDeviceKey());
    }

    public static long getHashedDeviceIdLong() {
        return Long.parseLong(getHashedDeviceId().substring(0, 15), 16);
    }

    public static String getDeviceTag() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSerialNumber() {
        return getSystemProperty("ro.serialno");
    }

    public static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getBatteryStatus() {
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }

    public static int getBatteryLevel() {
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    public static String decryptConfigValue(String cipherText, String key) {
        return StringCrypto.decryptBase64(cipherText, key);
    }

    public static String computeRequestSign(String url, String key) {
        long time = System.currentTimeMillis();
        return url + "?t=" + time + "&sign=" + md5(key + time) + "&data=";
    }

    public static boolean openAppInMarket(Activity from, String pkg) {
        return open(from, "market://details?id=" + pkg);
    }

    public static boolean openUrlInPreferredApp(String pkg) {
        return openAppInMarket(activity, pkg);
    }

    public static boolean openUrlInBrowser(String url) {
        return open(activity, url);
    }

    private static boolean open(Activity from, String uri) {
        if (from == null || uri == null) {
            return false;
        }
        try {
            from.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
