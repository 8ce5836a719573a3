/*
 * Gathers app and device values behind static getters, most of which read the context that
 * SdkBridge holds, so SdkBridge needs its context before any call. Some values come straight from
 * Android (Build fields, system services, the sticky battery broadcast), others pass through
 * helpers such as DeviceUtils, ChannelResolver, OaidHelper and Md5Hasher, and two random values
 * are made once and kept in SharedPreferences. init stores the current Activity, and the two
 * hand-offs that take no Activity of their own return false until it has been called.
 */
package com.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import java.util.UUID;

import ads.sdk.bridge.SdkBridge;
import app.device.util.DeviceUtils;
import app.oaid.OaidHelper;
import app.quaviren.ChannelResolver;
import app.quaviren.DeviceInfo;
import app.quaviren.StringCrypto;
import app.util.Md5Hasher;

/** Values of this app and this device that requests, reports and pay orders carry, and the market and browser hand-offs. */
public class DeviceInfoUtil {

    /**
     * Set by init and never cleared here; being static, it keeps that Activity reachable until
     * init replaces it.
     */
    private static Activity activity;

    private static Context context() {
        return SdkBridge.getInstance().getContext();
    }

    public static void init(Activity current) {
        activity = current;
    }

    public static int debugMode() {
        // 1 when the app is built debuggable (FLAG_DEBUGGABLE set in its ApplicationInfo), else 0.
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long getBootTimeMillis() {
        // Wall-clock time of the last boot, found as now minus the time since boot, so it moves if
        // the user changes the clock.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /** The app's id: its package name. */
    public static String getAppId() {
        return getPackageName();
    }

    public static String getAppLabel() {
        // loadLabel returns a CharSequence, which String.valueOf turns into a String.
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public static String getSdkVersionName() {
        return DeviceUtils.getCurrentAppVersionName(context());
    }

    public static String getChannelName() {
        return ChannelResolver.getChannelName(context());
    }

    public static String getChannelOrDefault() {
        return ChannelResolver.getChannelCode(context());
    }

    public static String getCountry2() {
        return DeviceUtils.getCountryCode();
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(context());
    }

    public static String getHashedDeviceId() {
        // String.valueOf makes a null device id hash as the text "null" instead of throwing.
        return Md5Hasher.md5HexOfString(String.valueOf(getDeviceId()));
    }

    /** The first 15 hex digits of the hashed device id, as a number. */
    public static long getHashedDeviceIdLong() {
        // Fifteen hex digits are at most 60 bits, so the result is never negative; for example a
        // hash starting "00000000000000f" gives 15. A hash shorter than 15 characters makes
        // substring throw.
        return Long.parseLong(getHashedDeviceId().substring(0, 15), 16);
    }

    public static String getDeviceTag() {
        return Build.MODEL;
    }

    public static String getCachedDeviceKey() {
        return getDeviceId();
    }

    public static String getCachedAdvertisingId() {
        return OaidHelper.getStoredValue();
    }

    public static String getStoredOaid() {
        return OaidHelper.getStoredValue();
    }

    public static String getStoredDeviceToken() {
        return storedRandomValue("deviceToken");
    }

    public static String getStoredSalt() {
        return storedRandomValue("salt");
    }

    /** A random value made on first use and kept in the app's preferences under the name. */
    private static synchronized String storedRandomValue(String name) {
        // The preference file is named after this class, so both stored values share one file;
        // synchronized keeps two threads that find the same name missing from each making and
        // storing a different value.
        SharedPreferences prefs = context().getSharedPreferences(DeviceInfoUtil.class.getName(), Context.MODE_PRIVATE);
        String value = prefs.getString(name, null);
        // Made only when missing, so the value stays the same across calls until the app's data is
        // cleared.
        if (value == null) {
            value = UUID.randomUUID().toString();
            // apply writes to disk in the background; the in-memory preferences already hold the
            // new value.
            prefs.edit().putString(name, value).apply();
        }
        return value;
    }

    public static String getCachedMacAddress() {
        return DeviceInfo.getMacAddress();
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

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        try {
            // Build.getSerial throws SecurityException when the app lacks the permission, and the
            // deprecated Build.SERIAL field is read instead.
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }

    /** A system property by reflection on android.os.SystemProperties; empty if it can't be read. */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties.get(key, "") returns the given default for an unset property, and
            // any reflection failure also gives "", so the caller cannot tell unset from
            // unreadable.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getWifiSsid() {
        try {
            // A missing Wi-Fi manager or connection info gives "", as does a SecurityException.
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? "" : String.valueOf(info.getSSID());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // -1 means no audio service was found; otherwise the current volume index of the music
        // stream.
        return audio == null ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getBatteryLevel() {
        // Registering a null receiver for the sticky battery broadcast only returns its last
        // Intent without registering anything; -1 when there is none or the extra is missing.
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    public static int getBatteryStatus() {
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Same sticky-broadcast read as getBatteryLevel, taking the status extra instead, with the
        // same -1 fallbacks.
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    public static String decryptConfigValue(String cipherText, String key) {
        return StringCrypto.decryptBase64(cipherText, key);
    }

    /** The path followed by the MD5 hex of the path and the secret. */
    public static String computeRequestSign(String path, String secret) {
        // Example: path "/a" and secret "s" give "/a" followed by the MD5 hex of "/as".
        return path + Md5Hasher.md5HexOfString(path + secret);
    }

    /** Opens the package's page in an app store; false if no app takes it. */
    public static boolean openAppInMarket(Activity from, String packageName) {
        // True once the market Intent is started, which is not the same as the store page loading.
        return startView(from, Uri.parse("market://details?id=" + packageName));
    }

    public static boolean openUrlInPreferredApp(String packageName) {
        // Opens the store page for packageName from the Activity stored by init.
        return openAppInMarket(activity, packageName);
    }

    public static boolean openUrlInBrowser(String url) {
        return startView(activity, Uri.parse(url));
    }

    private static boolean startView(Activity from, Uri uri) {
        // No Activity to start from, as before init is called, means nothing is opened.
        if (from == null) {
            return false;
        }
        try {
            from.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
