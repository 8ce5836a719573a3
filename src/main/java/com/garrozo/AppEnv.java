/*
 * Static helpers that return the Context held by SdkBridge, load a native library by name, read
 * config values through ConfigReader and build a device id through DeviceInfo.
 */
package com.garrozo;

import android.content.Context;

import com.deviceid.DeviceInfo;
import com.pelvizo.ConfigReader;

import ads.sdk.bridge.SdkBridge;

public class AppEnv {
    public static Context getContext(){
        return SdkBridge.getInstance().getContext();
    }
    public static void init(String s) {
        System.loadLibrary(s);
    }

    public static String getData(String key) {
        return ConfigReader.getConfigValue(key);
    }

    public static String getPid() {
        return DeviceInfo.buildDeviceId();
    }
}
