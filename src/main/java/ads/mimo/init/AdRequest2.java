/*
 * Shows a full-screen splash ad through the mediation SDK and passes its lifecycle events on to an
 * AdListener. Callers enter through load or setAllowedHosts, which store the listener and hand its
 * key to getInstance2. That method picks an activity, builds a FrameLayout container, attaches it,
 * and starts the SDK load. Each SDK callback goes to the stored listener or, when none is set, to
 * the static AdListener.report with the slot id. Dismiss, skip and error all end in clearSlots,
 * which frees the slot and clears the container.
 */
package ads.mimo.init;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ads.common.text.strings.codec.StringDecoder;
import ads.common.text.strings.codec.StringTable;
import ads.core.base.app.layout.LayoutLoader;
import ads.core.base.app.state.AppState;
import ads.core.base.util.log.LogHelper;
import ads.core.base.util.view.ViewUtils;
import ads.core.sdk.callback.ActivityHelper;
import ads.core.sdk.callback.AdListener;
import ads.core.sdk.callback.AdSlotManager;
import ads.core.sdk.callback.ContainerFinder;

/**
 * One instance tracks one splash request at a time: each new request overwrites the listener, slot
 * id and container fields, so it replaces the previous request's references.
 */
public class AdRequest2 {
    public AdListener allowedHosts;
    public String adViews = StringDecoder.decode(new byte[]{}, 67);
    public FrameLayout adSlots;
    /**
     * Slot id handed to the SDK. It is set only after an activity is found, so an error reported
     * before that carries the previous request's id, or null on the first request.
     */
    public String pendingLoaders;

    public static AdRequest2 instance;
    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AdRequest2 getInstance() {
        if (instance == null) {
            instance = new AdRequest2();
        }
        return instance;
    }

    /**
     * The helper supplies the activity and takes the container as a slot. The listener must be
     * non-null because its key is read straight away.
     */
    public void load(AdListener allowedHosts, ActivityHelper activityHelper) {
        this.allowedHosts = allowedHosts;
        getInstance2(allowedHosts.getKey(), activityHelper);
    }

    // Reports the end of the splash ad, then removes its container.
    public final void clearSlots() {
        // With a listener, its slot is removed from AdSlotManager before the listener is released.
        // Without one, a CLOSE event is reported for the current slot id instead.
        if (allowedHosts != null) {
            AdSlotManager.getInstance()
                    .remove(allowedHosts.getAdSlot());
            allowedHosts.release();
        } else {
            AdListener.report(StringDecoder.decode(new byte[]{}, 212), AdListener.Event.CLOSE, pendingLoaders);
        }
        // The container is cleared in both cases, after the listener has been notified or the
        // event reported.
        ViewUtils.clear(adSlots);
    }

    public void preload(AdListener request) {
    }

    /**
     * Works like load but without a helper, so getInstance2 falls back to the app's current
     * activity and attaches the container itself.
     */
    public void setAllowedHosts(AdListener allowedHosts) {
        this.allowedHosts = allowedHosts;
        getInstance2(allowedHosts.getKey(), null);
    }

