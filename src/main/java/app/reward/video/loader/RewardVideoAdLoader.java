/*
 * Loads one reward video ad and its media before reporting it ready, then opens the full-screen
 * player. requestAd resets four readiness flags and sends a request. handleAdResponse takes the
 * first returned ad on a background executor and stores it, then prepareResources marks each asset
 * ready from the local cache or starts a download through resourceDownloader.
 * AssetResourceListener updates the flags and screenshot maps as downloads finish. The success
 * paths end in finishLoadingIfReady, which caches a video frame and posts success once all four
 * flags are true, and showAd needs adInfo from a completed load.
 */
package app.reward.video.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.util.AppLog;
import app.util.ThreadPools;
import app.quaviren.ThreadUtils;
import app.util.ViewDimensionResolver;
import app.util2.ApkUtils;
import app.error.AdError;
import app.cache.download.CacheLoader;
import app.cache.download.ImageCache;
import app.net.json.JsonPayload;
import app.ads.queue.AdLoadCallback;
import app.network.dispatch.RequestDispatcher;
import app.store.AdRecordStore;
import strings.codec.StringDecoder;
import strings.codec.TextDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdLoader {

    /**
     * Set from the first ad in handleAdResponse before prepareResources runs, which reads it for
     * the icon and screenshot checks.
     */
    public RewardTemplateType templateType;
    /**
     * Cache that reports local paths for URLs, downloads missing ones and calls registered
     * listeners back with each URL's result.
     */
    public CacheLoader resourceDownloader;
    /**
     * Created and registered lazily by downloadResource, and set back to null once loading
     * finishes or fails so the next download registers a fresh one.
     */
    public AssetResourceListener assetListener;
    public BaseAdInfo adInfo;
    /**
     * Rebuilt by buildLaunchIntent on each showAd call.
     */
    public Intent launchIntent;
    /**
     * Each flag is true when its asset is cached, downloaded or not needed for this ad; requestAd
     * resets all four to false.
     */
    public boolean assetImageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    // 截图素材是否全部就绪
    public boolean screenshotsReady = false;
    // 截图下载是否已结束（key=截图URL，失败也记为true）
    public final Map<String, Boolean> screenshotStates = new HashMap<>();
    // 截图是否下载成功（key=截图URL）
    public final Map<String, Boolean> urlStates = new HashMap<>();
    /**
     * Screenshot URL to local file path, filled from the cache up front and from successful
     * downloads, then handed to adInfo once the screenshots are settled.
     */
    public final Map<String, String> localScreenshotPaths = new HashMap<>();
    /**
     * Set per request by requestAd; every use checks it for null except the class check in
     * dispatchDspWeight, where a null throws and the exception is caught.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;

    public RewardVideoAdLoader() {
        this.resourceDownloader = ImageCache.getInstance();
    }

    /**
     * Runs after each readiness change and does nothing until all four flags are true. It then
     * detaches the download listener so later callbacks stop reaching this loader, caches a frame
     * of the local video under the ad id, and posts success to the main thread. Example: a cached
     * image and icon with a pending video leave videoReady false, so only the video's onSuccess
     * can finish the load.
     */
    public final void finishLoadingIfReady() {
        if (assetImageReady && videoReady && iconReady && screenshotsReady) {
            resourceDownloader.removeListener(assetListener);
            assetListener = null;
            Bitmap frame = extractVideoFrame();
            RewardCache.getInstance().cacheBitmap(adInfo.getId(), frame);
            notifyLoadSuccessOnMainThread();
        }
    }

    /**
     * True when no screenshot download was started (all cached or none listed), or when at least
     * one started download succeeded. Example: A failed and B succeeded gives {A:false, B:true},
     * so the result is true.
     */
    public final boolean hasReadyScreenshot() {
        if (urlStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : urlStates.entrySet()) {
            Boolean isReady = entry.getValue();
            if (isReady != null && isReady) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除该广告的监听
     */
    public void unregisterAd() {
        // No ad has been prepared yet, so there is no id to unregister.
        if (adInfo == null) {
            return;
        }
        RewardCache.getInstance().removeListener(adInfo.getId());
    }

    /**
     * Runs on the scheduled executor so asset preparation stays off the calling thread. Only the
     * first ad in the list is used; a null or empty list, or a null first entry, reports
     * ERROR_2001 on the main thread. The listener hears request success before any asset is
     * fetched, so load success or failure comes later.
     */
    public final void handleAdResponse(final List<BaseAdInfo> responses) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (responses == null || responses.size() == 0) {
                    notifyLoadFailedOnMainThread(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                BaseAdInfo adInfo = responses.get(0);
                if (adInfo == null) {
                    notifyLoadFailedOnMainThread(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                if (loadListener != null) {
                    AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 240));
                    loadListener.onAdRequestSuccess();
                }

                // Must be set before prepareResources, which reads templateType for the icon and
                // screenshot checks.
                templateType = RewardTemplateType.typeOf(adInfo);
                AdRecordStore.put(adInfo.getId(), adInfo);
                dispatchDspWeight(adInfo);
                prepareResources(adInfo);
            }
        });
    }

    /**
     * Picks the player activity from the ad's template type; the intent carries only the ad id,
     * and showAd stores the ad in AdRecordStore under that id just before this runs.
     */
    public final void buildLaunchIntent(Activity activity) {
        if (ViewDimensionResolver.isUnsupportedType(adInfo.getTemplateType())) {
            launchIntent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            launchIntent = new Intent(activity, RewardVideoAdActivity.class);
        }

        launchIntent.putExtra(TextDecoder.decode(new byte[]{}, 44), adInfo.getId());
    }

    /**
     * Logs the code and message, then forwards both to the load listener on whichever thread calls
     * it.
     */
    public final void onLoadFailed(AdError error) {
        String message = StringDecoder.decode(new byte[]{}, 25)
                + error.getCode()
                + StringDecoder.decode(new byte[]{}, 124)
                + error.getMessage();
        AppLog.errorMessage(TextDecoder.decode(new byte[]{}, 156), message);

        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    /**
     * Success is posted to the main thread because finishLoadingIfReady can be reached from the
     * background executor in handleAdResponse.
     */
    public final void notifyLoadSuccessOnMainThread() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchLoadSuccess();
            }
        });
    }

    /**
     * Failures found on the executor are posted to the main thread before the listener hears them.
     */
    public final void notifyLoadFailedOnMainThread(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadFailed(error);
            }
        });
    }

    public final void dispatchLoadSuccess() {
        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 54));

        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Passes the ad's DSP weight array to the load listener by reflection, only when the
     * listener's class name contains the expected marker. A missing weight is logged and skipped.
     * A null listener, a missing class or method, or a failed invoke throws and is only logged, so
     * loading continues either way.
     */
    public final void dispatchDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 250));
            return;
        }

        try {
            if (!loadListener.getClass().toString().contains(TextDecoder.decode(new byte[]{}, 171))) {
                return;
            }

            Class<?> listenerClass = Class.forName(StringDecoder.decode(new byte[]{}, 71));
            Method setDspWeightMethod = listenerClass.getMethod(TextDecoder.decode(new byte[]{}, 173), JSONArray.class);
            setDspWeightMethod.setAccessible(true);
            setDspWeightMethod.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            AppLog.debugWithThrowable(StringDecoder.decode(new byte[]{}, 23), TextDecoder.decode(new byte[]{}, 248), e);
        }
    }

    /**
     * Stores the ad, then settles each asset in turn: image, icon, screenshots, video. A non-empty
     * local path from the cache marks an asset ready at once, and so does an absent URL or an
     * asset that isn't needed. Otherwise a download starts and the flag waits for
     * AssetResourceListener. The closing finishLoadingIfReady covers the case where nothing had to
     * be downloaded.
     */
    public final void prepareResources(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        String imgUrl = adInfo.getAssetImageUrl();

        // 处理图片素材
        if (!TextUtils.isEmpty(imgUrl)) {
            String localPath = resourceDownloader.getLocalPath(imgUrl);
            if (TextUtils.isEmpty(localPath)) {
                AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 226), new Object[0]);
                downloadResource(imgUrl);
            } else {
                AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 31), new Object[0]);
                adInfo.setImgLocalPath(localPath);
                assetImageReady = true;
            }
        } else {
            assetImageReady = true;
        }

        // 处理图标素材
        if (ViewDimensionResolver.isUnsupportedType(this.adInfo.getTemplateType()) && !templateType.isNeedDownloadAppIconResource()) {
            iconReady = true;
        } else {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String localPath = resourceDownloader.getLocalPath(iconUrl);
                if (TextUtils.isEmpty(localPath)) {
                    AppLog.debugObjects(TextDecoder.decode(new byte[]{}, 105), new Object[0]);
                    downloadResource(iconUrl);
                } else {
                    AppLog.debugObjects(TextDecoder.decode(new byte[]{}, 22), new Object[0]);
                    adInfo.setIconLocalPath(localPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        }

        // 处理应用截图素材
        if (ViewDimensionResolver.isUnsupportedType(adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // Cleared so state from an earlier load on this loader does not mix into this one.
            urlStates.clear();
            screenshotStates.clear();
            localScreenshotPaths.clear();

            List<String> screenshotUrls = adInfo.getAppScreenshotUrls();
            for (String screenshotUrl : screenshotUrls) {
                if (!TextUtils.isEmpty(screenshotUrl)) {
                    String localPath = resourceDownloader.getLocalPath(screenshotUrl);
                    if (!TextUtils.isEmpty(localPath)) {
                        AppLog.debugObjects(TextDecoder.decode(new byte[]{}, 90), new Object[0]);
                        localScreenshotPaths.put(screenshotUrl, localPath);
                    } else {
                        // Only URLs that need a download enter the two state maps, so
                        // allScreenshotsReady and hasReadyScreenshot judge downloads alone; cached
                        // ones go straight to localScreenshotPaths.
                        urlStates.put(screenshotUrl, false);
                        screenshotStates.put(screenshotUrl, false);
                        AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 144), new Object[0]);
                        downloadResource(screenshotUrl);
                    }
                }
            }

            // True here only when no screenshot download was started, because every entry just
            // added to screenshotStates is still false.
            if (allScreenshotsReady()) {
                adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // 处理视频素材
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String localPath = resourceDownloader.getLocalPath(videoUrl);
            if (TextUtils.isEmpty(localPath)) {
                AppLog.debugObjects(TextDecoder.decode(new byte[]{}, 254), new Object[0]);
                downloadResource(videoUrl);
            } else {
                AppLog.debugObjects(TextDecoder.decode(new byte[]{}, 199), new Object[0]);
                adInfo.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        finishLoadingIfReady();
    }

    /**
     * One listener serves all downloads of this load and is added only when none is registered, so
     * the same URL does not produce duplicate callbacks here.
     */
    public final void downloadResource(String url) {
        if (assetListener == null) {
            assetListener = new AssetResourceListener();
            resourceDownloader.addListener(assetListener);
        }
        resourceDownloader.load(url);
    }

    /**
     * True when no screenshot download is still pending: every entry in screenshotStates is true,
     * whether it succeeded or failed, or the map is empty. Example: {A:true, B:false} returns
     * false until B's callback arrives.
     */
    public final boolean allScreenshotsReady() {
        if (screenshotStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotStates.entrySet()) {
            Boolean isReady = entry.getValue();
            if (isReady != null && !isReady) {
                return false;
            }
        }
        return true;
    }

    /**
     * 展示广告
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            // Needs a prepared ad; without one, or without an activity, it logs which of the two
            // is null and returns.
            if (adInfo == null || activity == null) {
                AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 110), TextDecoder.decode(new byte[]{}, 189) + (adInfo == null) + StringDecoder.decode(new byte[]{}, 79) + (activity == null));
                return;
            }

            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 5), TextDecoder.decode(new byte[]{}, 59));
            adInfo.setLaunchActivity(activity);
            AdRecordStore.put(adInfo.getId(), adInfo);
            buildLaunchIntent(activity);

            // The interaction listener is kept in RewardCache under the ad id and is replaced only
            // when a different instance is passed.
            if (RewardCache.getInstance().getListener(adInfo.getId()) != listener) {
                RewardCache.getInstance().putListener(adInfo.getId(), listener);
            }

            // Any exception up to and including startActivity is logged and not rethrown to the
            // caller.
            activity.startActivity(launchIntent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TextDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 125), e);
        }
    }

    /**
     * 获取视频帧
     */
    public final Bitmap extractVideoFrame() {
        String localVideoPath = adInfo.getVideoLocalPath();
        // Returns null when the local video path does not pass ApkUtils.isValidPath.
        if (!ApkUtils.isValidPath(localVideoPath)) {
            return null;
        }

        Bitmap bitmap = null;
        // Any exception is swallowed, and the current bitmap is returned, null if getFrameAtTime
        // was not reached.
        try {
            MediaMetadataRetriever tempRetriever = new MediaMetadataRetriever();
            tempRetriever.setDataSource(localVideoPath);

            // METADATA_KEY_DURATION is in milliseconds; a missing or unparsable value falls back
            // to 0, which asks for the frame nearest the start.
            String durationStr = tempRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration;
            try {
                duration = Long.parseLong(durationStr);
            } catch (Exception e) {
                duration = 0;
            }

            // getFrameAtTime takes microseconds, so a 15000 ms duration becomes 15000000 us,
            // asking for the sync frame closest to the end of the video.
            long timeUs = duration * 1000;
            bitmap = tempRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 32), TextDecoder.decode(new byte[]{}, 167));
            tempRetriever.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Starts a new load by resetting the four readiness flags and sending a request payload
     * labelled with the ad id. A returned ad list goes through handleAdResponse. A request failure
     * goes straight to onLoadFailed without the main-thread post used elsewhere.
     */
    public void requestAd(String adId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        assetImageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;

        JsonPayload params = new JsonPayload();
        params.version = 1;
        params.label = adId;
        params.handler = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adInfos) {
                handleAdResponse(adInfos);
            }

            @Override
            public void onFailure(AdError error) {
                onLoadFailed(error);
            }
        };

        RequestDispatcher.getInstance().onRequest(params);
    }

    // 素材监听
    public class AssetResourceListener implements CacheLoader.ImageCacheListener {
        /**
         * First updates state for the failed URL, then reports the failure. A failed image, icon
         * or video fails the whole load with ERROR_3000 and detaches this listener. A failed
         * screenshot is marked finished but not successful. Once no screenshot is pending, the
         * load goes on if at least one downloaded and fails if none did. Example: A and B are
         * pending and both fail, so hasReadyScreenshot is false, screenshotsReady stays false and
         * ERROR_3000 is posted.
         */
        @Override
        public void onFail(String url) {
            String message = TextDecoder.decode(new byte[]{}, 7) + url;
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 28), message);

            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotStates.containsKey(url)) {
                    screenshotStates.put(url, true);
                    urlStates.put(url, false);
                    // screenshotsReady changes only when no screenshot download is still pending.
                    if (allScreenshotsReady()) {
                        screenshotsReady = hasReadyScreenshot();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                        finishLoadingIfReady();
                    }
                }
            }

            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    notifyLoadFailedOnMainThread(new AdError(MimoAdError.ERROR_3000));
                    resourceDownloader.removeListener(this);
                    assetListener = null;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    notifyLoadFailedOnMainThread(new AdError(MimoAdError.ERROR_3000));
                    resourceDownloader.removeListener(this);
                    assetListener = null;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    notifyLoadFailedOnMainThread(new AdError(MimoAdError.ERROR_3000));
                    resourceDownloader.removeListener(this);
                    assetListener = null;
                } else if (allScreenshotsReady() && !screenshotsReady) {
                    notifyLoadFailedOnMainThread(new AdError(MimoAdError.ERROR_3000));
                    resourceDownloader.removeListener(this);
                    assetListener = null;
                }
            }
        }

        /**
         * Records the local path for the matching asset and sets its flag. A screenshot is marked
         * finished and successful, and screenshotsReady is set once none is pending.
         * finishLoadingIfReady runs for every URL, matched or not, and completes the load only
         * when all four flags are true.
         */
        @Override
        public void onSuccess(String url) {
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 242), new Object[0]);

            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = true;
                    adInfo.setImgLocalPath(resourceDownloader.getLocalPath(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(resourceDownloader.getLocalPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceDownloader.getLocalPath(url));
                } else if (screenshotStates.containsKey(url)) {
                    screenshotStates.put(url, true);
                    urlStates.put(url, true);
                    localScreenshotPaths.put(url, resourceDownloader.getLocalPath(url));
                    if (allScreenshotsReady()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }

            finishLoadingIfReady();
        }
    }
}
