/*
 * Classifies the active connection and answers network questions from that. getNetworkType2 yields
 * 0 for no connection, -1 for unmetered, or the telephony network type; netStateFromType maps that
 * code to a NetState, on which getNetState, isWifi, getNetStateName and isAllowedForNetwork build.
 * Separately it finds the first non-loopback IPv4 address of the device's interfaces, optionally
 * Base64-encoded, and reads a five-character prefix of the subscriber ID.
 */
package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import codec.strings.StringDecoder;
import codec.strings.StringDecoderA;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class NetUtils {
    /**
     * Each connected state is checked against its own AdNetType predicate with the same flag, and
     * NONE or any unlisted state gives false; a metered LTE link (type 13), for example, becomes
     * MN4G and is decided by is4GAllowed.
     */
    public static boolean isAllowedForNetwork(Context context, int allowedNetFlag){
        NetState netState = getNetState(context);
        if(netState == NetState.NONE){
            return false;
        }else if(netState == NetState.WIFI){
            return AdNetType.isWifiAllowed(allowedNetFlag);
        }else if(netState == NetState.MN2G){
            return AdNetType.is2GAllowed(allowedNetFlag);
        }else if(netState == NetState.MN3G){
            return AdNetType.is3GAllowed(allowedNetFlag);
        }else if(netState == NetState.MN4G){
            return AdNetType.is4GAllowed(allowedNetFlag);
        }else{
            return false;
        }
    }
    
    public static String getEncodedLocalIp(){
        String ip = getLocalIpAddress();
        if(TextUtils.isEmpty(ip)){
            return null;
        }
        
        String encodedIp = "";
        try {
            encodedIp = Base64.encodeToString(ip.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {

        }
        return encodedIp;
    }
    
	public static NetState getNetState(Context context) {
	    return netStateFromType(getNetworkType2(context));
    }
	public static boolean probeNetState(Context context) {
        NetUtils.getNetState(context);
        return true;
	}
	public static NetState netStateFromType(int networType){
		switch(networType){
		// -1 marks an unmetered connection, see getNetworkType2
		case -1:
			return NetState.WIFI;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return NetState.MN2G;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return NetState.MN3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return NetState.MN4G;
		// Unlisted codes, including the 0 that getNetworkType2 returns when offline or on error,
		// map to NONE.
		default:
			return NetState.NONE;
		}
	}
	public static String getNetStateName(Context context){
	    return NetUtils.getNetState(context).name();
	}
	
	public static String getOperatorCode(Context context){
	    String operator = null;
	    try{
	        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoderA.decode(new byte[]{}, 24));
	        String imsi = telephonyManager.getSubscriberId();
	        // The result is the first five characters of the subscriber ID, or null when it is
	        // empty, shorter than five, or any call throws, for example without the needed
	        // permission.
	        if(!TextUtils.isEmpty(imsi) && imsi.length() >= 5){
	            operator = imsi.substring(0, 5);
	        }
	    }catch(Exception e){
	        
	    }
	    return operator;
	}
	
    public static int getNetworkType2(Context context){
		try{
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecoderA.decode(new byte[]{}, 250));
			NetworkInfo network = connManager.getActiveNetworkInfo();
			// An absent or disconnected active network gives 0, which netStateFromType turns into
			// NONE; any exception also ends in 0.
			if(network == null || !network.isConnectedOrConnecting()){
				return 0;
			}
			// an unmetered connection is reported as -1
			if(Build.VERSION.SDK_INT >= 16){
			    // On API 16 and above only meteredness counts, so a metered Wi-Fi connection falls
			    // through to the telephony type below; older releases test for the Wi-Fi type
			    // instead.
			    if(!connManager.isActiveNetworkMetered()){
	                return -1;
	            }
			}else{
			    if(network.getType() == ConnectivityManager.TYPE_WIFI){
			        return -1;
			    }
			}
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 27));
			// This is the cellular data network type, one of the TelephonyManager.NETWORK_TYPE_
			// constants.
			return telephonyManager.getNetworkType();
        }catch(Exception e){}
        
		return 0;
	}
	/**
	 * 获得本地IP地址
	 * @return 本地IP地址
	 */
	public static String getLocalIpAddress(){
	    // Walks interfaces in enumeration order and returns the first interface's first
	    // non-loopback IPv4 address as dotted text, or null if no interface has one or anything
	    // throws.
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            List<InetAddress> inetAddresses = Collections.list(intf.getInetAddresses());
	            String address = null;
	            for (InetAddress inetAddress : inetAddresses) {
	                // first non-loopback IPv4 address
	                if (!inetAddress.isLoopbackAddress() &&inetAddress instanceof Inet4Address) {
	                    address = inetAddress.getHostAddress();
	                    break;
	                }
	            }

	            // Interfaces holding only loopback or IPv6 addresses are skipped.
	            if (address == null) {
	                continue;
	            }
	            return address;
	        }
	    } catch (Exception e) {

	    }
	    return null;
	}
	
    public static boolean isWifi(Context context) {
        NetState netState = NetUtils.getNetState(context);
        return NetState.WIFI.equals(netState);
    }
}
