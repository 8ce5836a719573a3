/*
 * Turns an ad request into an on-screen ad view and keeps two id-keyed caches, one of ad
 * containers and one of live views. dispatchNativeAd looks up the request's container and caches
 * it. It then picks a view class from the request's type and, for one type, from its open type and
 * subtype, and hands the view to show. show registers a close callback that drops both cache
 * entries for the id, caches the view, and displays it on the given host or on one the registry
 * creates. The close, click and lookup methods find views only through these caches, so negative
 * ids never reach them; a request with id -1 is instead tracked through nativeSplashView.
 */
package ad.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import ads.view.container.AdContainer;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.AdViewListener;
import app.ui.overlay.BaseOverlayView;
import app.ui.overlay.CloseListener;
import ads.splash.view.BannerView;
import ads.splash.view.InterstitialView;
import ads.splash.view.NativeAdCard;
import ads.splash.view.NativeAdView;
import sdk.platform.ad.nativead.view.NativeFeedAdView;
import ads.splash.view.NativeGifView;
import ads.splash.view.NativeJsonAdView;
import ads.splash.view.NativeMsgView;
import ads.splash.view.SplashAdView;
import ads.splash.view.SplashAdView2;
import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import com.jalvonex.AdSplashActivity;
import ads.sdk.bridge.SdkBridge;
import sdk.platform.common.core.log.Logger2;
import sdk.util.text.codec.strings.StringDecoder;
import sdk.util.text.codec.strings.StringDecoder2;
import sdk.common.internal.text.codec.StringCipher;
import app.sdk.bridge.CodedArgs;
import org.greenrobot.eventbus.EventBus;

/**
 * 原生广告管理
 */
public class NativeAdManager {
    public String TAG = StringDecoder2.decode(new byte[]{}, 217);
    /**
     * Splash view from showNatSplash; each call closes and replaces it, and its close callback
     * clears it only when the request id is -1.
     */
    private SplashAdView nativeSplashView;

    /**
     * 缓存原生广告数据
     */
    private SparseArray<AdContainer> nativeDataArray = new SparseArray<>();

    /**
     * 缓存原生广告界面
     */
    private SparseArray<AdViewListener> nativeViewArray = new SparseArray<>();

    public NativeAdManager() {
    }

