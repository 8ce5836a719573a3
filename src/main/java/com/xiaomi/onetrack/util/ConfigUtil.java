/*
 * Gathers the pipeline's network gate and the device, build and locale facts its requests carry.
 * isBlocked, shouldSkip, isDisabled and isFlagSet all return isNetworkBlocked's result. Locale
 * facts are read from the default Locale on each call, so a locale change shows up at once.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;

import java.util.Locale;

import org.json.JSONObject;

import strings.encrypted.runtime.decoder.impl.StringDecoder;

/** The pipeline's gates before it goes on the network, and the device and locale facts its requests carry. */
public class ConfigUtil {

    /**
     * Blocked when no context is set or the INTERNET permission is not granted. In either case a
     * warning is logged under the caller's tag.
     */
    private static boolean isNetworkBlocked(String tag) {
        Context context = AppContext.getContext();
        // The || short-circuits, so the permission is checked only when a context exists.
        boolean blocked = context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED;
        if (blocked) {
            Logger2.warn(tag, StringDecoder.decode(new byte[]{}, 17));
        }
        return blocked;
    }

    public static boolean isBlocked(String tag) {
        return isNetworkBlocked(tag);
    }

    public static boolean shouldSkip(String tag) {
        return isNetworkBlocked(tag);
    }

    public static boolean isDisabled(String tag) {
        return isNetworkBlocked(tag);
    }

    public static boolean isFlagSet(String tag) {
        return isNetworkBlocked(tag);
    }

    public static boolean isSystemOaidSupported() {
        return SystemIdUtil.isSupported();
    }

    public static String getRomVersion() {
        return DeviceUtil.getRomVersion();
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getDeviceModel() {
        return DeviceUtil.getModel();
    }

    /**
     * For example, a zh_CN locale gives "CN", which equals Locale.CHINA's country, so this returns
     * false. en_US gives true, and a locale with an empty country also gives true.
     */
    public static boolean isInternational() {
        return !Locale.CHINA.getCountry().equals(getRegion());
    }

    public static boolean isInternationalBuild() {
        return isInternational();
    }

    /**
     * True only when the default locale has a country.
     */
    public static boolean hasInternationalSetting() {
        return !TextUtils.isEmpty(getRegion());
    }

    public static String getRegion() {
        return getCountry();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * Returns 0 when the lookup fails, including when no context is set.
     */
    public static int getVersionCode() {
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSessionId() {
        return SessionManager.getInstance().getId();
    }

    /**
     * Returns a new empty object on each call, so callers can add to it without changing shared
     * state.
     */
    public static JSONObject getProperties() {
        return new JSONObject();
    }
}
