package com.garrozo;

import android.content.Context;

import com.deviceid.DeviceInfo;

import sdk.core.platform.service.config.ConfigReader;
import sdk.core.platform.app.context.ActivityHolder;

public class AppEnv {
    public static Context getContext(){
        return ActivityHolder.getInstance().getContext();
    }
    /**
     * Takes the bare library name, so "foo" loads libfoo.so. Throws UnsatisfiedLinkError when it
     * cannot be found.
     */
    public static void init(String s) {
        System.loadLibrary(s);
    }

    public static String getData(String key) {
        return ConfigReader.getConfigValue(ActivityHolder.getInstance().getContext(), key);
    }

    public static String getPid() {
        return DeviceInfo.buildDeviceId();
    }
}