    /**
     * 按打开类型和子类型创建广告视图
     */
    private AdViewListener getMsgViewByOpentype(Context context, AdRequest request, MutableAdContainer data) {
        // Returns null for an unmatched open type and for index 5, which starts an activity
        // instead of building a view; openType must be non-null because hashCode is called on it.
        BaseOverlayView msgView = null;
        String openType = request.getOpenType();
        int adSubType = request.getSubType();
        // 先按哈希值匹配类型字符串
        int typeIndex = -1;
        // The hash picks a candidate and equals confirms it, so a different string with a
        // colliding hash still leaves typeIndex at -1 and the method returns null.
        switch (openType.hashCode()) {
            case 3226745:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 77))) {
                    typeIndex = 0;
                }
                break;
            case 108417:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 248))) {
                    typeIndex = 1;
                }
                break;
            case -1396342996:
                if (openType.equals(StringDecoder2.decode(new byte[]{}, 148))) {
                    typeIndex = 2;
                }
                break;
            case -985760068:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 87))) {
                    typeIndex = 3;
                }
                break;
            case 112202875:
                if (openType.equals(StringCipher.decode(new byte[]{}, 134))) {
                    typeIndex = 5;
                }
                break;
        }
        switch (typeIndex) {
            case 0:
                msgView = new NativeFeedAdView(context, data);
                break;

            case 1:
                msgView = new NativeAdView(context, data);
                break;

            case 2:
                // Subtype 5 gives the message view, 6 to 8 the GIF view, and any other value, such
                // as 4 or 9, the card view.
                if (adSubType == 5) {
                    msgView = new NativeMsgView(context, data);
                } else if (adSubType > 5 && adSubType < 9) {
                    msgView = new NativeGifView(context, data);
                } else {
                    msgView = new NativeAdCard(context, data);
                }
                break;

            case 3:
                // Only subtypes 16, 17 and 18 use the second splash view; every other subtype
                // becomes an interstitial.
                if (adSubType == 16 || adSubType == 17 || adSubType == 18) {
                    msgView = new SplashAdView2(context, data);
                } else {
                    msgView = new InterstitialView(context, data);
                }
                break;
            case 5:
                // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
                // non-activity context, such as the Application that dispatchNativeAd passes in;
                // the request id travels as an extra and msgView stays null.
                Intent intent = new Intent(context, AdSplashActivity.class);
                intent.putExtra(sdk.common.internal.text.codec.StringDecoder.decode(new byte[]{}, 253), request.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
        return msgView;
    }

    /**
     * 注册关闭回调并展示广告视图
     */
    private void show(AdRequest request, ViewHost host, AdViewListener view) {
        // The callback only touches the caches; for id -1 nothing was cached, because the put
        // methods ignore negative ids, so it clears nativeSplashView instead.
        view.onAdLoaded(new CloseListener() {
            @Override
            public void onClose() {
                if (request.getId() != -1) {
                    removeBaseNativeView(request.getId());
                    removeNativeData(request.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // Cached before onAdShown so eventCallBack and closeNativeAdById can find the view by id
        // once it is displayed.
        putBaseNativeView(request.getId(), view);
        // A null host falls back to one the registry creates for this request.
        if (host != null) {
            view.onAdShown(host);
        } else {
            view.onAdShown(AdContainerRegistry.getInstance().createViewHost(request));
        }
    }

    /**
     * 关闭广告视图
     */
    public boolean closeEmbeddedAd(AdRequest slot) {
        // Acts only when the registry still returns a request for this slot's id: the slot is
        // detached from it and any cached view for the id is closed. Returns false on every path.
        AdRequest parent = AdContainerRegistry.getInstance().findRequest(slot.getId());
        if (parent != null) {
            parent.removeSubRequest(slot);
            AdViewListener adView = nativeViewArray.get(slot.getId());
            if (adView != null) adView.onAdClosed();
        }
        return false;
    }

    /**
     * Closes the first cached entry whose ad name equals itemCode and that also has a live view;
     * TextUtils.equals treats two nulls as equal. Any exception during the scan is logged and
     * swallowed.
     */
    public void closeNativeAD(String itemCode) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdRequest request = nativeDataArray.valueAt(i).getRequest();
                Logger2.info(StringDecoder2.decode(new byte[]{}, 36),
                        StringDecoder.decode(new byte[]{}, 210) + request.getAdName());
                if (TextUtils.equals(request.getAdName(), itemCode) && nativeViewArray.get(request.getId()) != null) {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, 69),
                            StringDecoder.decode(new byte[]{}, 28) + request.getId());
                    closeNativeAdById(request.getId());
                    // Stops after the first match, so later entries with the same name stay open.
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 110), e);
        }
    }

    /**
     * 关闭广告视图
     */
    public void closeNativeAdById(int id) {
        // Negative or unknown ids give null and do nothing.
        AdViewListener adView = getBaseNativeViewById(id);
        if (adView != null) adView.onAdClosed();
    }

    /**
     * 展示原生广告
     */
    public boolean dispatchNativeAd(AdRequest request, ViewHost host) {
        // Returns true when a view is shown, or when one open type yields no view; it returns
        // false when the container is missing, the type is unknown or no view is built, and those
        // failures after caching remove the cached data again.
        Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 131) + request.getId());
        String adType = request.getType();
        AdContainer data = AdContainerRegistry.getInstance().getAdContainer(request);
        Application context = SdkBridge.getInstance().getApplication();
        // The cast comes before the null check; casting null does not throw, and the null case is
        // rejected just below.
        MutableAdContainer mData = (MutableAdContainer) data;
        String adName = request.getAdName();

        if (data == null) {
            Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 32));
            return false;
        }
        // putNativeData keeps an existing entry, so a repeat dispatch for the same id does not
        // replace the first container.
        putNativeData(request.getId(), data);
        // 先按哈希值匹配类型字符串
        int typeIndex = -1;
        switch (adType.hashCode()) {
            case 115328330:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 161))) {
                    typeIndex = 0;
                }
                break;
            case -1643404568:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 196))) {
                    typeIndex = 1;
                }
                break;
            case 108417:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 68))) {
                    typeIndex = 2;
                }
                break;
        }
        AdViewListener adView;
        switch (typeIndex) {
            case 0:
                adView = new BannerView(context, mData);
                // Banner requests copy one extra into another key and set a second key to a fixed
                // value before showing.
                request.setExtra(StringDecoder2.decode(new byte[]{}, 244),
                        request.getExtra(StringDecoder.decode(new byte[]{}, 119)));
                request.setExtra(StringDecoder.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 6));
                break;
            case 1:
                adView = new SplashAdView(context, mData);
                break;
            case 2:
                adView = getMsgViewByOpentype(context, request, mData);
                // For this one open type a null view returns true at once, with no error report,
                // no event and no cache cleanup, so the data stays cached.
                if (adView == null && sdk.common.internal.text.codec.StringDecoder.decode(new byte[]{}, 107).equals(request.getOpenType())) {
                    return true;
                }
                break;
            default:
                request.reportError(StringDecoder.decode(new byte[]{}, 204),
                        StringDecoder2.decode(new byte[]{}, 142) + adName);
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 233) + adName);
                removeNativeData(request.getId());
                return false;
        }
        if (typeIndex == 2) {
            // Only this type posts event code 21, carrying "true" or "false" for whether a view
            // was built.
            EventBus.getDefault().post(new CodedArgs(21, String.valueOf(adView != null)));
        }
        // Only reachable from type 2, because the banner and splash branches always construct a
        // view.
        if (adView == null) {
            request.reportError(StringDecoder.decode(new byte[]{}, 236),
                    StringDecoder.decode(new byte[]{}, 223));
            Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 242));
            removeNativeData(request.getId());
            return false;
        }
        show(request, host, adView);
        return true;
    }

    /**
     * Only event type 1 acts, forwarding a click to the cached view; other event types and missing
     * views do nothing.
     */
    public void eventCallBack(int requestId, int eventType, Object data) {
        AdViewListener adView = nativeViewArray.get(requestId);
        if (eventType == 1 && adView != null) {
            adView.onClick();
        }
    }

    /**
     * 获取缓存中原生广告界面
     */
    public AdViewListener getBaseNativeViewById(int id) {
        // SparseArray.get returns null for a missing key, so unknown and negative ids both give
        // null.
        if (id >= 0) {
            return nativeViewArray.get(id);
        } else {
            return null;
        }
    }

    /**
     * 获取缓存中广告数据
     */
    public Object getNativeDataById(int id) {
        // Same rule as the view lookup: negative or missing ids return null.
        if (id >= 0) {
            return nativeDataArray.get(id);
        } else {
            return null;
        }
    }

    public boolean openEmbeddedAd(AdContainer data, ViewHost host) {
        // present turns true only after show returns, so any Throwable, including a null container
        // or a failed cast, is printed and yields false.
        boolean present = false;
        try {
            AdRequest request = data.getRequest();
            AdViewListener adView = new NativeJsonAdView(SdkBridge.getInstance().getApplication(), (MutableAdContainer) data);
            show(request, host, adView);
            present = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return present;
    }

    /**
     * 缓存原生广告界面
     */
    public void putBaseNativeView(int id, AdViewListener view) {
        // Negative ids such as -1 are never cached; an existing view for the same id is replaced.
        if (id >= 0) nativeViewArray.put(id, view);
    }

    /**
     * 缓存原生广告数据
     */
    public void putNativeData(int id, Object data) {
        // The first container for an id wins until removeNativeData runs; non-container data makes
        // the cast throw ClassCastException.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdContainer) data);
        }
    }

    /**
     * 移除原生广告界面
     */
    public void removeBaseNativeView(int id) {
        if (id >= 0) nativeViewArray.remove(id);
    }

    /**
     * 移除缓存中广告数据
     */
    public void removeNativeData(int id) {
        Logger2.info(TAG, StringDecoder2.decode(new byte[]{}, 80));

        // Removal is logged with the size before and after; a missing id is only logged, so
        // removing twice, from the close callback and from an error path, has no further effect.
        if (nativeDataArray.get(id) != null) {
            Logger2.info(TAG, StringDecoder2.decode(new byte[]{}, 224) + id
                    + StringDecoder.decode(new byte[]{}, 123) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger2.info(TAG, StringDecoder2.decode(new byte[]{}, 95) + nativeDataArray.size());
            return;
        }
        Logger2.info(TAG, StringDecoder.decode(new byte[]{}, 78) + id);
    }

    public void showNatSplash(AdContainer data) {
        // Closing the previous splash view first keeps at most one tracked; the new one is always
        // shown on a registry-created host.
        if (nativeSplashView != null) nativeSplashView.onAdClosed();
        AdRequest request = data.getRequest();
        nativeSplashView = new SplashAdView(SdkBridge.getInstance().getApplication(), (MutableAdContainer) data);
        show(request, AdContainerRegistry.getInstance().createViewHost(request), nativeSplashView);
    }

}