    // Loads a splash ad into a full-screen container of the given or the current activity.
    public final void getInstance2(String index, ActivityHelper activityHelper) {
        Activity activity;
        // The helper's activity wins; AppState's current activity is used only when no helper was
        // given.
        if (activityHelper != null) {
            activity = activityHelper.getActivity();
        } else {
            activity = AppState
                    .getInstance()
                    .getCurrentActivity();
        }
        // With no activity nothing can be shown, so the failure is reported and the container from
        // any earlier request is cleared before returning.
        if (activity == null) {
            if (allowedHosts != null) {
                allowedHosts.onAdError(StringTable.decode(new byte[]{}, 58), StringTable.decode(new byte[]{}, 161), "", "");
            } else {
                AdListener.report(StringDecoder.decode(new byte[]{}, 247), AdListener.Event.ERROR, pendingLoaders);
            }
            clearSlots();
            return;
        }
        this.pendingLoaders = index;
        final String pendingLoader = adViews + StringTable.decode(new byte[]{}, 61) + this.pendingLoaders;
        LogHelper.info(StringTable.decode(new byte[]{}, 14), pendingLoader);
        // The SDK object is built with the slot id stored just above, so the callback reports
        // below carry the same id.
        final MMAdSplash mmAdSplash = new MMAdSplash(activity, pendingLoaders);
        MMAdConfig mmAdConfig = new MMAdConfig();
        // Asks for a 1080 by 1920 portrait image, allows deeplinks and sets a splash time-out of
        // 6000.
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.splashAdTimeOut = 6000;
        mmAdConfig.setSplashActivity(activity);
        adSlots = new FrameLayout(activity);
        // Attachment failures are only printed and the load still runs. If the throw comes before
        // setSplashContainer, the config has no container.
        try {
            if (activityHelper != null) {
                activityHelper.addSlot(adSlots, StringTable.decode(new byte[]{}, 66));
            } else {
                // Without a helper, the app's splash layout, when it inflates, fills the container
                // behind the ad. The container itself is then added at full size to the view group
                // that ContainerFinder returns.
                View splashView = LayoutLoader
                        .getInstance()
                        .inflate(AppState.getInstance()
                                .getSplashLayout(), false);
                if (splashView != null) {
                    adSlots.addView(splashView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }

                ContainerFinder.getInstance()
                        .findViewGroup(StringDecoder.decode(new byte[]{}, 79))
                        .addView(adSlots, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mmAdConfig.setSplashContainer(adSlots);
            mmAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        final String loadMessage = adViews + StringTable.decode(new byte[]{}, 60);
        LogHelper.setPendingLoaders(StringDecoder.decode(new byte[]{}, 10), loadMessage);
        // The callbacks read the fields when they fire, so a later request that changes
        // allowedHosts or pendingLoaders also changes where these events go.
        mmAdSplash.load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdDismissed() {
                String pendingLoader = adViews + StringTable.decode(new byte[]{}, 199);
                LogHelper.setPendingLoaders(StringDecoder.decode(new byte[]{}, 22), pendingLoader);
                if (allowedHosts != null) {
                    allowedHosts.onAdClose();
                }
                onAdFinished(AdRequest2.this);
            }

            @Override
            public void onAdClicked() {
                String pendingLoader = adViews + StringDecoder.decode(new byte[]{}, 58);
                LogHelper.setPendingLoaders(StringTable.decode(new byte[]{}, 90), pendingLoader);
                if (allowedHosts != null) {
                    allowedHosts.onAdClick();
                } else {
                    AdListener.report(StringDecoder.decode(new byte[]{}, 239), AdListener.Event.CLICK, AdRequest2.this.pendingLoaders);
                }
            }

            @Override
            public void onAdSkip() {
                String pendingLoader = adViews + StringDecoder.decode(new byte[]{}, 129);
                LogHelper.setPendingLoaders(StringTable.decode(new byte[]{}, 144), pendingLoader);
                if (allowedHosts != null) {
                    allowedHosts.onAdClose();
                }
                onAdFinished(AdRequest2.this);
            }

            @Override
            public void onAdShow() {
                String pendingLoader = adViews + StringDecoder.decode(new byte[]{}, 66);

                LogHelper.setPendingLoaders(StringTable.decode(new byte[]{}, 204), pendingLoader);
                // A show counts as both loaded and exposed, so the listener gets onAdLoaded and
                // then onAdExposure, in that order.
                if (allowedHosts != null) {
                    allowedHosts.onAdLoaded();

                    allowedHosts.onAdExposure();
                } else {
                    AdListener.report(StringDecoder.decode(new byte[]{}, 19), AdListener.Event.LOADED, AdRequest2.this.pendingLoaders);
                    AdListener.report(StringTable.decode(new byte[]{}, 210), AdListener.Event.SHOW, AdRequest2.this.pendingLoaders);
                }
            }

            @Override
            public void onError(MMAdError error) {
                // The log line joins the SDK's error code, external code and message. The listener
                // gets the error code as a string, with the external code and message as detail.
                String pendingLoader = adViews + StringDecoder.decode(new byte[]{}, 199) + error.errorCode + StringDecoder.decode(new byte[]{}, 120) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 38) + error.errorMessage;
                LogHelper.setPendingLoaders(StringTable.decode(new byte[]{}, 35), pendingLoader);
                if (allowedHosts != null) {
                    allowedHosts.onAdError(StringDecoder.decode(new byte[]{}, 243), "", String.valueOf(error.errorCode), StringTable.decode(new byte[]{}, 232) + error.externalErrorCode + StringTable.decode(new byte[]{}, 28) + error.errorMessage);
                } else {
                    AdListener.report(StringTable.decode(new byte[]{}, 15), AdListener.Event.ERROR, AdRequest2.this.pendingLoaders);
                }
                // Errors clean up the same way as dismiss and skip, so a failed load leaves no
                // container behind.
                onAdFinished(AdRequest2.this);
            }
        });
    }

    /**
     * Static accessors that read the fields of the given instance.
     */
    public static AdListener getAllowedHosts(AdRequest2 request) {
        return request.allowedHosts;
    }

    public static String getPendingLoaders(AdRequest2 request) {
        return request.pendingLoaders;
    }

    public static String getAdViews(AdRequest2 request) {
        return request.adViews;
    }

    /**
     * Shared ending for the dismiss, skip and error callbacks.
     */
    public static void onAdFinished(AdRequest2 request) {
        request.clearSlots();
    }
}
