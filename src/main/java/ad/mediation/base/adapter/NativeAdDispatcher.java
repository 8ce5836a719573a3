/*
 * A lazily created, shared facade over one NativeAdManager for native and embedded ads. Every
 * public method first checks nativeSdk for null, forwards the call inside a try block and catches
 * any Throwable. In that case it returns false, null or nothing, so callers never see an exception
 * from the manager. If the manager constructor throws, nativeSdk stays null and every call returns
 * its default. getInstance creates the instance on its first call without any locking.
 */
package ad.mediation.base.adapter;

import ad.guard.strings.codec.runtime.StringDecoder;
import ads.view.container.AdContainer;
import ad.nativead.manager.NativeAdManager;
import ad.mediation.common.util.log.Logger2;

public class NativeAdDispatcher {
    public static String TAG = "NativeDispachProxy";
    public static NativeAdDispatcher instance;
    public NativeAdManager nativeSdk = null;

    public NativeAdDispatcher() {
        // The failure is caught so that creating the dispatcher always succeeds, leaving nativeSdk
        // null.
        try {
            nativeSdk = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取实例
    public static NativeAdDispatcher getInstance() {
        if (instance == null) {
            instance = new NativeAdDispatcher();
        }
        return instance;
    }

    /**
     * 分发原生广告, 结果总是返回 false
     */
    public boolean dispatchNativeAd(AdRequest adRequest, ViewHost listener) {
        if (nativeSdk != null) {
            try {
                nativeSdk.dispatchNativeAd(adRequest,listener);
            } catch (Throwable th) {
                // The log line is a decoded prefix followed by the exception message.
                Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 214) + th.getMessage());
                th.printStackTrace();
            }
        }
        // The manager's outcome is not passed on, so callers cannot learn from this value whether
        // dispatch worked.
        return false;
    }

    /**
     * 关闭原生广告
     */
    public void closeNativeAd(String adId ) {
        if (nativeSdk != null) {
            try {
                // Failures while closing are swallowed without logging.
                nativeSdk.closeNativeAD(adId);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * 放置广告原生数据
     */
    public void putNativeData(int id, Object ad ) {
        if (nativeSdk != null) {
            try {
                nativeSdk.putNativeData(id,ad);
            } catch (Throwable th) {
            }
        }
    }

    public boolean closeEmbeddedAd(AdRequest request){
        if (nativeSdk != null) {
            try {
                // This returns the manager's answer, and false on an exception or a missing
                // manager.
                return nativeSdk.closeEmbeddedAd(request);
            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void eventCallBack(int hash){
        if (nativeSdk != null) {
            try {
                // The hash identifies the ad, and the event arguments are fixed at 1 and null.
                nativeSdk.eventCallBack(hash, 1, null);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * 通过hash关闭广告
     * @param hash
     */
    public void closeNativeAdById( int hash ){
        if (nativeSdk != null) {
            try {
                nativeSdk.closeNativeAdById(hash);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }


    /**
     * 打开嵌入式广告
     */
    public boolean openEmbeddedAd(AdContainer adContainer, ViewHost listenerHolder) {
        if (nativeSdk != null) {
            try {
                // Any failure while opening is reported only as false, with no log.
                return nativeSdk.openEmbeddedAd(adContainer,listenerHolder);
            } catch (Throwable th) {
                return false;
            }
        }
        return false;
    }

    /**
     * 通过ID 获取 广告数据
     */
    public Object getNativeDataById(final int id ) {
        if (nativeSdk != null) {
            try {
                // A null result can mean a missing manager, a caught failure, or no data for this
                // id.
                return nativeSdk.getNativeDataById(id);
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 通过ID 移除 广告数据
     */
    public void removeNativeData(final int id ) {
        // Logging happens before the null check, so it runs even when there is no manager.
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 225));
        if (nativeSdk != null) {
            try {
                nativeSdk.removeNativeData(id);
            } catch (Throwable th) {
            }
        }
    }



}
