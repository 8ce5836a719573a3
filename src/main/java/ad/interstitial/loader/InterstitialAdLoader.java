/*
 * Loads one interstitial ad and gets its image, video and icon files ready. loadAd clears three
 * readiness flags and sends a request; its callback passes the returned list to processAdList,
 * which runs on a background executor. The first ad takes one of two asset paths, depending on a
 * template-type test. Each asset is either found in the shared cache, which sets its flag, or
 * downloaded through a single lazily registered listener. completeIfReady runs after each path and
 * after each successful download; when all three flags are true it grabs a video frame, reports
 * success on the main thread and detaches the listener.
 */
package ad.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.util.AppLog;
import app.util.ThreadPools;
import app.quaviren.ThreadUtils;
import app.util.BitmapBlur;
import app.util.ViewDimensionResolver;
import app.util.TemplateTypeUtils;
import app.error.AdError;
import app.util2.ApkUtils;
import app.track.broadcast.AnalyticsTracker;
import app.ads.queue.AdLoadCallback;
import app.net.json.JsonPayload;
import app.network.dispatch.RequestDispatcher;
import app.cache.download.CacheLoader;
import app.cache.download.ImageCache;

import textcodec.runtime.support.decode.core.StringDecoder;
import textcodec.runtime.support.decode.core.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    /**
     * Readiness flags that completeIfReady requires to be all true. Assets an ad does not need are
     * set true up front, so only real downloads keep a flag false.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * Shared cache instance. An empty result from getLocalPath means the URL is not cached yet and
     * has to be loaded.
     */
    public final CacheLoader resourceCache = ImageCache.getInstance();
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();
    public BaseAdInfo adInfo;
    /**
     * Created and registered by the first requestResource call of a load. It is removed and nulled
     * on completion or on a matching failure, so the next load registers a fresh one.
     */
    public ResourceCallback resourceListener;
    public InterstitialAd.InterstitialAdLoadListener adLoadListener;
    /**
     * Only prepareTemplateAssets assigns this; on the other asset path it keeps whatever value it
     * already had, null before any template load.
     */
    public InterstitialTemplateType templateType;
    /**
     * Frame produced by extractVideoFrame during completion and handed to uiControllerNew by
     * showAd before it is shown.
     */
    public Bitmap videoFrame;

    public void loadAd(String upId, InterstitialAd.InterstitialAdLoadListener listener) {
        AdLoadCallback adLoadCallback = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adInfoList) {
                processAdList(adInfoList);
            }

            @Override
            public void onFailure(AdError error) {
                notifyLoadFailed(error);
            }
        };

        // The flags are reset before the request so readiness left over from an earlier ad cannot
        // make the new one complete early.
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.adLoadListener = listener;
        // The request card carries version 1 and the upId as its label; the dispatcher reports the
        // result to its handler.
        JsonPayload card = new JsonPayload();
        card.version = 1;
        card.label = upId;
        card.handler = adLoadCallback;

        RequestDispatcher.getInstance().onRequest(card);
    }

    /**
     * Runs the list handling on the scheduled executor rather than the caller's thread; only the
     * first ad in the list is used.
     */
    public final void processAdList(final List<BaseAdInfo> adInfoList) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // An empty or null list, or a null first element, ends the load with a 2001 error
                // posted to the main thread.
                if (adInfoList == null || adInfoList.size() == 0) {
                    dispatchErrorAsync(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo adInfo = adInfoList.get(0);
                if (adInfo == null) {
                    dispatchErrorAsync(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                // Request success is reported before any asset is checked, so the listener hears
                // it even if a download fails later.
                onRequestSuccess();
                reportDspWeight(adInfo);
                // The same isOutOfRangeKey test decides the controller in showAd, so assets
                // prepared here match the UI used later.
                if (ViewDimensionResolver.isOutOfRangeKey(adInfo.getTemplateType())) {
                    prepareTemplateAssets(adInfo);
                } else {
                    prepareAssets(adInfo);
                }
            }
        });
    }

    public final void prepareAssets(BaseAdInfo adInfo) {
        // adInfo must be stored before requestResource runs, because the ResourceCallback it
        // creates captures this field.
        this.adInfo = adInfo;
        String imgUrl = adInfo.getAssetImageUrl();
        String localPath = resourceCache.getLocalPath(imgUrl);
        if (!TextUtils.isEmpty(localPath)) {
            AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 11));
            adInfo.setImgLocalPath(localPath);
            imageReady = true;
        } else {
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 5));
            requestResource(imgUrl);
        }
        // Video and icon are checked only for video ads; any other ad marks both ready, so a
        // non-video ad with a cached image completes right away without registering a listener.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoPath = resourceCache.getLocalPath(videoUrl);
            if (!TextUtils.isEmpty(videoPath)) {
                AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 4));
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            } else {
                AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 86));
                requestResource(videoUrl);
            }
            String iconUrl = adInfo.getIconUrl();
            // An ad with no icon URL counts its icon as ready instead of waiting for a download
            // that will never happen.
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = resourceCache.getLocalPath(iconUrl);
                if (TextUtils.isEmpty(iconPath)) {
                    AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 94));
                    requestResource(iconUrl);
                } else {
                    AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 194));
                    adInfo.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }
        // Called even while downloads are pending; it does nothing until ResourceCallback has set
        // the missing flags.
        completeIfReady();
    }

    public final void prepareTemplateAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // templateType must be set before the icon check below and before extractVideoFrame reads
        // it during completion.
        this.templateType = InterstitialTemplateType.typeOf(adInfo);
        String imgUrl = adInfo.getAssetImageUrl();
        String localPath = resourceCache.getLocalPath(imgUrl);
        if (!TextUtils.isEmpty(localPath)) {
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 79));
            adInfo.setImgLocalPath(localPath);
            imageReady = true;
        } else {
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 127));
            requestResource(imgUrl);
        }
        // On this path the icon depends on the template's needs rather than on the ad being a
        // video.
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = resourceCache.getLocalPath(iconUrl);
                if (TextUtils.isEmpty(iconPath)) {
                    AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 231));
                    requestResource(iconUrl);
                } else {
                    AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 225));
                    adInfo.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoPath = resourceCache.getLocalPath(videoUrl);
            if (TextUtils.isEmpty(videoPath)) {
                AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 101));
                requestResource(videoUrl);
            } else {
                AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 226));
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        completeIfReady();
    }

    public final void completeIfReady() {
        if (imageReady && videoReady && iconReady) {
            videoFrame = extractVideoFrame();
            notifyLoadSuccess();
            // Detaching the listener after success keeps later cache events away from this loader;
            // nulling it makes the next requestResource register a new one.
            resourceCache.removeListener(resourceListener);
            resourceListener = null;
        }
    }

    /**
     * Returns null unless the template is GH, default GH or a cd template and the local video file
     * exists.
     */
    public final Bitmap extractVideoFrame() {
        if (templateType != InterstitialTemplateType.TEMPLATE_GH && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH && !TemplateTypeUtils.isCdTemplate(adInfo)) {
            return null;
        }
        String videoPath = adInfo.getVideoLocalPath();
        if (!ApkUtils.fileExists(videoPath)) {
            return null;
        }
        Bitmap frameBitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // GH templates use a blurred first frame, the others the frame at the end of the video
            if (templateType != InterstitialTemplateType.TEMPLATE_GH && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // The duration is reported in milliseconds while getFrameAtTime takes
                // microseconds, hence the factor of 1000; a duration of "15000" gives 15,000,000
                // µs. If parsing fails, duration stays 0 and the first frame is taken.
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = 0;
                try {
                    duration = Long.parseLong(durationStr);
                } catch (Exception ignored) {
                }
                // OPTION_CLOSEST_SYNC returns the sync frame nearest the requested time, which may
                // not be the exact last frame.
                frameBitmap = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 40));
            } else {
                frameBitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // The frame at time 0 is blurred before it is stored.
                frameBitmap = BitmapBlur.blur(frameBitmap);
                AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 27));
            }
            retriever.release();
        } catch (Exception e) {
        }
        // Any exception during extraction is swallowed, so the result is null or the last frame
        // assigned before the failure.
        return frameBitmap;
    }

    public final void requestResource(String url) {
        // All downloads of one load share one listener, which is created for the adInfo current at
        // the first request.
        if (resourceListener == null) {
            resourceListener = new ResourceCallback(adInfo);
            resourceCache.addListener(resourceListener);
        }
        resourceCache.load(url);
    }

    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        // The older controller is used when the activity or ad is missing or the template test
        // fails; otherwise the new controller first receives the extracted frame.
        if (activity == null || adInfo == null || !ViewDimensionResolver.isOutOfRangeKey(adInfo.getTemplateType())) {
            uiController.a(activity, this.adInfo, listener);
        } else {
            uiControllerNew.a(videoFrame);
            uiControllerNew.a(activity, this.adInfo, listener);
        }
    }

    public void release() {
        this.uiController.e();
    }

    /**
     * Posts the failure to the main thread; it is used from the executor and from cache callbacks.
     */
    public final void dispatchErrorAsync(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * If no load listener is set, the failure is silently dropped.
     */
    public final void notifyLoadFailed(AdError error) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    /**
     * Success is delivered on the main thread, followed by a tracking event with the ad's upId and
     * the current time.
     */
    public final void notifyLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adLoadListener.onAdLoadSuccess();
                if (adInfo != null) {
                    AnalyticsTracker.trackAdEvent(
                            adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 193),
                            null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    /**
     * Called directly on the executor thread, not posted to the main thread like the success and
     * failure callbacks.
     */
    public final void onRequestSuccess() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 106));
        if (adLoadListener != null) {
            adLoadListener.onAdRequestSuccess();
        }
    }

    public final void reportDspWeight(BaseAdInfo adInfo) {
        // Without DSP weights the step is only logged and the ad still goes on to asset loading.
        if (adInfo.getDspWeight() == null) {
            AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 170));
            return;
        }
        try {
            // Hands the DSP weights to the listener via reflection when its class matches
            boolean isTargetListener = adLoadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 203)) || adLoadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 179));
            if (isTargetListener) {
                Method method = Class.forName(StringDecoder2.decode(new byte[]{}, 149)).getMethod(StringDecoder2.decode(new byte[]{}, 175), JSONArray.class);
                method.setAccessible(true);
                method.invoke(adLoadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            AppLog.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 10), e);
        }
    }

    /**
     * Cache listener bound to the ad it was created for; each finished URL is compared with that
     * ad's image, video and icon URLs.
     */
    public class ResourceCallback implements CacheLoader.ImageCacheListener {
        public BaseAdInfo adInfo;

        public ResourceCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onSuccess(String url) {
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 47));
            if (adInfo != null) {
                // Matching is tried in the order image, video, icon and the first match wins. A
                // URL that matches none changes no flag, but completeIfReady still runs.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(resourceCache.getLocalPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(resourceCache.getLocalPath(url));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(resourceCache.getLocalPath(url));
                }
            }
            completeIfReady();
        }

        @Override
        public void onFail(String url) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 218) + url);
            // Only failures for this ad's URLs count; they report a 3000 error and detach the
            // listener, while other URLs are only logged.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()))) {
                dispatchErrorAsync(new AdError(MimoAdError.ERROR_3000));
                resourceCache.removeListener(this);
                resourceListener = null;
            }
        }
    }
}
