/*
 * Collects device traits: window or display size, identifiers from Settings and TelephonyManager,
 * the first usable local address and its hardware address, and a phone/tablet label. The telephony
 * readers run only on Android P and below and only when the checked permission is granted;
 * otherwise they return "" or an empty list. Exceptions inside them are swallowed, so callers get
 * whatever value was set before the failure. getMacAddress depends on getLocalIpAddress, and
 * getDeviceType depends on AndroidUtils.isTablet.
 */
package app.quaviren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import app.shared.text.codec.decoder.StringDecoder;
import app.shared.text.codec.decoder.StringDecoder2;

public final class DeviceInfo {
    public static ScreenSize getScreenSize(Context context) {
        // Stays 0 by 0 only when a non-Activity context has no window manager.
        ScreenSize screenSize = new ScreenSize(0, 0);

        if (context instanceof Activity) {
            // For an Activity the visible display frame is measured, which leaves out areas
            // covered by system decorations.
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            screenSize = new ScreenSize(frame.width(), frame.height());
        } else {
            // Other contexts fall back to the full metrics of the default display, taken from the
            // service named by the decoded key.
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 242));
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                Display display = wm.getDefaultDisplay();
                display.getMetrics(dm);
                screenSize = new ScreenSize(dm.widthPixels, dm.heightPixels);
            }
        }
        return screenSize;
    }

    /**
     * 获取androidid
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Settings.Secure.getString returns null when the setting is absent, so callers can
        // receive null.
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 14));
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // On versions newer than P, and without the permission, the result stays "".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 111)) == PackageManager.PERMISSION_GRANTED) {

                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 95));
                    // getDeviceId is read first. On O and later it is overwritten by the IMEI, or
                    // by the MEID when there is no IMEI, and the MEID itself can be null. Below O
                    // getDeviceId is read again. Any exception keeps the last value assigned.
                    if (telephonyManager.getDeviceId() != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0+
                        if (telephonyManager.getImei() != null) {
                            deviceId = telephonyManager.getImei();
                        } else {
                            deviceId = telephonyManager.getMeid();
                        }
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (telephonyManager.getDeviceId() != null) {
                            deviceId = telephonyManager.getDeviceId();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return deviceId;
    }

    /**
     * 获取设备的IP地址
     */
    public static InetAddress getLocalIpAddress() {
        // Walks every interface and each of its addresses, returning the first that is not
        // loopback and whose host text lacks the decoded marker. The result is null when none
        // qualify or listing fails.
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                    inetAddress = inet.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 135))) {
                        return inetAddress;
                    }
                    // Clearing after each rejected address keeps a rejected final candidate from
                    // being returned once both loops end.
                    inetAddress = null;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return inetAddress;
    }


    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 102)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    //===============imsi===================
                    TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 214));

                    // Any exception, including one from a missing service, prints and resets the
                    // result to "".
                    if (mTelephonyMgr.getSubscriberId() != null) {
                        deviceId = mTelephonyMgr.getSubscriberId();
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    deviceId = "";
                }
            }
        }
        return deviceId;
    }


    /**
     * 获取设备类型
     */
    public static String getDeviceType(Context context) {
        // The label rests only on AndroidUtils.isTablet, that is, on the screen-size class and not
        // on any telephony check.
        if (AndroidUtils.isTablet(context)) {
            return StringDecoder2.decode(new byte[]{}, 163);
        } else {
            return StringDecoder.decode(new byte[]{}, 58);
        }
    }


    //获取设备MAC地址
    public static String getMacAddress() {
        // This decoded default survives any failure, such as getLocalIpAddress giving null or the
        // interface having no hardware address.
        String macAddress = StringDecoder.decode(new byte[]{}, 73);
        try {
            NetworkInterface iF = NetworkInterface.getByInetAddress(DeviceInfo.getLocalIpAddress());
            byte[] mac = iF.getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            for (int idx = 0; idx < mac.length; idx++) {
                if (idx != 0) {
                    buf.append(':');
                }
                // Masking with 0xFF turns the signed byte into 0–255, and single digits get a
                // leading zero: bytes {0x0A, 0xFF} become "0a:ff", then "0A:FF" after
                // upper-casing.
                String hex = Integer.toHexString(mac[idx] & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                buf.append(hex);
            }
            macAddress = buf.toString().toUpperCase();
        } catch (Exception e) {
        }
        return macAddress;
    }


    /**
     * 获取手机所有IMEI
     */
    @SuppressLint("HardwareIds")
    public static ArrayList<String> getImeiList(Context context) {
        ArrayList<String> imeilist = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 68)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{69, 72, 103, 88, 101, 82, 119, 61, 10}, 96));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0+
                        // On O and later both slot 0 and slot 1 are queried, so the list always
                        // gets two entries, each an IMEI or else an MEID, and the MEID may be
                        // null. An exception keeps the entries added so far.
                        for (int i = 0; i < 2; i++) {
                            if (telephonyManager.getImei(i) != null) {
                                imeilist.add(telephonyManager.getImei(i));
                            } else {
                                imeilist.add(telephonyManager.getMeid(i));
                            }
                        }
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // Below O at most one entry is added.
                        if (telephonyManager.getDeviceId() != null) {
                            imeilist.add(telephonyManager.getDeviceId());
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return imeilist;
    }
}
