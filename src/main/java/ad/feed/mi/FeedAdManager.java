/*
 * Connects ad requests to the native-ad dispatcher. handleItem copies a request's loaded
 * AdContainer from AdContainerRegistry into the dispatcher under the request id and marks the
 * request loaded. The other methods show, close or drop that entry by the same id. init must run
 * before any other method, since each of them uses dispatcher.
 */
package ad.feed.mi;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.NativeAdDispatcher;
import ad.mediation.base.adapter.ViewHost;
import ads.view.container.AdContainer;

/**
 * The router's native ads: a loaded ad's data is handed to the native ad views, which show, click and close it.
 */
public class FeedAdManager {
    public NativeAdDispatcher dispatcher;

    public void init() {
        dispatcher = NativeAdDispatcher.getInstance();
    }

    public void handleItem(AdRequest request) {
        AdContainer data = AdContainerRegistry.getInstance().getAdContainer(request);
        // With no container for this request, the request is marked failed and nothing is handed
        // to the dispatcher.
        if (data == null) {
            request.reportError("load", "no native ad data");
            return;
        }
        dispatcher.putNativeData(request.getId(), data);
        request.onLoaded();
    }

    public void show(AdRequest request) {
        dispatcher.dispatchNativeAd(request, null);
    }

    public void route(AdRequest request, ViewHost host) {
        dispatcher.dispatchNativeAd(request, host);
    }

    public void handleAction(AdRequest request) {
        dispatcher.closeNativeAdById(request.getId());
    }

    public void destroyAd(AdRequest request) {
        dispatcher.removeNativeData(request.getId());
    }
}
