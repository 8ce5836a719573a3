/*
 * Loads one banner ad for a slot, caches its image locally, and renders it through one of two
 * renderers chosen by the ad's template type. While the host activity is resumed, it periodically
 * replaces the ad with a fresh one. loadAd sends a request through the shared dispatcher.
 * processAdList and loadImage then take the first ad on a background executor, and notifyAdLoaded
 * reports success on the main thread. show wraps the caller's interaction listener and registers
 * activity lifecycle callbacks; the first onAdShow reads the refresh settings from the ad and
 * starts RefreshTask on the background handler. Each refresh goes through requestAd, prepareImage
 * and applyPendingAd into pendingAdInfo, which becomes adInfo once rendering succeeds, so show
 * must follow a successful load.
 */
package ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.analytics.AdEventTracker;
import app.ads.queue.AdLoadCallback;
import app.network.dispatch.RequestDispatcher;
import app.cache.download.CacheLoader;
import app.cache.download.ImageCache;
import app.net.json.JsonPayload;
import app.util.AppContext;
import app.util.AppLog;
import app.util.ThreadPools;
import app.quaviren.ThreadUtils;
import app.util.ViewDimensionResolver;
import app.util.ViewUtils;
import app.error.AdError;
import lib.strings.codec.text.decoder.StringDecoder;
import lib.strings.codec.text.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class AdViewHelper {

    /**
     * Ad fetched by a refresh; it is promoted to adInfo in onRenderSuccess, and after the first
     * show its refresh interval replaces the current one.
     */
    public BaseAdInfo pendingAdInfo;

    public InteractionWrapper interactionListener;

    /**
     * Created at most once in registerLifecycle and reused; unregisterLifecycle acts only when it
     * is non-null.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Ad currently shown, set by notifyAdLoaded and by onRenderSuccess; show, applyPendingAd and
     * checkExposed read its template type, so it must be set before they run.
     */
    public BaseAdInfo adInfo;

    public ImageLoadCallback loaded;

    public Activity activity;

    public String slotId;

    public ViewGroup container;

    /**
     * Delay in milliseconds handed to Handler.postDelayed; zero or less disables refreshing.
     */
    public long refreshInterval;

    public BannerAd.BannerLoadListener loadListener;

    /**
     * Remaining refreshes; each exposed RefreshTask run spends one, and zero stops the cycle.
     */
    public int circulationCount;

    /**
     * True until the first onAdShow, which uses it to read the circulation count and interval from
     * adInfo only once.
     */
    public boolean refreshEnabled = true;

    /**
     * Set before the application null check, so a failed registration still blocks later attempts.
     */
    public boolean lifecycleRegistered = false;

    /**
     * False between pause and resume of the host activity; RefreshTask reposts itself only while
     * this is true.
     */
    public boolean attached = true;

    public AdEventTracker<BaseAdInfo> eventTracker;

    public BannerAdController normalRenderer;

    public BannerAdImpl bannerAdImpl;

    public CacheLoader imageLoader;

    public Handler handler;

    /**
     * A single instance, so removeCallbacks on the handler can cancel every pending post of it.
     */
    public RefreshTask refreshTask;

    /**
     * Both renderers share one event tracker, so events from either renderer are recorded in the
     * same place.
     */
    public AdViewHelper() {
        Context context = AppContext.getContext();

        this.eventTracker = new AdEventTracker<>(context, StringDecoder.decode(new byte[]{}, 195));

        this.normalRenderer = new BannerAdController(context, this.eventTracker);
        this.bannerAdImpl = new BannerAdImpl(context, this.eventTracker);

        this.imageLoader = ImageCache.getInstance();
        this.handler = AppContext.getBackgroundHandler();
        this.refreshTask = new RefreshTask();
    }

    /**
     * Releases both renderers, detaches the lifecycle callbacks and cancels any queued refresh;
     * the host activity's onActivityDestroyed calls it.
     */
    public void destroy() {
        this.normalRenderer.release();
        this.bannerAdImpl.destroy();
        unregisterLifecycle();

        this.handler.removeCallbacks(this.refreshTask);
    }

    /**
     * Stores the ad before posting, so a show call made inside onBannerAdLoadSuccess finds adInfo
     * set; the listener is the one stored by loadAd.
     */
    public final void notifyAdLoaded(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdViewHelper.this.loadListener.onBannerAdLoadSuccess();
            }
        });
    }


    /**
     * Refresh request for the same slot. Only the first returned ad goes to prepareImage. Empty
     * results and failures are only logged, so the current ad stays and the next RefreshTask run
     * tries again.
     */
    public final void requestAd() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 199));
        JsonPayload jsonObject = new JsonPayload();

        jsonObject.version = 1;
        jsonObject.label = this.slotId;
        jsonObject.handler = new AdLoadCallback() {
            @Override
            public void onSuccess(final List<BaseAdInfo> ads) {
                ThreadPools.scheduledExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (ads == null || ads.size() == 0) {
                            AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 229));
                            return;
                        }
                        AdViewHelper.this.prepareImage(ads.get(0));
                    }
                });
            }

            @Override
            public void onFailure(AdError error) {
                Object[] arrayOfObject = new Object[0];
                AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 185), arrayOfObject);
            }
        };
        RequestDispatcher.getInstance().onRequest(jsonObject);
    }

    /**
     * Posts only when an ad exists, refreshes remain and the interval is positive; for example, a
     * count of 3 and an interval of 30000 queue the next refresh 30 seconds later.
     */
    public final void scheduleRefresh() {
        if (this.adInfo != null && this.circulationCount > 0)
            if (this.refreshInterval > 0L)
                this.handler.postDelayed(this.refreshTask, this.refreshInterval);
    }


    /**
     * Returns without effect when the container or the loaded ad is missing.
     */
    public void show(Activity activity, ViewGroup container, float widthRatio, BannerAd.BannerInteractionListener listener) {
        if (container == null || this.adInfo == null) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 20));
            return;
        }
        AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 86));
        this.activity = activity;
        this.container = container;
        this.interactionListener = new InteractionWrapper(listener);

        // The same template test appears in applyPendingAd and checkExposed, so every step after
        // show uses the renderer chosen here.
        if (ViewDimensionResolver.isUnknownKey(this.adInfo.getTemplateType())) {

            this.bannerAdImpl.show(activity, this.adInfo, this.container, widthRatio, this.interactionListener);
        } else {

            this.normalRenderer.loadAd(activity, this.adInfo, this.container, widthRatio, this.interactionListener);
        }


        // Must follow the assignment of this.activity, whose class name the lifecycle callbacks
        // match against.
        registerLifecycle();
    }

    /**
     * Reached on the main thread through postLoadError, or directly from loadAd's failure callback
     * on the dispatcher's thread; the listener is skipped when none was set.
     */
    public final void onLoadError(AdError error) {
        String msg = StringDecoder.decode(new byte[]{}, 165) + error.getCode() + StringDecoder2.decode(new byte[]{}, 65) + error.getMessage();
        AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 163), msg);
        if (AdViewHelper.this.loadListener != null)
            AdViewHelper.this.loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
    }

    /**
     * On a cache hit, the local path is set and success is reported at once. On a miss, an
     * ImageLoadCallback is registered before the download starts, so its result cannot be missed.
     */
    public final void loadImage(BaseAdInfo adInfo) {
        String imageUrl = adInfo.getAssetImageUrl();
        String filePath = this.imageLoader.getLocalPath(imageUrl);
        if (!TextUtils.isEmpty(filePath)) {
            Object[] arrayOfObject = new Object[0];
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 93), arrayOfObject);
            adInfo.setImgLocalPath(filePath);
            notifyAdLoaded(adInfo);
        } else {
            Object[] arrayOfObject = new Object[0];
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 23), arrayOfObject);
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);
            this.imageLoader.addListener(callback);
            this.imageLoader.load(imageUrl);
        }
    }

    /**
     * Stores the listener and slot before dispatching, because the callbacks and later refresh
     * requests read them.
     */
    public void loadAd(String slotId, BannerAd.BannerLoadListener listener) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 0));
        this.loadListener = listener;
        this.slotId = slotId;
        JsonPayload jsonObject = new JsonPayload();
        jsonObject.version = 1;
        jsonObject.label = this.slotId;
        jsonObject.handler = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> ads) {
                AdViewHelper.this.processAdList(ads);
            }

            @Override
            public void onFailure(AdError error) {
                AdViewHelper.this.onLoadError(error);
            }
        };
        RequestDispatcher.getInstance().onRequest(jsonObject);
    }


    /**
     * Listener for the first load. The cache loader reports results by URL, so only results for
     * this ad's image URL are handled. After one such result it removes itself, so later downloads
     * do not fire it again.
     */
    public class ImageLoadCallback implements CacheLoader.ImageCacheListener {

        public BaseAdInfo info;

        public ImageLoadCallback(BaseAdInfo info) {
            this.info = info;
        }

        @Override
        public void onFail(String url) {
            String msg = StringDecoder2.decode(new byte[]{}, 240) + url;
            AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 29), msg);

            if (this.info != null && TextUtils.equals(url, this.info.getAssetImageUrl())) {
                // Error 3000 is delivered to the load listener on the main thread.
                AdViewHelper.this.postLoadError(new AdError(MimoAdError.ERROR_3000));

                AdViewHelper.this.imageLoader.removeListener(this);
                AdViewHelper.this.loaded = null;
            }
        }


        @Override
        public void onSuccess(String url) {
            Object[] arrayOfObject = new Object[0];
            AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 19), arrayOfObject);
            if (this.info != null && TextUtils.equals(url, this.info.getAssetImageUrl())) {
                this.info.setImgLocalPath(AdViewHelper.this.imageLoader.getLocalPath(url));
                AdViewHelper.this.notifyAdLoaded(this.info);

                AdViewHelper.this.imageLoader.removeListener(this);
                AdViewHelper.this.loaded = null;
            }
        }
    }


    /**
     * Does nothing when no application is available or no callbacks were ever created;
     * lifecycleRegistered keeps its value.
     */
    public void unregisterLifecycle() {
        Application application = AppContext.getApplication();
        if (application == null) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 138));
            return;
        }
        if (this.lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    public final void postLoadError(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdViewHelper.this.onLoadError(error);
            }
        });
    }

    /**
     * Refresh counterpart of loadImage. A hit or a successful download goes to applyPendingAd
     * instead of notifyAdLoaded, so the load listener is not called again. A failed download only
     * removes the listener and keeps the current ad.
     */
    public final void prepareImage(final BaseAdInfo ad) {
        final String url = ad.getAssetImageUrl();
        String path = this.imageLoader.getLocalPath(url);

        if (!TextUtils.isEmpty(path)) {
            Object[] arrayOfObject = new Object[0];
            AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 219), arrayOfObject);
            ad.setImgLocalPath(path);
            applyPendingAd(ad);
        } else {
            Object[] arrayOfObject = new Object[0];
            AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 145), arrayOfObject);
            this.imageLoader.addListener(new CacheLoader.ImageCacheListener() {
                @Override
                public void onFail(String imageUrl) {

                    Object[] arrayOfObject = new Object[0];
                    AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 198), arrayOfObject);
                    if (TextUtils.equals(url, imageUrl)) {
                        AdViewHelper.this.imageLoader.removeListener(this);
                    }
                }

                @Override
                public void onSuccess(String imageUrl) {
                    if (TextUtils.equals(url, imageUrl)) {
                        ad.setImgLocalPath(AdViewHelper.this.imageLoader.getLocalPath(imageUrl));
                        AdViewHelper.this.applyPendingAd(ad);
                        AdViewHelper.this.imageLoader.removeListener(this);
                    }
                }
            });

            this.imageLoader.load(url);
        }
    }


    /**
     * Runs on the scheduled executor; a null or empty list becomes error 2001, otherwise only the
     * first ad is used, with its DSP weights sent before its image is fetched.
     */
    public final void processAdList(final List<BaseAdInfo> ads) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {

                AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 214));
                if (ads == null || ads.size() == 0) {
                    AdViewHelper.this.postLoadError(new AdError(MimoAdError.ERROR_2001));
                } else {
                    AdViewHelper.this.sendDspWeight(ads.get(0));
                    AdViewHelper.this.loadImage(ads.get(0));
                }
            }
        });
    }


    /**
     * Callbacks match activities by canonical class name, so any instance of the class passed to
     * the first show triggers them, and later show calls keep watching that class.
     */
    public final void registerLifecycle() {
        if (this.lifecycleRegistered) {
            return;
        }
        this.lifecycleRegistered = true;

        Application application = AppContext.getApplication();
        if (application == null) {
            AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 74));
            return;
        }

        final String activityName = this.activity.getClass().getCanonicalName();
        if (this.lifecycleCallbacks == null)
            this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String log = activityName + StringDecoder.decode(new byte[]{}, 98);
                        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 162), log);

                        // Cancelling the queued task and clearing attached together stops a task
                        // that is already running from reposting itself.
                        AdViewHelper.this.attached = false;
                        AdViewHelper.this.handler.removeCallbacks(AdViewHelper.this.refreshTask);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {

                        String log = activityName + StringDecoder.decode(new byte[]{}, 61);
                        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 13), log);

                        // Restarts with a full interval, not the time left before the pause.
                        AdViewHelper.this.attached = true;
                        AdViewHelper.this.scheduleRefresh();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        // destroy also unregisters these callbacks, so later activities are not
                        // watched.
                        AdViewHelper.this.destroy();
                    }
                }
            };
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }


    /**
     * The renderer is chosen by the template type of the ad on screen, not the pending one; adInfo
     * changes only when onRenderSuccess promotes the pending ad.
     */
    public final void applyPendingAd(BaseAdInfo pendingAd) {
        AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 38));
        this.pendingAdInfo = pendingAd;
        if (ViewDimensionResolver.isUnknownKey(this.adInfo.getTemplateType())) {
            this.bannerAdImpl.loadAd(pendingAd);
        } else {
            this.normalRenderer.showAd(pendingAd);
        }
    }

    // Hands the DSP weights to the load listener via reflection when its class matches.
    public final void sendDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 110));
            return;
        }
        try {
            String nameString = this.loadListener.getClass().toString();
            // Continues only when the listener's class description contains a fixed marker string.
            if (!nameString.contains(StringDecoder2.decode(new byte[]{}, 33))) {
                return;
            }
            // Looks up a public method taking a JSONArray by name; a missing class or method, a
            // null listener or an invoke failure all end in the catch and are only logged.
            Class<?> aClass = Class.forName(StringDecoder2.decode(new byte[]{}, 7));
            Method method = aClass.getMethod(StringDecoder2.decode(new byte[]{}, 147), new Class[]{JSONArray.class});
            method.setAccessible(true);
            method.invoke(this.loadListener, new Object[]{adInfo.getDspWeight()});
        } catch (Exception e2) {
            AppLog.debugWithThrowable(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 127), e2);
        }
    }


    /**
     * Logs each event, forwards it to the caller's listener when there is one, and drives the
     * refresh cycle from onAdShow and onRenderSuccess.
     */
    public class InteractionWrapper
            implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public InteractionWrapper(BannerAd.BannerInteractionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onRenderFail(int errorType, String errorMsg) {
            String log = StringDecoder2.decode(new byte[]{}, 200) + errorType + StringDecoder2.decode(new byte[]{}, 245) + errorMsg;
            AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 101), log);
            if (this.delegate != null) {
                this.delegate.onRenderFail(errorType, errorMsg);
            }
        }

        @Override
        public void onAdShow() {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 166));
            if (this.delegate != null) {
                this.delegate.onAdShow();
            }

            // First show takes both the count and the interval from adInfo, while later shows
            // update only the interval from the pending ad. For example, a count of 3 with an
            // interval of 30000 allows at most three refreshes, each about 30 seconds apart.
            if (AdViewHelper.this.refreshEnabled) {
                AdViewHelper.this.refreshEnabled = false;
                if (AdViewHelper.this.adInfo != null) {
                    AdViewHelper.this.circulationCount = AdViewHelper.this.adInfo.getCirculationMaxTime();
                    AdViewHelper.this.refreshInterval = AdViewHelper.this.adInfo.getRefreshInterval();
                }
            } else if (AdViewHelper.this.pendingAdInfo != null) {
                AdViewHelper.this.refreshInterval = AdViewHelper.this.pendingAdInfo.getRefreshInterval();
            }
            // Called after every show, so a task may already be queued; RefreshTask clears
            // duplicates when it runs.
            AdViewHelper.this.scheduleRefresh();
        }

        @Override
        public void onAdClick() {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 32));
            if (this.delegate != null) {
                this.delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 38));
            if (this.delegate != null)
                this.delegate.onAdDismiss();
        }

        @Override
        public void onRenderSuccess() {
            AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 119));
            if (AdViewHelper.this.pendingAdInfo != null) {
                // Promotes the refreshed ad only after it renders, so a failed render leaves the
                // previous ad as adInfo.
                AdViewHelper.this.adInfo = AdViewHelper.this.pendingAdInfo;
            }
            if (this.delegate != null)
                this.delegate.onRenderSuccess();
        }
    }


    public class RefreshTask implements Runnable {

        @Override
        public void run() {
            // An exception anywhere in the body skips the repost, which ends the cycle until the
            // next resume or show.
            try {
                // Removes other queued copies, such as one posted by scheduleRefresh after
                // onAdShow, so only the repost below stays pending.
                AdViewHelper.this.handler.removeCallbacks(this);
                if (AdViewHelper.this.circulationCount > 0 && AdViewHelper.this.refreshInterval > 0L) {
                    // When the check fails, the count is not spent but the task still reposts;
                    // with a count of 2, an exposed run leaves 1 and a hidden run after it still
                    // leaves 1.
                    if (AdViewHelper.this.checkExposed()) {
                        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 161));

                        AdViewHelper.this.requestAd();
                        AdViewHelper.this.circulationCount--;
                    } else {
                        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 150));
                    }

                    if (AdViewHelper.this.attached) {
                        // Reposts whether or not the request succeeds, since requestAd reports
                        // nothing back.
                        AdViewHelper.this.handler.postDelayed(AdViewHelper.this.refreshTask, AdViewHelper.this.refreshInterval);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Checks the active renderer's container against a visibility threshold of about 0.2, using
     * the same template test that chose the renderer.
     */
    public final boolean checkExposed() {
        return ViewUtils.isViewVisible(ViewDimensionResolver.isUnknownKey(this.adInfo.getTemplateType()) ? this.bannerAdImpl
                .getContainer() : this.normalRenderer
                .getContainer(), 0.20000000298023224D);
    }
}
