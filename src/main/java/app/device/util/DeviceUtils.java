/*
 * Gathers device, screen, locale and installed-app details and performs a few app actions such as
 * launching a package or opening a file. Values that are costly or need a permission (device id,
 * IMEI, screen extents, user agent) are memoized in static fields, and the device id and IMEI are
 * also persisted in a PrefsStore that getCacheInstance creates lazily. getDeviceId builds its
 * value by MD5-hashing the MAC address from getMacAddress2, which uses WifiManager before API 23
 * and a named network interface afterwards. getImei reads the telephony id only when
 * canReadDeviceId allows it. Methods with a try/catch swallow exceptions and return null, empty,
 * -1 or a locale default instead of throwing.
 */
package app.device.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import app.util.AppContext;
import app.util.AppLog;
import app.util.Md5Hasher;
import app.util.PrefsStore;
import app.util.StringUtils;
import text.codec.core.impl.decode.StringCipher;
import text.codec.core.impl.decode.StringDecoder;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceUtils {

    // Created once by getCacheInstance; volatile so a thread that sees it non-null also sees the
    // fully constructed store.
    public static volatile PrefsStore cache;
    // Empty or null means not yet resolved, so a failed lookup is retried on every call rather
    // than remembered.
    public static volatile String deviceId;
    public static volatile String imei;
    // Zero means not yet measured; because it is the smaller side, the value does not depend on
    // orientation at the time of the first call.
    public static volatile int minScreenSize;
    public static volatile int maxScreenSize;

    // Empty until getUserAgent succeeds; unlike the fields above it is not volatile.
    public static String userAgent = "";

    // Checks memory, then the preference cache, then derives a fresh id; only the derived id is
    // written back to the preference cache. If no MAC address is available the result stays null
    // and the next call tries again.
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getCacheInstance().getString(StringDecoder.decode(new byte[]{}, 213), null);
            if (TextUtils.isEmpty(deviceId)) {
                String mac = getMacAddress2(context);
                if (!TextUtils.isEmpty(mac)) {
                    deviceId = Md5Hasher.md5HexOfString(mac);
                    getCacheInstance().putString(StringCipher.decode(new byte[]{}, 168), deviceId);
                }
            }
        }
        // Logs on every call, including when the result is null.
        AppLog.infoMessage(StringDecoder.decode(new byte[]{}, 220), StringCipher.decode(new byte[]{}, 158) + deviceId);
        return deviceId;
    }

    // Returns -1.0f as a sentinel when the resources cannot be read, so callers must not use the
    // result as a scale factor without checking it.
    public static float getDensity(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.density;
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringCipher.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 146), e);
        }
        return -1.0f;
    }

    // Tries three sources in order: a ReflectCaller lookup, then the first entry of a reflectively
    // obtained list on API 24 and above, then the default Locale's country.
    public static String getCountryCode() {
        String countryCode = ReflectCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, 173), "");
        try {
            if (TextUtils.isEmpty(countryCode)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Reflective lookup of the first entry's value; any failure keeps the current result
                    Class holderClass = Class.forName(StringDecoder.decode(new byte[]{}, 107));
                    Object holder = holderClass.getMethod(StringDecoder.decode(new byte[]{}, 169)).invoke(null);
                    Class holderType = holder.getClass();
                    Object count = holderType.getMethod(StringDecoder.decode(new byte[]{}, 71)).invoke(holder);
                    // The count must be a positive Integer before index 0 is requested, so an
                    // empty list never reaches the item lookup.
                    if (count instanceof Integer && (Integer) count > 0) {
                        Class itemHolderType = holder.getClass();
                        Object item = itemHolderType.getMethod(StringDecoder.decode(new byte[]{}, 223), int.class).invoke(holder, 0);
                        Class itemType = item.getClass();
                        Object value = itemType.getMethod(StringCipher.decode(new byte[]{}, 156)).invoke(item);
                        if (value instanceof String) {
                            countryCode = (String) value;
                        }
                    }
                }

                // This fallback sits inside the try, so an exception in the reflective step skips
                // it and the empty string from the first lookup is returned.
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = Locale.getDefault().getCountry();
                }
            }

        } catch (Exception e) {

        }
        return countryCode;
    }

    // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
    // density 2.75 gives 27.5 + 0.5 = 28.0, so 28. Negative inputs are truncated toward zero
    // instead.
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    // Returns the first decoded constant only when both ReflectCaller lookups return null; if
    // either returns any value, even an empty one, the second constant is returned.
    public static String getRootState() {
        AppLog.debugObjects(StringCipher.decode(new byte[]{}, 95), new Object[]{});
        AppLog.debugObjects(StringCipher.decode(new byte[]{}, 247), new Object[]{});
        if (ReflectCaller.invokeStringMethodDefault(StringCipher.decode(new byte[]{}, 57)) == null &&
                ReflectCaller.invokeStringMethodDefault(StringDecoder.decode(new byte[]{}, 162)) == null) {
            return StringDecoder.decode(new byte[]{}, 185);
        }
        return StringCipher.decode(new byte[]{}, 229);
    }

    // Uses the ReflectCaller value when it is non-empty, otherwise the default Locale's language.
    public static String getLanguage2() {
        String language = ReflectCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, 88), "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    // Follows the same memory, preference cache, then live source order as getDeviceId.
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            imei = getCacheInstance().getString(StringCipher.decode(new byte[]{}, 122), null);
            if (TextUtils.isEmpty(imei)) {
                try {
                    if (context == null || !canReadDeviceId(context)) {
                        // Returns before anything is cached, so permission is checked again on the
                        // next call.
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 120));
                    if (telephonyManager != null) {
                        imei = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(imei)) {
                        // Only a non-empty value is persisted; a SecurityException or other
                        // failure leaves the cache untouched.
                        getCacheInstance().putString(StringCipher.decode(new byte[]{}, 181), imei);
                    }
                } catch (Exception e) {

                }
            }
        }
        return imei;
    }

    // From KitKat on, getRealMetrics measures the full display including system bars; the older
    // path reads resource metrics, which can exclude them. For a 1080 x 2340 panel the result is
    // 1080.
    public static int getMinScreenSize(Context context) {
        if (minScreenSize == 0) {
            int screenSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(StringCipher.decode(new byte[]{}, 88));
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                screenSize = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                screenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
            // Never reset, so later display or resolution changes are not reflected; concurrent
            // first calls may each compute it, which is harmless.
            minScreenSize = screenSize;
        }
        return minScreenSize;
    }

    // Mirrors getMinScreenSize with Math.max, so the same 1080 x 2340 panel gives 2340.
    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == 0) {
            int screenSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(StringCipher.decode(new byte[]{}, 81));
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                screenSize = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                screenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
            maxScreenSize = screenSize;
        }
        return maxScreenSize;
    }

    public static Context getApplicationContextSafe(Context context) {
        // Falls back to the passed context, which may itself be null, when no application context
        // exists.
        return (context != null && context.getApplicationContext() != null) ? context.getApplicationContext() : context;

    }

    // Shares getImei's caching and permission rules; null when no IMEI can be read.
    public static String getHashedImei(Context context) {
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return Md5Hasher.md5HexOfString(imei);
        }
        return null;
    }

    public static int getScreenWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context mContext) {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getSystemPropertyValue() {
        // Each of these wrappers returns the ReflectCaller value for its key, with "" as the
        // default except getBuildProperty.
        return ReflectCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, 193), "");
    }

    public static String getBuildProperty() {
        return ReflectCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, 85), StringCipher.decode(new byte[]{}, 159));
    }

    public static String getHardwarePropertyValue() {
        return ReflectCaller.invokeStringMethod(StringCipher.decode(new byte[]{}, 15), "");
    }

    public static String getBuildPropertyValue() {
        return ReflectCaller.invokeStringMethod(StringCipher.decode(new byte[]{}, 202), "");
    }

    // Returns -1 when the package is not found, -2 when it is installed but disabled, and
    // otherwise the integer versionCode.
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoOrNull(context, packageName, 0);
        if (packageInfo == null) {
            return -1;
        }
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    public static int getCurrentAppVersionCode(Context context) {
        return DeviceUtils.getAppVersionCode(context, context.getPackageName());
    }

    // Scans all interfaces for the one whose name equals the decoded string. A match with no
    // hardware address is skipped and the scan continues, so a later interface with the same name
    // can still supply the address.
    public static String getMacAddressFromInterfaces() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }
            String defaultInterface = StringCipher.decode(new byte[]{}, 177);
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface != null && TextUtils.equals(defaultInterface, networkInterface.getName())) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null || macBytes.length <= 0) {
                        continue;
                    }
                    // Formats each byte and drops the trailing separator
                    StringBuilder sb = new StringBuilder();
                    for (byte byteAddress : macBytes) {
                        // Each byte goes through the same decoded format pattern, and the
                        // builder's last character is then removed once.
                        sb.append(String.format(StringDecoder.decode(new byte[]{}, 81), byteAddress));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    // Below API 23 the WifiManager connection info is used; any exception, such as a null
    // WifiManager, yields null.
    public static String getMacAddress2(Context context) {
        String macAddress = null;
        try {
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(StringCipher.decode(new byte[]{}, 93));
                macAddress = wifiManager.getConnectionInfo().getMacAddress();
            } else {
                macAddress = getMacAddressFromInterfaces();
            }
        } catch (Exception e) {
            //ignore
        }
        return macAddress;
    }

    public static String getLocaleString() {
        // Returns "" only when there is no default locale; otherwise the full locale string,
        // language and country together.
        if (Locale.getDefault() != null) {
            return Locale.getDefault().toString();
        }
        return "";
    }

    // Returns the cached value when present; otherwise it loads and caches it, and a failed load
    // leaves it empty so the next call retries.
    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        if (Looper.myLooper() == null) {
            // Gives the calling thread a Looper if it lacks one; the Looper is never quit, so the
            // thread keeps it afterwards.
            Looper.prepare();
        }

        try {
            // API 17 and above ask WebSettings directly; older versions must construct a WebView
            // to read its settings.
            if (Build.VERSION.SDK_INT >= 17) {
                userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
            } else {
                WebView webview;
                webview = new WebView(AppContext.getContext());
                userAgent = webview.getSettings().getUserAgentString();
            }
        } catch (Exception e) {

            //ignore
        }
        return userAgent;
    }

    public static String getDeviceExtraInfo() {
        return Build.FINGERPRINT;
    }

    public static String getOsIncrementalVersion() {
        // Substitutes a decoded constant when Build.VERSION.INCREMENTAL is null or empty.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? StringDecoder.decode(new byte[]{}, 244) : Build.VERSION.INCREMENTAL;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoOrNull(context, packageName, 0);
        // A package counts as installed only if its PackageInfo and its applicationInfo are both
        // present; disabled packages still count.
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    // Returns false when the package has no launchable activity or when starting it throws; the
    // failure is logged.
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringCipher.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 144), e);
        }
        return false;
    }

    // True only when a process whose name equals the package name has importance exactly
    // IMPORTANCE_BACKGROUND; other importance levels, and processes with suffixed names, give
    // false.
    public static boolean isAppInBackground(Application application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(StringCipher.decode(new byte[]{}, 159));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses != null && appProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                if (process == null) {
                    continue;
                }
                String processName = process.processName;
                if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, application.getPackageName()) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    // Null when the package is not found, and also when its versionName is unset.
    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoOrNull(context, packageName, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        } else {
            return null;
        }
    }

    // Above Android P this always returns false. On P, a ReflectCaller value that matches a
    // decoded constant switches the check to a different permission. Both checks test the current
    // process's pid and uid.
    public static boolean canReadDeviceId(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String value = ReflectCaller.invokeStringMethodDefault(StringDecoder.decode(new byte[]{}, 36));
            if (StringDecoder.decode(new byte[]{}, 241).equals(value)) {
                return context.checkPermission(StringDecoder.decode(new byte[]{}, 163),
                        android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return context.checkPermission(StringCipher.decode(new byte[]{}, 37),
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getCurrentAppVersionName(Context context) {
        return DeviceUtils.getAppVersionName(context, context.getPackageName());
    }

    // Any failure, including a package that is not found, yields null, so callers only need a null
    // check.
    public static PackageInfo getPackageInfoOrNull(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    // Returns the MD5 hex of the Settings.Secure value, or "" if reading or hashing throws.
    public static String getAndroidId(Context context) {
        String value;
        try {
            value = Settings.Secure.getString(context.getContentResolver(), StringCipher.decode(new byte[]{}, 46));
            return Md5Hasher.md5HexOfString(value);
        } catch (Exception e) {

            return "";
        }
    }

    public static boolean isMainThread() {
        // Compares the calling thread's Looper with the main Looper, so threads without a Looper
        // report false.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    // Opens the file at path with an external viewer; every failure is logged and nothing is
    // thrown.
    public static void openFile(Context context, String path) {
        try {
            AppLog.channel(StringDecoder.decode(new byte[]{}, 207), StringCipher.decode(new byte[]{}, 71));
            Intent intent = new Intent(StringCipher.decode(new byte[]{}, 91));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces any existing flags. NEW_TASK lets a non-activity context start
                // the viewer, and the read grant lets it open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // The authority is the package name followed by a decoded suffix and has to
                    // match the provider declared for this app, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + StringCipher.decode(new byte[]{}, 203), new File(path));
                    intent.setDataAndType(uri, StringCipher.decode(new byte[]{}, 133));

                } catch (Exception e) {
                    AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{82, 67, 112, 79, 80, 70, 77, 54, 88, 103, 116, 47, 70, 110, 111, 74, 10}, 5),
                            StringCipher.decode(new byte[]{}, 147), e);
                    // If no content URI can be built, the method returns without starting an
                    // activity.
                    return;
                }
            } else {
                // Before API 24 a plain file URI is passed directly, so no read grant is needed.
                intent.setDataAndType(Uri.fromFile(new File(path)), StringCipher.decode(new byte[]{}, 152));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Catches failures such as no activity being able to handle the intent, and logs them
            // at debug level only.
            AppLog.debugWithThrowable(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 235), e);
        }
    }

    // Uses double-checked locking: the outer test avoids the lock once the store exists, and the
    // inner test stops two threads that both saw null from creating two stores.
    public static PrefsStore getCacheInstance() {
        if (cache == null) {
            synchronized (DeviceUtils.class) {
                if (cache == null) {
                    cache = new PrefsStore(StringCipher.decode(new byte[]{}, 141));
                }
            }
        }
        return cache;
    }

}
