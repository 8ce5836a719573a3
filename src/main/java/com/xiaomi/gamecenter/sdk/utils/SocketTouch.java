/*
 * Helpers that hash strings and package signatures, build randomized tokens, format cent amounts
 * and gate features on a version number and flags looked up by reflection. Each method first calls
 * PatchProxy.proxy with its own index and returns the proxy's value when isSupported is set,
 * otherwise running its body. The version gates share cachedVersion, filled lazily by
 * getCachedVersion and compared against 4, 6 and 0. isPluginReady joins the version-four gate with
 * the reflected feature flag, and isCallerAllowed adds a reflected per-uid check after the
 * version-six gate.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strings.runtime.core.codec.decoder.StringDecoder;
import strings.runtime.core.codec.decoder.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

public class SocketTouch {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Any negative value makes getCachedVersion run the reflective lookup again, so -1 marks "not
     * yet read".
     */
    private static int cachedVersion = -1;
    private static final int minVersionForCheck = 4;
    private static final int minVersionForHost = 6;

    /**
     * Returns a value from 1 to bound inclusive, e.g. bound 20 gives 1..20; bound must be positive
     * or nextInt throws IllegalArgumentException.
     */
    public static int randomInRange(int bound) {
        Object[] args = {bound};
        ChangeQuickRedirect chgr = changeQuickRedirect;
        Class[] types = {Integer.TYPE};
        PatchProxyResult result = PatchProxy.proxy(args, null, chgr, true, 1791, types, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return new Random().nextInt(bound) + 1;
    }

    public static String getElapsedTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1788, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The stored start time must parse as a long when present, otherwise Long.valueOf throws
        // NumberFormatException.
        String startTime = cn.com.wali.basetool.KeyValueStore.getInstance().getValue(StringDecoder.decode(new byte[]{}, 214));
        long now = Calendar.getInstance().getTimeInMillis();
        if (!TextUtils.isEmpty(startTime)) {
            // With a stored "1000" and now 5000 the result is "4000"; without a stored value the
            // raw current epoch milliseconds are returned.
            return String.valueOf(now - Long.valueOf(startTime).longValue());
        }
        return String.valueOf(now);
    }

    public static String formatCents(long cents) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cents}, null, changeQuickRedirect, true, 1792, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Integer division truncates toward zero, so this plain form is used only when the amount
        // has no fractional cents.
        String display = String.valueOf(cents / 100);
        double remainder = ((double) cents) % 100.0d;
        // 300 has remainder 0 and returns "3"; 250 and -250 have nonzero remainders (50 and -50)
        // and go through the format with 2.5 or -2.5.
        if (remainder != 0.0d) {
            return String.format(StringDecoder.decode(new byte[]{}, 189), Double.valueOf(((double) cents) / 100.0d));
        }
        return display;
    }

    public static String hashPrefix(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 1801, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Flag 8 is Base64.URL_SAFE; a null value or an encoding shorter than 16 characters
            // throws, which the generic catch turns into "".
            return Base64.encodeToString(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 240)).digest(value.getBytes()), 8).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    public static String buildToken(String key, String suffix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, suffix}, null, changeQuickRedirect, true, 1790, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty inputs become "", so the digest always has two string parts joined by the
        // separator.
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        String suffix2 = TextUtils.isEmpty(suffix) ? "" : suffix;
        String key2 = MD5.hexDigest((key + StringDecoder2.decode(new byte[]{}, 38) + suffix2).getBytes());
        // A random slice of the hash, followed by its offset and length
        int partSize = randomInRange(20);
        // The bound must stay positive, so key2 must be longer than partSize; if the digest is 32
        // characters, partSize 5 allows moreSize 1..27 and the slice never runs past the end.
        int moreSize = randomInRange(key2.length() - partSize);
        // For partSize 5 and moreSize 7 this takes characters 5 through 11.
        String token = key2.substring(partSize, partSize + moreSize);
        String moreInfo = partSize + StringDecoder2.decode(new byte[]{}, 82) + moreSize;
        return StringDecoder2.decode(new byte[]{}, 182) + token + StringDecoder.decode(new byte[]{}, 251) + moreInfo;
    }

    /**
     * Hex-encodes the bytes, MD5-digests that hex text in the decoded charset, then hex-encodes
     * the digest again; null input yields null.
     */
    private static String hmacSha1Digest(byte[] object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 1787, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (object == null) {
            return null;
        }
        String a = HmacSHA1Encryption.toHex(object).toString();
        try {
            return HmacSHA1Encryption.toHex(MD5.digest(a.getBytes(StringDecoder.decode(new byte[]{}, 190)))).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isPluginReady(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1793, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Short-circuits, so the feature flag is reflected only when the cached version is at
        // least 4.
        if (!isVersionAtLeastFour(context) || !isFeatureEnabled()) {
            return false;
        }
        return true;
    }

    public static String[] getPackageSignatureAndVersion(Context mContext, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext, packageName}, null, changeQuickRedirect, true, 1786, new Class[]{Context.class, String.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, needed so that signatures is filled.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 64);
            if (packageInfo != null) {
                // Only the first signature is digested; the second element is versionCode as a
                // decimal string.
                return new String[]{hmacSha1Digest(packageInfo.signatures[0].toByteArray()), packageInfo.versionCode + ""};
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String generateUuidHash() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1789, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A fresh random UUID is used each time, so every call gives a different hash.
        return MD5.digestToString(UUID.randomUUID().toString().getBytes());
    }

    private static String lookupByReflection(String key) {
        String prop;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1799, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String prop2 = "";
        try {
            // Loads a class and invokes its static single-String method with key; any failure
            // leaves the result as "".
            Class<?> clz = Class.forName(StringDecoder.decode(new byte[]{}, 29));
            prop = (String) clz.getMethod(StringDecoder2.decode(new byte[]{}, 223), String.class).invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            prop = prop2;
        }
        return prop;
    }

    public static boolean isHostVersionSupported(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1795, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A failed version lookup leaves -1 here, which gives false.
        return getCachedVersion() >= 6;
    }

    public static boolean isFeatureEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1800, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            Class<?> clz = Class.forName(StringDecoder.decode(new byte[]{}, 100));
            // The field is static, so the object passed to get is ignored; a null field value
            // fails unboxing and lands in the catch as false.
            return ((Boolean) clz.getField(StringDecoder.decode(new byte[]{}, 116)).get(clz)).booleanValue();
        } catch (Exception ex2) {
            // Any reflection failure means the feature is treated as off
            return false;
        }
    }

    public static boolean isCallerAllowed(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1796, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!isHostVersionSupported(context)) {
            return false;
        }
        try {
            // The process uid is the sole argument to the reflected static check.
            int uuidSum = android.os.Process.myUid();
            Class<?> clz = Class.forName(StringDecoder2.decode(new byte[]{}, 12));
            Object res = clz.getMethod(StringDecoder.decode(new byte[]{}, 93), Integer.TYPE).invoke(clz, Integer.valueOf(uuidSum));
            // Only a Boolean result is honoured; any other type, including null, counts as not
            // allowed.
            if (res instanceof Boolean) {
                return ((Boolean) res).booleanValue();
            }
            return false;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private static int getCachedVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1798, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Read once via reflection; stays negative while the lookup fails
        if (cachedVersion < 0) {
            try {
                Class<?> clz = Class.forName(StringDecoder2.decode(new byte[]{}, 142));
                // Invokes a static two-String method and parses its String result; a non-numeric
                // result throws NumberFormatException, which is caught and leaves the cache
                // unchanged for a retry on the next call.
                cachedVersion = Integer.parseInt((String) clz.getMethod(StringDecoder2.decode(new byte[]{}, 238), String.class, String.class).invoke(clz, StringDecoder.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 185)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedVersion;
    }

    public static boolean hasVersion(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1797, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Strictly greater than zero, so a cached 0 counts as having no version.
        return getCachedVersion() > 0;
    }

    private static boolean isVersionAtLeastFour(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1794, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Same cached value as the version-six gate, compared against 4 instead.
        return getCachedVersion() >= 4;
    }
}
