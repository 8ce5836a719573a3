/*
 * Loads one feed ad for a placement, gets its image and video onto local storage, and reports each
 * stage to a FeedAd.FeedLoadListener. loadAd resets the two cache flags and sends a request
 * payload to the dispatcher. Its callback keeps the first returned ad, reports request success,
 * and hands the ad to prepareAssets. prepareAssets either reuses local paths already in the shared
 * media cache or starts downloads. Resource-cached is reported once both flags are true, and a
 * failed download of either asset reports a load failure instead. Rendering and view creation go
 * through FeedAdRenderer, using the adInfo stored by the last successful request.
 */
package ad.feed.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.queue.AdLoadCallback;
import app.cache.download.CacheLoader;
import app.cache.download.ImageCache;
import app.error.AdError;
import app.net.json.JsonPayload;
import app.network.dispatch.RequestDispatcher;
import app.util.AppLog;
import app.quaviren.ThreadUtils;
import text.codec.StringDecoder;
import text.codec.StringDecoder2;

import java.util.List;

public class BannerAdLoader {

    /**
     * Set by loadAd; every notify method does nothing while this is null.
     */
    public FeedAd.FeedLoadListener loadListener;
    public BaseAdInfo adInfo;
    public FeedAdRenderer adView;
    public CacheLoader mediaCache;
    public MediaCacheCallback mediaCacheCallback;
    /**
     * An asset counts as cached once its local path is known or the ad has no such asset, and both
     * flags must be true before resource-cached is reported.
     */
    public boolean imageCached = false;
    public boolean videoCached = false;

    // 媒体资源缓存的监听器
    public class MediaCacheCallback implements CacheLoader.ImageCacheListener {
        @Override
        public void onFail(String url) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 29) + url);
            // A failure for an unrelated url is only logged; a failure for this ad's image or
            // video posts ERROR_3000 and detaches the callback so no later events reach it.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                mediaCache.removeListener(this);
                mediaCacheCallback = null;
            }
        }

        @Override
        public void onSuccess(String url) {
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 20));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageCached = true;
                    adInfo.setImgLocalPath(mediaCache.getLocalPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoCached = true;
                    adInfo.setVideoLocalPath(mediaCache.getLocalPath(url));
                }
            }

            // Runs even for unrelated urls, which has no effect unless both flags are already
            // true.
            tryCompleteLoad();
        }
    }

    public BannerAdLoader() {
        imageCached = false;
        videoCached = false;
        mediaCache = ImageCache.getInstance();
        adView = new FeedAdRenderer();
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * Posted to the main thread so the listener runs there whichever thread finished the download.
     */
    public final void postResourceCached() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    /**
     * After reporting, the callback is detached and cleared, so a later cacheUrl registers a fresh
     * one.
     */
    public final void tryCompleteLoad() {
        if (imageCached && videoCached) {
            postResourceCached();
            // 图片已缓存好
            mediaCache.removeListener(mediaCacheCallback);
            mediaCacheCallback = null;
        }
    }

    public final void notifyLoadFailed(AdError error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    public final void postLoadFailed(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public void releaseAdView() {
        if (adView != null) {
            adView.release();
        }
    }

    /**
     * Registers at most one callback, which is shared when both the image and the video need
     * downloading.
     */
    public final void cacheUrl(String url) {
        if (mediaCacheCallback == null) {
            mediaCacheCallback = new MediaCacheCallback();
            mediaCache.addListener(mediaCacheCallback);
        }

        mediaCache.load(url);
    }

    public View getAdView() {
        if (adView != null) {
            return adView.createView(adInfo);
        }

        return null;
    }

    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener listener) {
        adView.render(activity, container, adInfo, listener);
    }

    /**
     * Example: an image ad whose image is already cached takes its local path, gets videoCached
     * from the non-video branch, and reports cached at once. A video ad with nothing cached starts
     * two loads, and completion then comes only from onSuccess.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {

        String imgUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String localPath = mediaCache.getLocalPath(imgUrl);
            if (TextUtils.isEmpty(localPath)) {
                AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 225));
                cacheUrl(imgUrl);
            } else {
                AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 237));
                adInfo.setImgLocalPath(localPath);
                imageCached = true;
            }
        } else {
            imageCached = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String localPath = mediaCache.getLocalPath(videoUrl);
            if (TextUtils.isEmpty(localPath)) {
                AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 81));
                cacheUrl(videoUrl);
            } else {
                AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 94));
                adInfo.setVideoLocalPath(localPath);
                videoCached = true;
            }
        } else {
            videoCached = true;
        }

        tryCompleteLoad();
    }

    public void setAdViewVisible(boolean visible) {
        adView.setVisible(visible);
    }

    public final void onAdInfoLoaded(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // Called directly, before any cached report is posted to the main thread, so request
        // success reaches the listener first.
        notifyRequestSuccess();
        prepareAssets(adInfo);
    }


    /** 请求广告
     * @param placementId 广告位 ID
     * @param listener 事件回调
     */
    public void loadAd(String placementId, FeedAd.FeedLoadListener listener) {
        AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 186));
        loadListener = listener;
        // Cleared so flags left over from an earlier ad don't count toward this one.
        imageCached = false;
        videoCached = false;

        JsonPayload jsonPayload = new JsonPayload();
        jsonPayload.version = 1;
        jsonPayload.label = placementId;

        jsonPayload.handler = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                // A null or empty list is reported as ERROR_2001 without being posted to the main
                // thread.
                if (adList == null || adList.size() == 0) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                } else {
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 167));
                    // Only the first ad is used; any others are ignored.
                    onAdInfoLoaded(adList.get(0));
                }
            }

            @Override
            public void onFailure(AdError error) {
                AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 250) + error.getCode());
                notifyLoadFailed(error);
            }
        };

        // The result comes back through the handler set on the payload.
        RequestDispatcher.getInstance().onRequest(jsonPayload);
    }
}
