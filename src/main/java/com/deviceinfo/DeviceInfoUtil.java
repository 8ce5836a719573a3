package com.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Method;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.KeyValueStore;
import app.strings.StringDecoder;

/**
 * Device values (hardware, battery, volume, stored ids), on top of com.device.DeviceInfoUtil's app identifiers.
 */
public class DeviceInfoUtil extends com.device.DeviceInfoUtil {

    public static String getDeviceId() {
        return com.deviceid.DeviceInfo.getDeviceId();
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
        return Build.SERIAL;
    }

    public static long getBootTimeMillis() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStoredDeviceToken() {
        return KeyValueStore.getString(StringDecoder.decode(new byte[0], 19), "");
    }

    public static String getStoredOaid() {
        return KeyValueStore.getString(StringDecoder.decode(new byte[0], 64), "");
    }

    public static String getStoredSalt() {
        return KeyValueStore.getString(StringDecoder.decode(new byte[0], 118), "");
    }

    public static String getCachedMacAddress() {
        return KeyValueStore.getString(StringDecoder.decode(new byte[0], 175), "");
    }

    public static int getMusicVolume() {
        Context context = SdkBridge.getInstance().getContext();
        try {
            return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getBatteryStatus() {
        Intent battery = batteryIntent();
        return battery == null ? BatteryManager.BATTERY_STATUS_UNKNOWN : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    public static int getBatteryLevel() {
        Intent battery = batteryIntent();
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    private static Intent batteryIntent() {
        Context context = SdkBridge.getInstance().getContext();
        try {
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            return null;
        }
    }
}
