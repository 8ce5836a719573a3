/*
 * Loads a splash ad for a code id and shows it in a caller-supplied container. loadAndShow stores
 * the container and listener, then dispatches a request whose callback passes the returned ads to
 * handleAdList. The first ad's image is taken from the image cache if already stored, otherwise an
 * ImageCallback waits for the cache to download it. A ready image leads to renderAd, and a failure
 * at any step reaches the listener through notifyLoadFailed.
 */
package app.splash.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.util.AppLog;
import app.quaviren.ThreadUtils;
import app.error.AdError;
import app.ads.queue.AdLoadCallback;
import app.net.json.JsonPayload;
import app.network.dispatch.RequestDispatcher;
import app.cache.download.ImageCache;
import app.cache.download.CacheLoader;
import textcodec.runtime.core.decoder.impl.StringDecoder;
import textcodec.runtime.core.decoder.impl.StringDeobfuscator;

import java.util.List;

public class SplashAdController {

    public ViewGroup container;

    public SplashAdRenderer adRequester = new SplashAdRenderer();

    public CacheLoader imageCache = ImageCache.getInstance();

    public SplashAd.SplashAdListener adListener;

    public ImageCallback imageCallback;

    /**
     * Bound to one ad, so the URL check turns results for any other image into no-ops.
     */
    public class ImageCallback implements CacheLoader.ImageCacheListener {

        public BaseAdInfo adInfo;

        public ImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFail(String url) {
            AppLog.error(StringDeobfuscator.decode(new byte[]{}, 24), StringDeobfuscator.decode(new byte[]{}, 213) + url);
            // 判断不是当前请求的广告图片，则不处理。
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            // Only a failure for this ad's own image ends the load with ERROR_3000; the listener
            // is then removed so later cache events no longer reach this instance.
            handleRequestError(new AdError(MimoAdError.ERROR_3000));
            // 释放回调
            imageCache.removeListener(this);
            imageCallback = null;
        }

        @Override
        public void onSuccess(String url) {
            AppLog.info(StringDecoder.decode(new byte[]{}, 29));
            // 判断不是当前请求的广告图片，则不处理。
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            // 把图片加载广告数据中
            adInfo.setImgLocalPath(imageCache.getLocalPath(url));
            // 进行渲染
            renderAd(adInfo);
            // 释放回调
            imageCache.removeListener(this);
            imageCallback = null;
        }
    }

    /**
     * A non-empty cached path renders at once on the calling thread; otherwise the callback is
     * registered before load is called, so it is already listening when the cache reports the
     * result.
     */
    public final void prepareAdImage(BaseAdInfo adInfo) {
        // 判断缓存内是否存在
        String imageUrl = adInfo.getAssetImageUrl();
        String imgLocalPath = imageCache.getLocalPath(imageUrl);
        if (!TextUtils.isEmpty(imgLocalPath)) {
            AppLog.info(StringDecoder.decode(new byte[]{}, 32));
            adInfo.setImgLocalPath(imgLocalPath);
            renderAd(adInfo);
        } else {
            AppLog.info(StringDecoder.decode(new byte[]{}, 90));
            // 注册回调
            ImageCallback callback = new ImageCallback(adInfo);
            imageCache.addListener(callback);
            // 通知缓存器进行加载
            imageCache.load(imageUrl);
        }
    }

    /**
     * onAdLoaded is sent before show, so the listener hears of the load before rendering starts; a
     * null listener is still handed to show.
     */
    public final void renderAd(BaseAdInfo info) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        adRequester.show(info, container, adListener);
    }

    public final void handleRequestError(AdError adError) {
        notifyLoadFailed(adError);
    }

    public void destroy() {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 168));
        if (adRequester != null) {
            adRequester.destroy();
        }
    }

    /**
     * Logs the code and message, then forwards both to the listener if one is set; with no
     * listener the error is only logged.
     */
    public final void notifyLoadFailed(AdError adError) {
        String error = StringDecoder.decode(new byte[]{}, 149) + adError.getCode() + StringDeobfuscator.decode(new byte[]{}, 102) + adError.getMessage();
        AppLog.error(StringDecoder.decode(new byte[]{}, 233), error);
        if (adListener != null) {
            adListener.onAdLoadFailed(adError.getCode(), adError.getMessage());
        }
    }

    /**
     * The container is cleared on the main thread, which may happen after this method returns; the
     * listener is assigned before the request is dispatched so the callbacks below can reach it.
     */
    public void loadAndShow(ViewGroup container, String codeId, SplashAd.SplashAdListener splashAdListener) {
        AppLog.info(StringDecoder.decode(new byte[]{}, 8));
        this.container = container;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdController.this.container.removeAllViews();
            }
        });
        this.adListener = splashAdListener;
        // 数据请求部分
        JsonPayload adParams = new JsonPayload();
        // request参数
        adParams.version = 1;
        // 广告id
        adParams.label = codeId;

        adParams.handler = new AdLoadCallback() {

            @Override
            public void onSuccess(List<BaseAdInfo> arrayList) {
                AppLog.debug(StringDeobfuscator.decode(new byte[]{}, 242), StringDeobfuscator.decode(new byte[]{}, 135));
                handleAdList(arrayList);
            }

            @Override
            public void onFailure(AdError adError) {
                AppLog.error(StringDeobfuscator.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 111) + adError.getCode());
                notifyLoadFailed(adError);
            }
        };
        RequestDispatcher.getInstance().onRequest(adParams);
    }

    /**
     * Only the first ad in the list is used; a null or empty list fails with ERROR_2001.
     */
    public final void handleAdList(List<BaseAdInfo> mBaseAdInfo) {
        if (mBaseAdInfo != null && mBaseAdInfo.size() != 0) {
            prepareAdImage(mBaseAdInfo.get(0));
        } else {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
        }
    }
}
