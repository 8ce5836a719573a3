package com.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.KeyValueStore;
import app.quaviren.StringCrypto;
import app.settings.manager.SettingsManager;
import app.strings.StringDecoder;

/**
 * The app's and device's identifiers and the small device actions that the app's parts use.
 */
public class DeviceInfoUtil {

    private static Activity activity;

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static int debugMode() {
        Context context = SdkBridge.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static String getPackageName() {
        Context context = SdkBridge.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppLabel() {
        Context context = SdkBridge.getInstance().getContext();
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getSdkVersionName() {
        Context context = SdkBridge.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppId() {
        return SettingsManager.getShared().readText(StringDecoder.decode(new byte[0], 31));
    }

    public static String getChannelName() {
        return SettingsManager.getShared().readText(StringDecoder.decode(new byte[0], 87));
    }

    public static String getChannelOrDefault() {
        String channel = getChannelName();
        return TextUtils.isEmpty(channel) ? StringDecoder.decode(new byte[0], 112) : channel;
    }

    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public static String getCachedAdvertisingId() {
        return KeyValueStore.getString(StringDecoder.decode(new byte[0], 140), "");
    }

    public static String getCachedDeviceKey() {
        return KeyValueStore.getString(StringDecoder.decode(new byte[0], 166), "");
    }

    public static String getHashedDeviceId() {
        return com.deviceid.DeviceInfo.getDeviceHash();
    }

    public static long getHashedDeviceIdLong() {
        String hash = getHashedDeviceId();
        return TextUtils.isEmpty(hash) ? 0L : new BigInteger(hash.substring(0, 15), 16).longValue();
    }

    public static String getWifiSsid() {
        Context context = SdkBridge.getInstance().getContext();
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static void init(Activity current) {
        activity = current;
    }

    public static boolean openUrlInBrowser(String url) {
        return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openUrlInPreferredApp(String packageName) {
        return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(StringDecoder.decode(new byte[0], 203) + packageName)));
    }

    public static boolean openAppInMarket(Activity current, String packageName) {
        return start(current, new Intent(Intent.ACTION_VIEW, Uri.parse(StringDecoder.decode(new byte[0], 57) + packageName)));
    }

    public static String getDeviceTag() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    /** The server address given, with the time and a signature of it under the given secret, ready for the data. */
    public static String computeRequestSign(String url, String secret) {
        long time = System.currentTimeMillis();
        String sign = "";
        try {
            sign = new BigInteger(1, MessageDigest.getInstance("MD5").digest((secret + time).getBytes())).toString(16);
        } catch (Exception e) {
            // no MD5 here: the request goes unsigned
        }
        return url + "?t=" + time + "&sign=" + sign + "&data=";
    }

    public static String decryptConfigValue(String cipherText, String key) {
        return StringCrypto.decryptBase64(cipherText, key);
    }

    private static boolean start(Activity current, Intent intent) {
        try {
            if (current == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SdkBridge.getInstance().getContext().startActivity(intent);
            } else {
                current.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
