package ad.feed.mi;

import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.NativeAdDispatcher;
import ad.mediation.base.adapter.ViewHost;
import ads.sdk.bridge.SdkBridge;
import ads.view.container.MutableAdContainer;

/**
 * Native (self-rendered) ads: the request's own data is the ad, shown through the native ad views.
 */
public class FeedAdManager {

    public boolean init(String... args) {
        return true;
    }

    public void handleItem(AdRequest request) {
        request.attachAdView(new MutableAdContainer(SdkBridge.getInstance().getApplication(), request));
    }

    public void route(AdRequest request, ViewHost host) {
        NativeAdDispatcher.getInstance().dispatchNativeAd(request, host);
    }

    public void show(AdRequest request) {
        route(request, null);
    }

    public void handleAction(AdRequest request) {
        NativeAdDispatcher.getInstance().closeNativeAdById(request.getId());
    }

    public void destroyAd(AdRequest request) {
        NativeAdDispatcher.getInstance().removeNativeData(request.getId());
    }
}
