/*
 * Builds org.json objects that describe the running app, the device's locale, network and
 * identifiers, and its screen and build. Each public method is static: it fills a fresh JSONObject
 * with values from DeviceUtils, NetUtils and IdentifierProvider, under keys produced by
 * StringDecoder or StringCipher. If any step throws, the method logs through AppLog and returns
 * what it has filled so far. getAppInfo passes the context's own package name to buildPackageInfo.
 * IdentifierProvider.isVariantThree chooses which identifiers collectDeviceInfo gathers and
 * whether collectHardwareInfo adds two more properties.
 */
package app.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.device.util.DeviceUtils;
import app.net.util.NetUtils;
import app.text.StringCipher;
import app.text.StringDecoder;
import app.util.AppContext;
import app.util.AppLog;
import app.util.IdGenerator;
import app.util.IdentifierProvider;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Returns null, not an empty object, when the context is missing or the package name is null
     * or empty; otherwise returns the root state, the package name and that package's version
     * code.
     */
    public static JSONObject buildPackageInfo(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        JSONObject pkg = new JSONObject();
        try {
            pkg.put(StringDecoder.decode(new byte[]{}, 99), DeviceUtils.getRootState());
            pkg.put(StringCipher.decode(new byte[]{}, 8), pkgName);

            pkg.put(StringCipher.decode(new byte[]{}, 232), DeviceUtils.getAppVersionCode(context, pkgName));
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 188), e);
        }

        return pkg;
    }

    public static JSONObject getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The null check above returns before getPackageName could be called on a null context;
        // otherwise this reports on this app's own package.
        return buildPackageInfo(context, context.getPackageName());
    }

    /**
     * Unlike buildPackageInfo this never returns null, even for a null context; any exception
     * stops filling at that point and is caught below.
     */
    public static JSONObject collectDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 132), DeviceUtils.getLocaleString());
            deviceInfo.put(StringCipher.decode(new byte[]{}, 73), DeviceUtils.getLanguage2());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 66), DeviceUtils.getCountryCode());
            deviceInfo.put(StringCipher.decode(new byte[]{}, 167), DeviceUtils.getSystemPropertyValue());
            deviceInfo.put(StringCipher.decode(new byte[]{}, 60), NetUtils.getNetworkType2(context));
            deviceInfo.put(StringCipher.decode(new byte[]{}, 116), NetUtils.getNetStateName(context));
            deviceInfo.put(StringCipher.decode(new byte[]{}, 164), NetUtils.getOperatorCode(context));

            deviceInfo.put(StringCipher.decode(new byte[]{}, 104), IdGenerator.nextId());
            deviceInfo.put(StringCipher.decode(new byte[]{}, 219), AppContext.isEnabled());
            // The branches are exclusive: variant three reports the advertising id and the
            // tracking-limit flag, while every other case reports the IMEI hash, device id,
            // Android id, local IP and the resolver, secondary and alternate identifiers instead.
            if (IdentifierProvider.isVariantThree()) {
                deviceInfo.put(StringCipher.decode(new byte[]{}, 113), AdvertisingIdHelper.d().c());
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 188), IdentifierProvider.isIdTrackingLimited(context));
            } else {
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 8), DeviceUtils.getHashedImei(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 205), DeviceUtils.getDeviceId(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 132), IdentifierProvider.getIdentifierFromResolver(context));

                deviceInfo.put(StringDecoder.decode(new byte[]{}, 103), DeviceUtils.getAndroidId(context));
                deviceInfo.put(StringCipher.decode(new byte[]{}, 158), NetUtils.getEncodedLocalIp());
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 37), IdentifierProvider.getSecondaryId(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 112), IdentifierProvider.getIdentifier(context));
                deviceInfo.put(StringCipher.decode(new byte[]{}, 192), IdentifierProvider.getAltIdentifier(context));
            }

            // Sits after the branch so it is added in both cases, provided nothing above threw.
            deviceInfo.put(StringCipher.decode(new byte[]{}, 81), DeviceUtils.getDeviceExtraInfo());
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringCipher.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 167), e);
        }

        return deviceInfo;
    }

    /**
     * Follows the same fill-then-catch pattern as collectDeviceInfo, and a null context is not
     * rejected up front.
     */
    public static JSONObject collectHardwareInfo(Context context) {
        JSONObject hardwareInfo = new JSONObject();
        try {
            hardwareInfo.put(StringCipher.decode(new byte[]{}, 112), DeviceUtils.getMinScreenSize(context));
            hardwareInfo.put(StringCipher.decode(new byte[]{}, 244), DeviceUtils.getMaxScreenSize(context));
            // The cast drops any fraction, so a density of 2.75 is stored as 2.
            hardwareInfo.put(StringCipher.decode(new byte[]{}, 87), (int)DeviceUtils.getDensity(context));
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 196), Build.MODEL);
            hardwareInfo.put(StringCipher.decode(new byte[]{}, 149), Build.DEVICE);
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 77), DeviceUtils.getOsVersion(context));
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 96), DeviceUtils.getOsIncrementalVersion());
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 49), DeviceUtils.getBuildProperty());
            hardwareInfo.put(StringCipher.decode(new byte[]{}, 224), IdentifierProvider.getProviderName());
            // Locale.US keeps the lowercasing independent of the device language; a Turkish
            // locale, for example, would otherwise turn "I" into a dotless ı.
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 109), Build.MANUFACTURER.toLowerCase(Locale.US));
            // The same flag that gates the block below is stored, so the object records whether
            // those two extra properties were collected.
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 62), IdentifierProvider.isVariantThree());
            // The value here is a decoded constant, not a reading from the device.
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 17), StringCipher.decode(new byte[]{}, 172));

            if (IdentifierProvider.isVariantThree()) {
                hardwareInfo.put(StringDecoder.decode(new byte[]{}, 128), DeviceUtils.getHardwarePropertyValue());
                hardwareInfo.put(StringCipher.decode(new byte[]{}, 79), DeviceUtils.getBuildPropertyValue());
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 198), StringCipher.decode(new byte[]{}, 25), e);
        }

        // Returned even when the try failed partway, holding only the keys put before the
        // exception.
        return hardwareInfo;
    }
}
