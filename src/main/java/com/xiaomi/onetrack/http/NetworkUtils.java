/*
 * Answers two questions about the device's active network through the platform
 * ConnectivityManager: whether any connection is up or coming up, and which kind of link it is.
 * isNetworkConnected and getNetworkState simply forward to isNetworkAvailable and getNetworkType.
 * The availability check takes its Context from AppContext, while the type check uses the one the
 * caller passes. Both catch every exception and log it, then fall back to false or UNKNOWN instead
 * of throwing.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.core.internal.codec.decoder.StringDecoder;
import stringguard.core.internal.codec.decoder.StringDecoder2;

public class NetworkUtils {
    private static final String tag = null;
    private static final int CODE_16  = 16;
    private static final int CODE_17  = 17;
    private static final int CODE_18  = 18;
    private static final int CODE_19  = 19;
    private static final int CODE_20  =20;
    /**
     * The lint suppression covers the getActiveNetworkInfo call, which needs the network-state
     * permission at runtime.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        boolean connected = false;
        Context context = AppContext.getContext();
        // Without an application context the method returns false and never queries the system
        // service.
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 30))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // A network that is still connecting counts as available here, unlike
                    // getNetworkType, which requires isConnected.
                    connected = activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Any failure while reading the network is only logged at debug level, so the
                // result stays false.
                Logger2.debug(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 106));
            }
        }
        return connected;
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static OneTrack.NetType getNetworkState(Context context) {
        return getNetworkType(context);
    }

    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 130))).getActiveNetworkInfo();
            // A null or not yet connected network goes to the else branch and maps straight to
            // NOT_CONNECTED.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; type 9
                // further down is TYPE_ETHERNET.
                if (activeNetworkInfo.getType() == 1) {
                    return OneTrack.NetType.WIFI;
                }
                if (activeNetworkInfo.getType() == 0) {
                    // Mobile subtypes are TelephonyManager network type codes grouped by
                    // generation. For example, subtype 13 (LTE) gives MOBILE_4G and 20 (NR) gives
                    // MOBILE_5G, while any unlisted code gives UNKNOWN.
                    switch (activeNetworkInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                        case 16:
                            return OneTrack.NetType.MOBILE_2G;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            return OneTrack.NetType.MOBILE_3G;
                        case 13:
                        case 18:
                        case 19:
                            return OneTrack.NetType.MOBILE_4G;
                        case CODE_20:
                            return OneTrack.NetType.MOBILE_5G;
                        default:
                            return OneTrack.NetType.UNKNOWN;
                    }
                } else if (activeNetworkInfo.getType() == 9)
                    return OneTrack.NetType.ETHERNET;
            } else {
                return OneTrack.NetType.NOT_CONNECTED;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 135), e);
        }
        // Reached after an exception, or for a connected network whose type is neither Wi-Fi,
        // mobile nor Ethernet.
        return OneTrack.NetType.UNKNOWN;
    }
}
