/*
 * Gathers device, SIM and hardware identifiers and facts for reporting: telephony IDs
 * (IMEI/MEID-length IDs, subscriber IDs), serial, advertising ID, ROM name, device type, screen
 * size, storage size and MAC. Most public getters share one pattern: return a cached static field
 * when it is non-empty, otherwise derive the value (often through loadIds or loadImeiList), store
 * it only if non-empty and return "" otherwise, so an empty result is retried on the next call.
 * The static initializer resolves reflective handles (systemPropertyGetter, idProviderInstance and
 * its methods, getDeviceIdBySlotMethod) that the ID loaders share; a handle whose lookup failed
 * stays null and its path is skipped. RomDetector covers ROM naming and a package signature check,
 * and GAIDClient binds to an advertising-ID service and talks to it over raw Binder transactions.
 * Apart from a few volatile fields the caches are unsynchronized, so concurrent first calls may
 * each compute the same value.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.net.NetworkInterface;
import com.xiaomi.onetrack.core.AppContext;
import java.util.List;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class DeviceUtil {
    /**
     * First ID chosen by loadImeiList, either the smallest sorted entry of the provider's
     * alternate list or a single MEID; getImei reads it.
     */
    private static String imei;
    private static String gaid;
    /**
     * The oaid*, imei* and serial* hash fields below each cache one digest of one source value and
     * are filled only once the source is non-empty.
     */
    private static String oaidHashB;

    private static String imeiHashB;
    private static String oaidHashC;
    private static String imeiHashC;
    /**
     * Exact length isValidMeid requires.
     */
    private static final int IMEI_14_LENGTH = 14;

    private static String oaidHashD;
    private static String imeiHashD;

    /**
     * Despite the name, these two bounds are the inclusive length range isValidSubscriberId
     * accepts for subscriber IDs.
     */
    public static final int MAX_SERIAL_LENGTH = 15; // 最大序列号长度
    public static final int MIN_SERIAL_LENGTH = 6;  // 最小序列号长度

    /**
     * Second entry of the sorted list from loadIds; it stays null when fewer than two IDs were
     * found, and getOaid returns it.
     */
    private static volatile String secondaryId;
    private static String fallbackValue;
    private static String imeiSecondHashB;

    /**
     * First entry of the sorted list from loadIds; getPrimaryId and every getImeiHash* method
     * derive from it.
     */
    private static volatile String primaryId;
    private static String imeiAltHashD;
    private static String serialHashB;
    /**
     * Null means not yet computed; once set, isSignatureMatched never recomputes it.
     */
    private static Boolean signatureMatched;

    private static String serialHashD;
    private static final String EMPTY_VALUE = null;
    /**
     * Once true, loadIds returns idList without querying again, even when the stored list is null
     * or empty.
     */
    private static volatile boolean listFetched;
    /**
     * Result of the first permitted loadIds pass; it is the same object later sorted in place, so
     * callers share one list.
     */
    private static volatile List<String> idList;
    /**
     * Only the large-device and television labels are cached here; the default label is returned
     * without caching.
     */
    private static String deviceType;

    private static String miuiVersion;
    /**
     * Returned by getSystemProperty when the property getter is unresolved or throws, so callers
     * of that path can receive null.
     */
    private static final String FALLBACK_VALUE = null;

    private static String serialNumber;
    /**
     * Static method that takes one String key; it is invoked with a null receiver and its result
     * is converted with String.valueOf.
     */
    private static Method systemPropertyGetter;
    /**
     * Object returned by a no-argument static factory; it is the receiver for getIdsMethod,
     * getIdsAltMethod and getIdBySlotMethod.
     */
    private static Object idProviderInstance;
    private static Method getIdsAltMethod;
    private static Method getIdBySlotMethod;
    private static Method getDeviceIdBySlotMethod;
    private static Method getIdsMethod;
    /**
     * Assigned at the end of the static initializer, outside every try block, so the final field
     * is set even when every lookup fails.
     */
    private static final String DEFAULT_KEY;
    /**
     * Exact length isValidImei requires.
     */
    private static final int IMEI_15_LENGTH = 15;

    /**
     * Cached result of getContentProviderId, set only from a non-empty MIME type or a non-empty
     * reflective result.
     */
    private static String contentProviderId;

    static {
        // Each group of reflective lookups has its own try block, so a failure in one group leaves
        // the others resolved.
        try {
            Class<?> clazz = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 240));
            systemPropertyGetter = clazz.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 212), String.class);
        } catch (Throwable e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 159), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 162) + e.getMessage());
        }

        // Assignments run in order, so a failing lookup keeps the fields set before it and leaves
        // every later field null; for example, if getIdsAltMethod is missing, getIdBySlotMethod is
        // never resolved.
        try {
            Class<?> providerClass = Class.forName(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 233));
            Method instanceGetter = providerClass.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 23));
            // The factory is static, hence the null receiver.
            idProviderInstance = instanceGetter.invoke(null);
            getIdsMethod = providerClass.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 192));
            getIdsAltMethod = providerClass.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 39));
            getIdBySlotMethod = providerClass.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 220), int.class);
        } catch (Throwable e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 34), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 233) + e.getMessage());
        }

        // The slot-indexed device ID getter is only looked up on API 21 and above; on older
        // releases getDeviceIdBySlotMethod stays null.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Class<?> telephonyManager = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 38));
                getDeviceIdBySlotMethod = telephonyManager.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 59), int.class);
            }
        } catch (Throwable e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 250), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 141) + e.getMessage());
        }
        // A static final field must be assigned exactly once on every path, which is why this sits
        // after the try blocks rather than inside one.
        DEFAULT_KEY = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 49);
    }

    /**
     * Derives a ROM name from a global setting, a system property or the first line of a file
     * chosen by product and platform version, and compares the first signing certificate of one
     * package with a fixed Signature.
     */
    public static class RomDetector {
        private RomDetector() {}

        /**
         * Reference certificate built from a constant string, used by checkSignature through
         * Signature.equals.
         */
        private static final Signature expectedSignature = new Signature(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 127));
        /**
         * One-element array so that a null lookup result is also cached; a non-null array means
         * the lookup has run.
         */
        private static Signature[] cachedSignatures;

        private static final String PROP_ONE = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 58);

        private static final String PROP_TWO = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 18);
        private static final String PROP_THREE = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 149);
        private static final String PROP_FOUR = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 45);
        private static final String PROP_FIVE = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 25);

        /**
         * Returns true only when the cached signature is non-null and byte-equal to
         * expectedSignature.
         */
        public static boolean checkSignature(Context context) {
            // The package manager is queried only on the first call; if that lookup fails, the
            // null is cached and every later call returns false.
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getSignature(context)};
            }
            return cachedSignatures[0] != null && cachedSignatures[0].equals(expectedSignature);
        }

        /**
         * Tries the sources in order and returns the first non-empty one: a global setting on API
         * 17+, then one of a property or three files chosen by Build.PRODUCT and the version code
         * name. Any exception ends with "".
         */
        public static String getRomName(Context context) {
            String value;
            String romName;
            // Settings.Global exists from API 17, so older devices go straight to the property and
            // file checks.
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    value = Settings.Global.getString(context.getContentResolver(), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 52));
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
            try {
                String product = Build.PRODUCT;
                // hashString only reads a system property, so propValue is the raw property text
                // or null.
                String propValue = hashString(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 79));
                String osVersion = getVersionCodeName();
                // isCompact is true when the version code name equals one constant and the product
                // is neither of two excluded values; the next check also forces it true for two
                // specific products.
                boolean isCompact = TextUtils.equals(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 219), osVersion)
                        && !u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 240).equals(product)
                        && !u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 84).equals(product);
                if (u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 217).equals(product) || u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 117).equals(product)) {
                    isCompact = true;
                }

                // Branch order matters: the first product match uses a system property, the second
                // (product plus property, or a third product) reads one file, a compact platform
                // reads another, and everything else reads a default file.
                if (TextUtils.equals(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 81), product)) {
                    romName = hashString(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 168));
                } else if (TextUtils.equals(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 0), product) && TextUtils.equals(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 234), propValue)
                        || TextUtils.equals(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 194), product)) {
                    romName = readFirstLine(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 112));
                } else if (isCompact) {
                    romName = readFirstLine(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 57));
                } else {
                    romName = readFirstLine(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 239));
                }

                // Empty names fall through to the final return of "" and are trimmed only when
                // non-empty.
                if (!TextUtils.isEmpty(romName)) {
                    return romName.trim();
                }
            } catch (Exception e) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 177), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 28), e);
            }
            return "";
        }

        /**
         * Any failure, including a missing package, yields null, which checkSignature then caches
         * as a mismatch.
         */
        private static Signature getSignature(Context context) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // GET_SIGNATURES asks the package manager to fill PackageInfo.signatures, which
                // getFirstSignature reads.
                PackageInfo packageInfo = packageManager.getPackageInfo(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 232), PackageManager.GET_SIGNATURES);
                return getFirstSignature(packageInfo);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Guards against a null PackageInfo, a null signatures array and a zero-length array
         * before taking the first element.
         */
        private static Signature getFirstSignature(PackageInfo packageInfo) {
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
            return null;
        }

        /**
         * Returns the first line of the file, or "" for an empty file or any read error, because
         * line starts as "" and is only replaced on success; the reader uses a 512-character
         * buffer.
         */
        private static String readFirstLine(String path) {
            String line = "";
            BufferedReader input = null;
            try {
                input = new BufferedReader(
                        new InputStreamReader(new FileInputStream(path)),
                        512);
                line = input.readLine();
                // readLine returns null at end of file, which becomes "".
                line = line != null ? "" + line : "";
            } catch (Exception ex) {
                Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 188), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 201), ex);
            } finally {
                // Runs on success and on failure, so the stream is released in both cases.
                IoUtils.closeQuietly(input);
            }
            return line;
        }

        /**
         * Compares a reflected platform version number with four static version constants and
         * returns the label paired with the first one that matches; no match or any failure leaves
         * "".
         */
        private static String getVersionCodeName() {
            String result = "";
            try {
                Class<?> buildExClass = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 156));
                // The instance getter is static; the class passed as receiver is ignored by
                // Method.invoke for static methods.
                Object buildExObj = buildExClass.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 94)).invoke(buildExClass);
                Method getPlatformVersion = buildExClass.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 98));
                // Going through String.valueOf accepts either a numeric or a text result;
                // non-numeric text throws NumberFormatException, which the Throwable catch
                // handles.
                int platformVersion = Integer.parseInt(String.valueOf(getPlatformVersion.invoke(buildExObj)));
                Class<?> versionClazz = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 91));
                // If getStaticField returns null, String.valueOf gives the text "null", parseInt
                // throws and the method returns "" instead of checking the remaining constants.
                if (platformVersion == Integer.parseInt(String.valueOf((Object) getStaticField(versionClazz, u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 194))))) {
                    result = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 146);
                } else if (platformVersion == Integer.parseInt(String.valueOf((Object) getStaticField(versionClazz, u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 163))))) {
                    result = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 164);
                } else if (platformVersion == Integer.parseInt(String.valueOf((Object) getStaticField(versionClazz, u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 202))))) {
                    result = u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 146);
                } else if (platformVersion == Integer.parseInt(String.valueOf((Object) getStaticField(versionClazz, u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 122))))) {
                    result = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 158);
                }
            } catch (Throwable ex) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 229), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 21) + ex.getMessage());
            }
            return result;
        }

        /**
         * Reads a static field by name, private ones included, and returns null after logging when
         * the field is missing or unreadable; the generic cast is unchecked, so a wrong T fails
         * only at the caller.
         */
        private static <T> T getStaticField(Class<?> classObj, String fieldName) {
            try {
                Field declaredField = classObj.getDeclaredField(fieldName);
                // Needed for non-public fields; without it get(null) throws
                // IllegalAccessException.
                declaredField.setAccessible(true);
                return (T) declaredField.get(null);
            } catch (Exception e) {
                Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 6),  u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 245), e);
            }
            return null;
        }
    }


    /**
     * loadImeiList fills the imei field as a side effect; its return value is ignored here.
     */
    private static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        // Without read permission loadImeiList returns at once, so this method returns "" and
        // retries on the next call.
        loadImeiList(context); // 加载IMEI
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        return "";
    }

    /**
     * Reads device IDs for slot 0 and, on dual-SIM devices, slot 1 through the reflected slot
     * getter, keeping only IDs that pass isValidImei. It returns an empty list when neither slot
     * is valid, and null when the getter is unresolved or an invocation throws.
     */
    private static List<String> getImeiListFromTelephony(Context context) {
        if (getDeviceIdBySlotMethod != null) {
            try {
                List<String> deviceIds = new ArrayList<>();
                Object telephonyManager = context.getSystemService(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 174));
                // The system service object is the receiver of the reflected instance method.
                String deviceId = (String) getDeviceIdBySlotMethod.invoke(telephonyManager, 0);
                if (isValidImei(deviceId)) {
                    deviceIds.add(deviceId);
                }

                // Slot 1 is queried only when isDualSim reports two slots.
                if(isDualSim()){
                    deviceId = (String) getDeviceIdBySlotMethod.invoke(telephonyManager, 1);
                    if (isValidImei(deviceId)) {
                        deviceIds.add(deviceId);
                    }
                }

                return deviceIds;
            } catch (Exception e) {
                Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 160), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 92) + e.getMessage());
            }
        }

        // Null rather than an empty list tells loadIds that this source could not be used at all.
        return null;
    }

    // 仅保留格式有效的IMEI
    @SuppressLint("MissingPermission")
    private static List<String> getImeiListFromLegacy(Context context) {
        // Pre-API-21 path that uses static per-slot getters on a reflected class; any failure in
        // either slot discards both and returns null.
        try {
            List<String> deviceIds = new ArrayList<>();
            Class<?> telephonyManager = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 54));

            // Single-SIM devices use a no-argument default getter; dual-SIM devices use two
            // slot-indexed getters with slots 0 and 1.
            if (!isDualSim()) {
                // 单卡
                Method getDefault = telephonyManager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 77));
                // Static factory, hence the null receiver; the result is cast straight to
                // TelephonyManager.
                Object telephony = getDefault.invoke(null);
                String deviceId = ((TelephonyManager)telephony).getDeviceId();
                if (isValidImei(deviceId)) {
                    deviceIds.add(deviceId);
                }
            } else {
                // 双卡
                Method getDefault = telephonyManager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 235), int.class);
                Object telephony = getDefault.invoke(null, 0);
                String deviceId1 = ((TelephonyManager)telephony).getDeviceId();

                getDefault = telephonyManager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 149), int.class);
                telephony = getDefault.invoke(null, 1);
                String deviceId2 = ((TelephonyManager)telephony).getDeviceId();

                // Both slots are read before either is validated, so an exception while reading
                // slot 1 also loses a valid slot 0.
                if (isValidImei(deviceId1)) {
                    deviceIds.add(deviceId1);
                }

                if (isValidImei(deviceId2)) {
                    deviceIds.add(deviceId2);
                }
            }

            return deviceIds;
        } catch (Throwable e) {
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 156), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 220) + e.getMessage());
        }

        return null;
    }

    /**
     * Returns the ID list and sets imei, trying the provider's alternate list first and then a
     * single MEID; returns null when permission is missing or both sources fail.
     */
    @SuppressLint("MissingPermission")
    private static List<String> loadImeiList(Context context) {
        List<String> ids = null;
        // Without device-ID permission nothing is read and imei stays unset.
        if (PermissionUtil.canReadDeviceIds(context)) {
            if (getIdsAltMethod != null) {
                try {
                    ids = (List<String>) getIdsAltMethod.invoke(idProviderInstance);
                    // The provider list is accepted only when non-empty and every entry is exactly
                    // 14 characters (hasInvalidMeid); otherwise the MEID path below is tried.
                    if (ids != null && ids.size() > 0 && !hasInvalidMeid(ids)) {
                        // Sorting mutates the list object the provider returned; imei becomes its
                        // smallest entry, for example ["B","A"] sorts to ["A","B"] and imei is
                        // "A".
                        Collections.sort(ids);
                        imei = ids.get(0);
                        return ids;
                    }
                } catch (Exception e) {
                    Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 243), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 1) + e.getMessage());
                }
            }

            // 获取 MEID
            try {
                // The MEID getter is looked up by a different method name on API 26+ than on older
                // releases.
                String meid = null;
                Class<?> sTelephony = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 141));
                TelephonyManager tm = (TelephonyManager) context.getSystemService(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 152));
                if (sTelephony != null) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        Method getMeid = sTelephony.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 98));
                        if (getMeid != null) {
                            meid = (String) getMeid.invoke(tm);
                        }
                    } else {
                        Method getMeidMethod = sTelephony.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 198));
                        if (getMeidMethod != null) {
                            meid = (String) getMeidMethod.invoke(tm);
                        }
                    }
                }

                // A MEID is kept only when isValidMeid accepts it; it then becomes both the single
                // list entry and the cached imei.
                if (isValidMeid(meid)) {
                    ids = new ArrayList<>();
                    ids.add(meid);
                    imei = meid;
                    return ids;
                }

            } catch (Throwable e) {
                Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 108), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 200) + e.getMessage());
            }
        }
        // Also reached when permission is granted but neither source yields a valid value.
        return null;
    }

    /**
     * Extracts the screen-size bits from screenLayout; LARGE (3) and XLARGE (4) satisfy the
     * comparison, while NORMAL (2) does not.
     */
    private static boolean isTablet(Context context) {
        int s = context.getResources().getConfiguration().screenLayout;
        return (s & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A matching package signature counts as a television even when uiMode reports another type.
     */
    private static boolean isTelevision(Context context) {
        // RomDetector caches its own lookup, so repeated calls query the package manager only
        // once.
        if (RomDetector.checkSignature(context)) {
            return true;
        }
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * No hashing happens here: the result is the raw system property value for key, or null when
     * the property getter is unavailable.
     */
    public static String hashString(String key) {
        return getSystemProperty(key);
    }

    /**
     * SHA-style digest choices live in HashUtils; this getter applies the primary hex digest to
     * primaryId from loadIds.
     */
    public static String getImeiHashB(Context context) {
        if (!TextUtils.isEmpty(imeiHashB)) {
            return imeiHashB;
        }

        String value = getPrimaryId(context);
        if (!TextUtils.isEmpty(value)) {
            // Cached only when the source ID is non-empty, so an empty ID leaves the cache unset
            // and the next call retries.
            imeiHashB = HashUtils.digestStringPrimaryHex(value);
            return imeiHashB;
        }
        return "";
    }

    /**
     * Same source as getImeiHashB with the secondary hex digest.
     */
    public static String getImeiHashC(Context context) {
        if (!TextUtils.isEmpty(imeiHashC)) {
            return imeiHashC;
        }
        String imei = getPrimaryId(context);
        if (!TextUtils.isEmpty(imei)) {
            imeiHashC = HashUtils.digestStringSecondaryHex(imei);
            return imeiHashC;
        }
        return "";
    }

    /**
     * Same source as getImeiHashB with the tertiary hex digest.
     */
    public static String getImeiHashD(Context context) {
        if (!TextUtils.isEmpty(imeiHashD)) {
            return imeiHashD;
        }
        String imei = getPrimaryId(context);
        if (!TextUtils.isEmpty(imei)) {
            imeiHashD = HashUtils.digestStringTertiaryHex(imei);

            return imeiHashD;
        }
        return "";
    }

    /**
     * Returns secondaryId, the second smallest entry of the list from loadIds; devices with fewer
     * than two IDs get "".
     */
    public static String getOaid(Context context) {
        if (!TextUtils.isEmpty(secondaryId)) {
            return secondaryId;
        }

        // Called for its side effect of setting primaryId and secondaryId.
        loadIds(context); // 加载ID列表
        if (!TextUtils.isEmpty(secondaryId)) {
            return secondaryId;
        }

        return "";
    }

    /**
     * Primary hex digest of the getOaid value.
     */
    public static String getOaidHashB(Context context) {
        if (!TextUtils.isEmpty(oaidHashB)) {
            return oaidHashB;
        }
        String oaid = getOaid(context);
        if (!TextUtils.isEmpty(oaid)) {
            oaidHashB = HashUtils.digestStringPrimaryHex(oaid);
            return oaidHashB;
        }
        return "";
    }

    /**
     * Secondary hex digest of the getOaid value.
     */
    public static String getOaidHashC(Context context) {
        if (!TextUtils.isEmpty(oaidHashC)) {
            return oaidHashC;
        }
        String oaid = getOaid(context);
        if (!TextUtils.isEmpty(oaid)) {
            oaidHashC = HashUtils.digestStringSecondaryHex(oaid);
            return oaidHashC;
        }
        return "";
    }

    /**
     * Tertiary hex digest of the getOaid value.
     */
    public static String getOaidHashD(Context context) {
        if (!TextUtils.isEmpty(oaidHashD)) {
            return oaidHashD;
        }

        String oaid = getOaid(context);
        if (!TextUtils.isEmpty(oaid)) {
                oaidHashD = HashUtils.digestStringTertiaryHex(oaid);

            return oaidHashD;
        }
        return "";
    }

    /**
     * Unlike getImeiHashB, the source is getImei (the loadImeiList path), not primaryId.
     */
    public static String getImeiHashBAlt(Context context) {
        if (!TextUtils.isEmpty(imeiSecondHashB)) {
            return imeiSecondHashB;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            imeiSecondHashB = HashUtils.digestStringPrimaryHex(imei);
            return imeiSecondHashB;
        }
        return "";
    }

    /**
     * Applies the secondary hex digest to the getImei value, so it uses the same digest as
     * getImeiHashC but a different source.
     */
    public static String getImeiAltHashD(Context context) {
        if (!TextUtils.isEmpty(imeiAltHashD)) {
            return imeiAltHashD;
        }

        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
                imeiAltHashD = HashUtils.digestStringSecondaryHex(imei);

            return imeiAltHashD;
        }
        return "";
    }

    /**
     * Caches the RomDetector name; an empty name is not cached and the ROM lookup reruns next
     * call.
     */
    public static String getMiuiVersion(Context context) {
        if (!TextUtils.isEmpty(miuiVersion)) {
            return miuiVersion;
        }

        String romName = RomDetector.getRomName(context);
        if (!TextUtils.isEmpty(romName)) {
            miuiVersion = romName;
            return miuiVersion;
        }
        return "";
    }

    /**
     * getSerialNumber also writes serialNumber on success, so both paths leave the same cache
     * filled.
     */
    public static String getSerial(Context context) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        // On API 26+ this returns "" without the subscriber-info permission, and nothing is
        // cached.
        String value = getSerialNumber(context);
        if (!TextUtils.isEmpty(value)) {
            serialNumber = value;
            return serialNumber;
        }
        return "";
    }

    /**
     * Primary hex digest of the serial.
     */
    public static String getSerialHashB(Context context) {
        if (!TextUtils.isEmpty(serialHashB)) {
            return serialHashB;
        }

        String serial = getSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            serialHashB = HashUtils.digestStringPrimaryHex(serial);
            return serialHashB;
        }
        return "";
    }

    /**
     * Secondary hex digest of the serial.
     */
    public static String getSerialHashD(Context context) {
        if (!TextUtils.isEmpty(serialHashD)) {
            return serialHashD;
        }

        String serial = getSerial(context);
        if (!TextUtils.isEmpty(serial)) {
                serialHashD = HashUtils.digestStringSecondaryHex(serial);

            return serialHashD;
        }
        return "";
    }

    /**
     * Uses the MIME type reported for a constant content URI as the ID; when that is empty it
     * calls a static reflected method that takes a ContentResolver. Only a non-empty String result
     * is cached.
     */
    public static String getContentProviderId(Context context) {
        if (!TextUtils.isEmpty(contentProviderId)) {
            return contentProviderId;
        }
        try {
            // ContentResolver.getType returns null when no provider answers the URI, which
            // TextUtils.isEmpty treats as empty.
            Uri providerUri = Uri.parse(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 171));
            String type = context.getContentResolver().getType(providerUri);
            if (!TextUtils.isEmpty(type)) {
                contentProviderId = type;
                return contentProviderId;
            }
            // getDeclaredMethod finds the method even when it is not public, but invoking a
            // non-public one throws IllegalAccessException, which the catch handles.
            Method idGetter = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 172)).getDeclaredMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 164), ContentResolver.class);
            Object result = idGetter.invoke(null, context.getContentResolver());

            // The instanceof check rejects null and non-String results before the cast.
            if(result instanceof String && !TextUtils.isEmpty((String)result)) {
                contentProviderId =  (String)result;
                return contentProviderId;
            }
        } catch (Throwable e) {
            Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 108), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 131) + e.getMessage());
        }
        return "";
    }

    /**
     * Must be called off the main thread: each uncached call binds the advertising service up to
     * twice, and each bind waits for a connection callback that the platform delivers on the main
     * thread.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }

        // When the user limits ad tracking no ID is fetched and nothing is cached, so the check
        // repeats next call.
        if (!GAIDClient.isLimitAdTracking(context)) {
            String id = GAIDClient.fetchAdvertisingId(context);
            if (!TextUtils.isEmpty(id)) {
                gaid = id;
                return gaid;
            }
        }
        return "";
    }

    /**
     * Returns the primary hex digest of each ID from loadIds, in loadIds' sorted order; a null or
     * empty source list gives an empty list, never null.
     */
    public static List<String> getHashedImeis(Context context) {
        List<String> list = loadIds(context);
        List<String> imeis = new ArrayList<>(); // 哈希值列表

        // Also the result when device-ID permission is missing, because loadIds then returns null.
        if (list == null || list.isEmpty()) {
            return imeis;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                imeis.add(i, HashUtils.digestStringPrimaryHex(list.get(i)));
            }
        }

        return imeis;
    }

    // 返回设备ID列表，并缓存 primaryId 和 secondaryId
    @SuppressLint("MissingPermission")
    public static List<String> loadIds(Context context) {
        // Order of sources: the provider list, then the slot getter on API 21+ or the legacy
        // static getters below it. Without permission nothing is read, listFetched stays false and
        // a call made after permission is granted queries again.
        List<String> ids = null;
        if (PermissionUtil.canReadDeviceIds(context)) {
            if (listFetched) {
                return idList;
            }

            // loadIdList returns null rather than an empty list when the provider is missing or
            // any entry fails isValidImei, which triggers the telephony fallback.
            ids = loadIdList();
            if (ids == null || ids.isEmpty()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    ids = getImeiListFromTelephony(context);
                } else {
                    ids = getImeiListFromLegacy(context);
                }
            }
            // Stored before sorting, but the sort below acts on the same list object, so idList
            // ends up sorted.
            idList = ids;
            listFetched = true;
        }

        if (ids != null && !ids.isEmpty()) {
            // Sorting makes the primary and secondary choice independent of slot order; for
            // example ["B","A"] becomes ["A","B"], giving primaryId "A" and secondaryId "B".
            Collections.sort(ids);
            primaryId = ids.get(0);
            if (ids.size() >= 2) {
                secondaryId = ids.get(1);
            }
        }
        return ids;
    }

    /**
     * Sorts the loadImeiList result with StringComparator, replaces each entry in place with its
     * hashStringHex digest and returns List.toString text such as "[x, y]"; null or any failure
     * gives "".
     */
    public static String getImeiListJson(Context context) {
        try {
            List<String> list = loadImeiList(context);
            if (list != null) {

                // The list is mutated in place, and when it came from the provider's alternate
                // list the provider's object is changed too.
                Collections.sort(list, new StringComparator());
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, HashUtils.hashStringHex(list.get(i)));
                }

                return list.toString();
            }
        } catch (Throwable e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 186), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 20), e);
        }
        return "";
    }

    /**
     * Returns subscriber IDs: one entry or none on a single-SIM device, and exactly two positional
     * entries on a dual-SIM device, with "" for an invalid slot. Returns null without permission
     * or on any error.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIds(Context context) {
        if (!PermissionUtil.canReadSubscriberInfo(context)) {
            return null;
        }
        List<String> ids = new ArrayList<>();

        try {
            if (!isDualSim()) {
                // 单卡
                TelephonyManager tm = (TelephonyManager) context.getSystemService(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 90));
                String imsi = tm.getSubscriberId();
                // Only valid IDs are added here, so a single-SIM result can be empty.
                if (isValidSubscriberId(imsi)) {
                    ids.add(imsi);
                }
            } else {
                // 双卡
                String imsi1; // 卡一
                String imsi2; // 卡二
                Class<?> telephonyManager = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 214));
                // API 22+ resolves subscription IDs through the subscription manager; earlier
                // releases use static slot-indexed getters.
                if (Build.VERSION.SDK_INT >= 22) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 10));
                    SubscriptionManager manager = (SubscriptionManager) context.getSystemService(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 225));
                    final Class<?> subManager = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 221));
                    // Each helper is called twice and only one element of each result is used, so
                    // the full reflective lookup runs twice per branch.
                    if (Build.VERSION.SDK_INT < 29) {
                        imsi1 = getSubscriptionIdsLegacy(telephonyManager, subManager, tm ,manager)[0];
                        imsi2 = getSubscriptionIdsLegacy(telephonyManager, subManager, tm, manager)[1];
                    } else {
                        imsi1 = getSubscriptionIdsModern(telephonyManager, subManager, tm, manager)[0];
                        imsi2 = getSubscriptionIdsModern(telephonyManager, subManager, tm, manager)[1];

                    }
                } else {
                    Method firstSlotGetter = telephonyManager.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 20), int.class);
                    imsi1 = ((TelephonyManager)firstSlotGetter.invoke(null, 0)).getSubscriberId(); // 卡一
                    Method secondSlotGetter = telephonyManager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(
                            new byte[]{115, 57, 97, 105, 53, 111, 80, 108, 104, 80, 71, 100, 54, 81, 61, 61, 10}, 212), int.class);
                    imsi2 = ((TelephonyManager)secondSlotGetter.invoke(null, 1)).getSubscriberId(); // 卡二
                }
                // Invalid slots become "" instead of being dropped, so index 0 always means the
                // first slot and index 1 the second.
                if (!isValidSubscriberId(imsi1)) {
                    imsi1 = "";
                }

                if (!isValidSubscriberId(imsi2)) {
                    imsi2 = "";
                }

                ids.add(imsi1);
                ids.add(imsi2);

            }

            return ids;
        } catch (SecurityException e) {
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 164), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 250));
        } catch (Throwable e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 80), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 245) + e.getMessage());
        }

        return null;
    }

    /**
     * On API 26+ the serial is read through a reflected static method and needs subscriber-info
     * permission; older releases read Build.SERIAL directly.
     */
    @SuppressLint("MissingPermission")
    public static String getSerialNumber(Context context) {
        String serial = null;
        // Returning "" early when permission is missing skips the reflection and leaves
        // serialNumber unset.
        if (Build.VERSION.SDK_INT >= 26) {
            if (!PermissionUtil.canReadSubscriberInfo(context)) {
                return "";
            }

            try {
                Class<?> build = Class.forName(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 54));
                Method getSerial = build.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 127));
                if (getSerial != null) {
                    serial = (String) getSerial.invoke(null);
                }
            } catch (Throwable e) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 170), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 122) + e.getMessage());
            }
        } else {
            serial = Build.SERIAL;
        }
        // Rejects empty values and one constant placeholder text; only an accepted serial is
        // cached.
        if (!TextUtils.isEmpty(serial) && !u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 52).equals(serial)) {
            serialNumber = serial;
            return serialNumber;
        }

        return "";
    }

    /**
     * Hashes every subscriber ID with hashStringHex and returns List.toString text; ""
     * placeholders for dual-SIM slots are hashed as well, so the two positions survive.
     */
    public static String getImeiListJsonSubscriber(Context context) {
        try {
            List<String> list = getSubscriberIds(context);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, HashUtils.hashStringHex(list.get(i)));
                }

                return list.toString();
            }
        } catch (Throwable e) {
            Logger2.error(Logger2.buildTag(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 32)), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 90), e);
        }
        return "";
    }

    /**
     * Returns one label for large devices and another for televisions, both cached; any other
     * device gets a default label that is not cached, so the checks rerun each call.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        // The large-device check runs first, so a large device is never labelled a television.
        boolean isLargeDevice = isLargeDevice();
        if (isLargeDevice) {
            deviceType =  u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 82);
        } else {
            if (isTelevision(context)) {
                deviceType =  u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 158);
            } else {
                // 默认类型不写入缓存
                return u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 44);
            }
        }
        return deviceType;
    }

    /**
     * Caches the Boolean here as well as in RomDetector, so both layers avoid a second package
     * lookup.
     */
    public static boolean isSignatureMatched(Context context) {
        if (signatureMatched == null) {
            signatureMatched = RomDetector.checkSignature(context);
        }
        return signatureMatched;
    }

    /**
     * Asks the OaidManager singleton instead of using loadIds, so its result can differ from
     * getOaid.
     */
    public static String getOaidFromProvider(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * getRealSize on API 17+ reports the full display including system decoration areas; older
     * releases use getSize, which may exclude them.
     */
    public static String getScreenResolution(Context context) {
        Display display = ((WindowManager) context.getSystemService(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 208))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        // Arguments are passed as y, then x, so a portrait 1080x2400 display supplies 2400 first
        // and 1080 second to the format string.
        return String.format(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 1), point.y, point.x);
    }

    /**
     * Each public call is self-contained: check that the provider package exists, bind to its
     * service, wait for the Binder, perform one transaction and unbind in finally.
     */
    public static class GAIDClient {
        private static final String NULL_VALUE = null;

        private GAIDClient() {}

        /**
         * Returns "" when the provider package is missing, the bind fails, the wait times out or
         * the transaction throws.
         */
        public static String fetchAdvertisingId(Context context) {
            if (!isProviderInstalled(context)) {
                Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 72), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 99));
                return "";
            }

            // A fresh connection per call keeps the binder and disconnected state separate between
            // calls.
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 186));
                intent.setPackage(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 254));
                boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    return "";
                }

                // waitForBinder blocks up to 30 seconds; a timeout surfaces as
                // InterruptedException, which the catch turns into "".
                AdvertisingIdInterface adInterface = new AdvertisingIdInterface(connection.waitForBinder());
                return adInterface.getAdvertisingId();
            } catch (Exception e) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 129), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 24), e);
                return "";
            } finally {
                // Runs on every path once the connection object exists, including the early return
                // after a failed bind.
                context.unbindService(connection);
            }
        }

        /**
         * Missing provider, failed bind and any error all return false, which getGaid treats as
         * permission to fetch the ID.
         */
        public static boolean isLimitAdTracking(Context context) {
            if (!isProviderInstalled(context)) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 147), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 197));
                return false;
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 255));
                intent.setPackage(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 107));
                boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    return false;
                }

                AdvertisingIdInterface adInterface = new AdvertisingIdInterface(connection.waitForBinder());
                // The true argument is written into the request parcel as the int 1.
                return adInterface.isTrackingLimited(true);
            } catch (Exception e) {
                Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 41), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 186), e);
                return false;
            } finally {
                context.unbindService(connection);
            }
        }

        /**
         * Only NameNotFoundException is caught; any other exception from the package manager
         * reaches the caller.
         */
        private static boolean isProviderInstalled(Context context) {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 199), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Hand-written Binder proxy: each method writes an interface token, sends a transaction
         * code and reads the reply, recycling both parcels in finally even when the call throws.
         */
        public static final class AdvertisingIdInterface implements IInterface {

            private IBinder remote;

            public AdvertisingIdInterface(IBinder remote) {
                this.remote = remote;
            }

            public String getAdvertisingId() throws RemoteException {
                // A null binder, for example after the service disconnected, yields "" without a
                // transaction.
                if (remote == null)
                    return "";

                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 158));
                    // Transaction code 1 fetches the ID; flags 0 make this a blocking two-way
                    // call.
                    remote.transact(1, parcel, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply before the
                    // payload is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Exposes the wrapped binder, which may be null.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends transaction code 2 with flag encoded as 1 or 0 and returns true for any
             * non-zero reply int; a null binder returns false.
             */
            public boolean isTrackingLimited(boolean flag) throws RemoteException {
                if (remote == null) {
                    return false;
                }

                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 119));
                    parcel.writeInt(flag ? 1 : 0);
                    remote.transact(2, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }

        /**
         * Hands the service Binder from the connection callback to the thread that started the
         * bind, using this object's monitor as the signal.
         */
        public static final class AdvertisingConnection implements ServiceConnection {

            /**
             * Maximum wait in milliseconds, 30 seconds.
             */
            private static final int TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {}

            /**
             * Returns the binder at once when already connected and returns null without waiting
             * after a disconnect; otherwise it waits on the monitor for at most TIMEOUT_MS.
             */
            public IBinder waitForBinder() throws InterruptedException {
                if (binder != null) {
                    return binder;
                }
                if (null == binder && !disconnected) {
                    synchronized (this) {
                        this.wait(TIMEOUT_MS);
                        // Still null after the wait means no connection arrived in time, reported
                        // as InterruptedException with a constant message.
                        if (binder == null)
                            throw new InterruptedException(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 21));
                    }
                }

                return binder;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Setting the field and calling notifyAll inside the same monitor wakes any thread
                // blocked in waitForBinder.
                synchronized (this) {
                    this.binder = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later waitForBinder calls then skip waiting and return null, which
                // AdvertisingIdInterface turns into "" or false.
                this.disconnected = true;
                this.binder = null;
            }
        }
    }

    /**
     * Uses the context held by AppContext, so it works where no Context is at hand but depends on
     * AppContext already holding one.
     */
    public static String getDeviceId() {
        return getPrimaryId(AppContext.getContext());
    }

    public static String getDeviceId(Context context) {
        return getPrimaryId(context);
    }

    /**
     * Same value and caching as getGaid.
     */
    public static String getRecommendId(Context context) {
        return getGaid(context);
    }

    /**
     * Build.VERSION.INCREMENTAL is the build's internal version string, not the API level.
     */
    public static String getOsVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * Returns the hex form of the first non-loopback interface with a non-empty hardware address,
     * in the order NetworkInterface enumerates them; no match or any exception gives "".
     */
    public static String getMac() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (address != null && address.length > 0 && !networkInterface.isLoopback()) {
                    return IoUtils.toHexString(address);
                }
            }
        } catch (Exception e) {
            Logger2.debug(Logger2.buildTag(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 32)), String.valueOf(e));
        }
        return "";
    }

    // 获取主ID
    public static String getPrimaryId(Context context) {
        // Checks the cache before loading, so after the first success loadIds is not called again
        // from here.
        if (!TextUtils.isEmpty(primaryId)) {
            return primaryId;
        }

        loadIds(context); // 加载ID列表
        if (!TextUtils.isEmpty(primaryId)) {
            return primaryId;
        }
        return "";
    }

    /**
     * 获取系统属性
     * @param key 键
     * @return 值
     */
    private static String getSystemProperty(String key) {
        // String.valueOf turns a null property result into the four-character text "null", which
        // TextUtils.isEmpty does not treat as empty; failures and a missing getter return null
        // instead.
        try {
            if (systemPropertyGetter != null) {
                return String.valueOf(systemPropertyGetter.invoke(null, key));
            }
        } catch (Exception e) {
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 186), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 26) + e.getMessage());
        }
        return FALLBACK_VALUE;
    }

    /**
     * 验证IMEI格式是否有效
     * @param input 待验证的IMEI字符串
     * @return 是否有效
     */
    private static boolean isValidImei(String input) {
        // Requires exactly 15 characters and no full match with a constant pattern (String.matches
        // tests the whole string); null or a 14-character value fails.
        return input != null
                && input.length() == IMEI_15_LENGTH // 长度过滤
                && !input.matches(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 34));
    }

    /**
     * 验证MEID格式是否有效
     * @param input 待验证的MEID字符串
     * @return 是否有效
     */
    private static boolean isValidMeid(String input) {
        // Requires exactly 14 characters and no full match with a constant pattern; 15-character
        // IMEI-length values fail.
        return input != null
                && input.length() == IMEI_14_LENGTH
                && !input.matches(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 26));
    }

    /**
     * 验证 imsi 格式是否有效
     * @param input 待验证的 imsi 字符串
     * @return 是否有效
     */
    private static boolean isValidSubscriberId(String input) {
        // Accepts lengths from 6 to 15 inclusive that do not fully match a constant pattern; a
        // 5-character value fails and a 15-character one passes the length check.
        return input != null
                && input.length() >= MIN_SERIAL_LENGTH
                && input.length() <= MAX_SERIAL_LENGTH
                && !input.matches(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 136));
    }

    /**
     * Falls back to Build.MODEL when the property lookup gives null or an empty string.
     */
    public static String getDeviceName() {
        try {
            String name = getSystemProperty(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 138));
            return TextUtils.isEmpty(name) ? getModel() : name;
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 255), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 52), e);
        }
        return "";
    }

    /**
     * Falls back to Build.DEVICE when the property read through SystemPropertyUtil is empty.
     */
    public static String getBuildDevice() {
        try {
            String device = SystemPropertyUtil.get(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 65), "");
            return TextUtils.isEmpty(device) ? Build.DEVICE : device;
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 42), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 171), e);
        }

        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Raw system property, null when the property getter is unavailable.
     */
    public static String getRomVersion() {
        return getSystemProperty(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 168));
    }

    /**
     * Raw system property, null when the property getter is unavailable.
     */
    public static String getDeviceProperty() {
        return getSystemProperty(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 195));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * SystemPropertyUtil is given "" as its default value.
     */
    public static String getBuildProduct() {
        return SystemPropertyUtil.get(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 219), "");
    }

    /**
     * Same property source as getBuildProduct, with exceptions logged and "" returned.
     */
    public static String getBuildBrand() {
        try {
            return SystemPropertyUtil.get(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 178), "");
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 6)), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 183), e);
        }
        return "";
    }

    /**
     * Reads a public static Boolean field of one reflected class first; if that fails, it calls a
     * static getter with a constant key and false as default. Any failure, including unboxing a
     * null Boolean, falls through to false.
     */
    private static boolean isLargeDevice() {
        try {
            Class<?> clazz = Class.forName(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 55));
            if (clazz != null) {
                Field flagField = clazz.getField(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 15));
                return (Boolean) flagField.get(null);
            }
        } catch (Throwable e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 187), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 213) + e.getMessage());
        }

        try {
            Class<?> clazz = Class.forName(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 167));
            if (clazz != null) {
                // The getter is looked up with a (String, boolean) signature, matching the key and
                // Boolean.FALSE passed below.
                Method getMethod = clazz.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(
                        new byte[]{122, 113, 118, 102, 110, 102, 75, 100, 56, 90, 84, 49, 109, 119, 61, 61, 10}, 169), String.class, boolean.class);
                return (Boolean) getMethod.invoke(null, u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 238), Boolean.FALSE);
            }
        } catch (Throwable e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 95), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 237) + e.getMessage());
        }

        return false;
    }

    /**
     * 获取总存储 GB 大小
     */
    public static long getTotalStorageGb() {
        // Measures the external storage root; the long getters exist from API 18, and older
        // releases use the int getters, whose values are widened before multiplying.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();
        }
        long totalBytes = blockSize * totalBlocks;
        // Integer division by 1,073,741,824 truncates; for example 4096-byte blocks times
        // 31,250,000 blocks is 128,000,000,000 bytes and gives 119. The constant product fits in
        // an int.
        long totalGb = totalBytes / (1024 * 1024 * 1024); // 1GB = 1024*1024*1024字节
        return totalGb;
    }

    /**
     * 获取总存储 GB 大小文本
     */
    public static String getTotalStorageText() {
        // Same measurement as getTotalStorageGb, but rounded to a marketed decimal size before
        // formatting with a constant format string.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();
        }
        long actualSize = blockSize * totalBlocks;

        long roundedSize = roundToPowerOfTwoGb(actualSize);

        return String.format(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 250), roundedSize);
    }

    /**
     * 将字节大小向上取整为常见的存储容量
     *
     * @param sizeInBytes 字节单位大小
     * @return 调整后的 GB 计算
     */
    private static long roundToPowerOfTwoGb(long sizeInBytes) {
        // 不小于 8GB 时按 2 的幂向上取整
        if (sizeInBytes >= 8000000000L) {
            // Integer division drops the fraction before the logarithm; for 120,000,000,000 bytes
            // this gives 120, log2 about 6.91, ceil 7, so 2^7 = 128 GB.
            double log2Size = Math.log(sizeInBytes / 1000000000L) / Math.log(2); // 整数 GB
            double roundedLog2Size = Math.ceil(log2Size);
            long roundedSizeInGb = (long) Math.pow(2, roundedLog2Size) * 1000000000L ;
            // The fraction dropped above can leave the power of two below the real size:
            // 128,500,000,000 bytes gives exactly 128 GB, which is smaller, so nextStorageSize
            // supplies 256 GB instead.
            if (roundedSizeInGb < sizeInBytes) {
                roundedSizeInGb = nextStorageSize(sizeInBytes);
            }
            return roundedSizeInGb / 1000000000L;
        }

        // Below 8 GB the result is the whole decimal gigabytes plus one; 6,400,000,000 bytes gives
        // 7 and exactly 4,000,000,000 gives 5.
        return (sizeInBytes / 1000000000L + 1) * 1000000000L / 1000000000L;
    }

    /**
     * 换算存储的字节大小，转换为常用虚拟存储单位
     *
     * 如 219000000 字节被换算成 219M
     * @param size 字节大小
     * @return 常用虚拟存储单位
     */
    public static long formatBytes(long size) {
        // Divides by 1000 while the value exceeds 900, at most three times, and truncates;
        // 219,000,000 gives 219 and 850,000 gives 850. The unit reached is not returned, so
        // callers must know the expected scale.
        float result = size;
        if (result > 900)
            result /= 1000;
        if (result > 900)
            result /= 1000;
        if (result > 900)
            result /= 1000;
        return (long) result;
    }

    /**
     * Walks powers of two from 1 to 512 at each decimal unit (1, 1000, 10^6, 10^9 and so on) and
     * returns the first product not below size; for 128,500,000,000 it passes 128 x 10^9 and
     * returns 256 x 10^9.
     */
    private static long nextStorageSize(long size) {
        long i = 1;
        long unit = 1;
        while (i * unit < size) {
            i <<= 1;
            // Once i passes 512 the walk moves to the next thousandfold unit, so values such as
            // 1024 x unit are never produced.
            if (i > 512) {
                i = 1;
                unit *= 1000;
            }
        }
        return i * unit;
    }

    /**
     * 获取可用存储大小，按 1000 进制换算为常用单位
     */
    public static long getAvailableStorageGb() {
        // getAvailableBlocks counts only blocks usable by apps; the byte total goes through
        // formatBytes, so 500,000,000 available bytes return 500 in megabyte scale.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        long totalBytes = blockSize * availableBlocks;
        return formatBytes(totalBytes);
    }


    // 返回系统提供的ID列表，不可用或含无效项时返回 null
    private static List<String> loadIdList() {
        // On API 21+ isEmulatorDevice is always false, so only a missing getIdsMethod blocks this
        // path there.
        if (null == getIdsMethod || isEmulatorDevice()) {
            return null;
        }

        try {
            List<String> ids = (List<String>) getIdsMethod.invoke(idProviderInstance);
            // A single invalid entry rejects the whole list rather than filtering it, so loadIds
            // falls back to the telephony readers.
            if (ids != null && ids.size() > 0 && !hasInvalidImei(ids)) {
                return ids;
            }
        } catch (Exception e) {
            Logger2.debug(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 0), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 180) + e.getMessage());
        }
        return null;
    }

    /**
     * 检查是否为双 SIM 卡设备
     * @return 是否为双 SIM 卡设备
     */
    private static boolean isDualSim() {
        // A matching dual-SIM property value decides first; otherwise Build.DEVICE is compared
        // with a fixed set of device names.
        if (u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 149).equals(getSystemProperty(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 230)))) {
            return true;
        }

        String device = Build.DEVICE;
        return u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 129).equals(device)
                || u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 13).equals(device)
                || u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 240).equals(device)
                || u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 91).equals(device)
                || u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 110).equals(device)
                || u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 91).equals(device)
                || u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 68).equals(device);
    }

    /**
     * 检查是否为模拟器设备
     * @return 是否为模拟器设备
     */
    private static boolean isEmulatorDevice() {
        // Every check below runs only before API 21; newer releases always report false.
        if (Build.VERSION.SDK_INT >= 21) { // 5.0.0
            return false;
        }

        String device = Build.DEVICE;
        String propValue =  getSystemProperty(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 103));
        // && binds tighter than ||, so the third test needs both the device name and a second
        // property value to match, while each other test stands alone.
        return u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 215).equals(device)
                || u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 140).equals(device)
                || u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 104).equals(device) && u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 27).equals(getSystemProperty(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 199)))
                || u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 27).equals(propValue)
                || u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 129).equals(propValue)
                || u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 17).equals(propValue)
                || u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 112).equals(propValue)
                || u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 91).equals(Build.MODEL);
    }

    /**
     * 清理存储的 GAID 的缓存
     */
    public static void clearGaidCache() {
        // The next getGaid call binds the advertising service again.
        gaid = null;
    }

    /**
     * Returns true at the first entry isValidImei rejects; an empty list returns false, so callers
     * check size first.
     */
    private static boolean hasInvalidImei(List<String> ids) {
        for (String imei : ids) {
            if (!isValidImei(imei))
                return true;
        }
        return false;
    }

    /**
     * Same scan with isValidMeid; an empty list returns false.
     */
    private static boolean hasInvalidMeid(List<String> ids) {
        for (String imei : ids) {
            if (!isValidMeid(imei))
                return true;
        }
        return false;
    }

    /**
     * Reads both slots' subscriber IDs through subscription IDs: API 21 uses long[] IDs and long
     * parameters, later releases use int[] and int. Any exception stops the remaining reads and
     * leaves those elements null.
     */
    private static String[] getSubscriptionIdsLegacy(Class<?> manager, Class<?> subscriptionManager, TelephonyManager tm ,SubscriptionManager manager1) {
        String[] imsi = new String[2];
        try {
            if (Build.VERSION.SDK_INT == 21) {
                Method getSUbId = subscriptionManager.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 21), int.class);
                long[] subIds1 = (long[]) getSUbId.invoke(manager1, 0);
                Method getSubscriberId = manager.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 250), long.class);
                imsi[0] = (String) getSubscriberId.invoke(tm, subIds1[0]);
            } else {
                Method getSUbId = subscriptionManager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 69), int.class);
                // Taking element 0 of an empty or null array throws, which the catch handles and
                // which leaves both slots null.
                int[] subIds1 = (int[]) getSUbId.invoke(manager1, 0);
                Method getSubscriberId = manager.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 171), int.class);
                imsi[0] = (String) getSubscriberId.invoke(tm, subIds1[0]);
            }

            // When slot 0 is invalid and the provider handles exist, both slots are replaced by
            // the provider's per-slot values and the subscription path for slot 1 is skipped.
            if (!isValidSubscriberId(imsi[0]) && getIdBySlotMethod != null && idProviderInstance != null) {
                imsi[0] = (String) getIdBySlotMethod.invoke(idProviderInstance, 0);
                imsi[1] = (String) getIdBySlotMethod.invoke(idProviderInstance, 1);
            } else {
                if (Build.VERSION.SDK_INT == 21) {
                    Method getSUbId = subscriptionManager.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 189), int.class);
                    long[] subIds1 = (long[]) getSUbId.invoke(manager1, 1);
                    Method getSubscriberId = manager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 111), long.class);
                    imsi[1] = (String) getSubscriberId.invoke(tm, subIds1[0]);
                } else {
                    Method getSUbId1 = subscriptionManager.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 108), int.class);
                    int[] subIds2 = (int[]) getSUbId1.invoke(manager1, 1);
                    Method getSubscriberId1 = manager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 244), int.class);
                    imsi[1] = (String) getSubscriberId1.invoke(tm, subIds2[0]);
                }
            }
        } catch (Exception e) {
            Logger2.debug(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 37), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 60) + e);
        }
        return imsi;
    }

    /**
     * Reads each slot in its own try block, so a failure or null subscription array for slot 0
     * still lets slot 1 be read; missing slots stay null for getSubscriberIds to turn into "".
     */
    private static String[] getSubscriptionIdsModern(Class<?> manager, Class<?> subscriptionManager, TelephonyManager tm, SubscriptionManager manager1) {
        String[] imsi = new String[2];
        try {
            Method getSUbId = subscriptionManager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 60), int.class);
            int[] subIds1 = (int[]) getSUbId.invoke(manager1, 0);
            if (subIds1 != null) {
                Method getSubscriberId = manager.getMethod(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 213), int.class);
                imsi[0] = (String) getSubscriberId.invoke(tm, subIds1[0]);
            }
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 119), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 186) + e);
        }

        try {
            Method getSUbId1 = subscriptionManager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 114), int.class);
            int[] subIds2 = (int[]) getSUbId1.invoke(manager1, 1);
            // A null array skips the read; an empty array still throws on index 0 and is caught
            // below.
            if (subIds2 != null) {
                Method getSubscriberId1 = manager.getMethod(u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 8), int.class);
                imsi[1] = (String) getSubscriberId1.invoke(tm, subIds2[0]);
            }
        } catch (Exception e) {
            Logger2.error(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 54), u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 106) + e);
        }
        return imsi;
    }
}
