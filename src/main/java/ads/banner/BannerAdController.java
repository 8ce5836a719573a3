/*
 * Runs one banner ad slot. loadAd builds a BannerAdView on the main thread. When that view reports
 * itself shown, the controller puts it in the caller's container, scales it, and attaches a
 * ShownView plus a VisibilityChecker whose callback reports the impression. showAd replaces the ad
 * by building a second view, which slides in from the right while the current one slides out.
 * Clicks, close, pause and resume arrive through listener callbacks and are forwarded to
 * analytics, the click handler and the caller's BannerInteractionListener. showAd works only after
 * loadAd has stored a container and a current view.
 */
package ads.banner;

import app.ads.banner.BannerAdView;
import adsdk.widget.ShownView;
import app.analytics.AdEventTracker;
import app.analytics.AdMetrics;
import ad.click.AdClickHandler;
import ad.overlay.VisibilityChecker;
import app.util.AppLog;
import app.util.ViewUtils;
import app.device.util.DeviceUtils;
import app.track.broadcast.AnalyticsTracker;
import codec.StringDecoder;
import codec.StringDecoder2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * Implements both listener interfaces so that each BannerAdView it creates, and the ShownView it
 * attaches, call back into this one controller.
 */
public class BannerAdController implements BannerAdView.BannerViewListener, ShownView.OnShownListener {

    private AdEventTracker<BaseAdInfo> eventReporter;
    /**
     * Requested banner scale; addBannerView clamps it before applying it to the banner root.
     */
    private float scale;
    /**
     * View currently on screen. animateSlideIn replaces it with the incoming view only when the
     * slide ends or is cancelled.
     */
    private BannerAdView bannerView;
    private Context appContext;
    private Handler mainHandler;
    private BaseAdInfo adInfo;
    private BannerAd.BannerInteractionListener interactionListener;
    private ViewGroup container;
    private ShownView shownView;
    /**
     * Stays null until the first onBannerShown, so onPause and onResume do nothing before a banner
     * has been shown.
     */
    private VisibilityChecker timeoutTask;
    /**
     * Start time of the last loadAd, passed to AnalyticsTracker for both the shown and the failed
     * events.
     */
    private long loadStartTime = 0;
    /**
     * Starts false and is set to true only by showAd, so only the first banner is added without
     * animation.
     */
    private boolean slideIn;
    private AdClickHandler<BaseAdInfo> clickController;

    public BannerAdController(Context context, AdEventTracker<BaseAdInfo> analyticsReporter) {
        // Keeps the application context, so the controller holds no reference to the Context or
        // Activity it was given.
        this.appContext = context.getApplicationContext();
        this.eventReporter = analyticsReporter;
        // All view creation and visibility checks are posted to this main-looper handler.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickController = new AdClickHandler<>(this.appContext, analyticsReporter);
    }

    /**
     * The listener is stored before the null check, so even a null adInfo produces onRenderFail
     * (ERROR_2001) for the caller. The view is only created here; it reaches the container later,
     * through onBannerShown.
     */
    public void loadAd(final Activity adActivity, final BaseAdInfo adInfo, ViewGroup container, final float scaleFactor, BannerAd.BannerInteractionListener listener) {
        this.loadStartTime = System.currentTimeMillis();
        AppLog.debugMessage(StringDecoder2.decode(new byte[0], 253), StringDecoder.decode(new byte[0], 208));
        this.adInfo = adInfo;
        this.interactionListener = listener;
        if (this.adInfo == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            notifyLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
            AppLog.errorMessage(StringDecoder.decode(new byte[0], 170),
                    StringDecoder2.decode(new byte[0], 63));
            return;
        }
        this.adInfo.setLaunchActivity(adActivity);
        this.scale = scaleFactor;
        this.container = container;
        // Building the view is posted to the main thread. Any exception thrown while building it
        // is reported through onLoadFailed with ERROR_3000.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debugMessage(StringDecoder.decode(new byte[0], 187), StringDecoder2.decode(new byte[0], 37));
                    bannerView = new BannerAdView(appContext);
                    bannerView.setViewListener(BannerAdController.this);
                    bannerView.setAdInfo(adInfo);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(StringDecoder2.decode(new byte[0], 99),
                            StringDecoder2.decode(new byte[0], 233), e);
                    onLoadFailed();
                }
            }
        });
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Removes any queued visibility check, empties the container, releases the click receivers and
     * drops the current view. adInfo and container are kept, but showAd returns early afterwards
     * because bannerView is null.
     */
    public void release() {
        AppLog.debugMessage(StringDecoder.decode(new byte[0], 157), StringDecoder2.decode(new byte[0], 225));
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }

        if (container != null) {
            container.removeAllViews();
        }
        clickController.releaseReceivers();
        bannerView = null;
    }

    private void addBannerView(BannerAdView view) {
        AppLog.debugMessage(StringDecoder2.decode(new byte[0], 71), StringDecoder2.decode(new byte[0], 194));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // On the first show the view is added in place. Later shows start the new view offset by
        // the smaller screen size, then animate it in.
        if (!slideIn) {
            container.removeAllViews();
            container.addView(view, params);
        } else {
            int screenSize = DeviceUtils.getMinScreenSize(appContext);
            view.setTranslationX(screenSize);
            container.removeAllViews();
            container.addView(view, params);
            animateSlideIn(view);
        }
        // Keep the banner scale within 0.01..1
        BigDecimal scaleBD = BigDecimal.valueOf(scale);
        BigDecimal minBD = BigDecimal.valueOf(0.0);
        BigDecimal maxBD = BigDecimal.valueOf(1.0);
        // Example: a scale of -0.2 becomes 0.01, 1.5 becomes 1, and 0.5 is left as is. The
        // comparisons use the value captured in scaleBD before any change.
        if (scaleBD.compareTo(minBD) < 0) {
            scale = 0.01f;
        }
        if (scaleBD.compareTo(maxBD) > 0) {
            scale = 1;
        }
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }

    }

    /**
     * Runs both slides at once. With a smaller screen size of 1080, the outgoing view moves from
     * its current translation to -1080 while the new view moves from 1080 to 0.
     */
    private void animateSlideIn(final BannerAdView view) {
        AppLog.debugMessage(StringDecoder2.decode(new byte[0], 176), StringDecoder.decode(new byte[0], 217));
        if (bannerView == null) {
            AppLog.errorMessage(StringDecoder2.decode(new byte[0], 228),
                    StringDecoder.decode(new byte[0], 177));
            return;
        }
        int screenSize = DeviceUtils.getMinScreenSize(appContext);
        ObjectAnimator oldViewAnimator = ObjectAnimator.ofFloat(bannerView,
                StringDecoder2.decode(new byte[0], 60),
                bannerView.getTranslationX(), -screenSize);
        ObjectAnimator newViewAnimator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[0], 0),
                screenSize, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oldViewAnimator, newViewAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops the outgoing view's animations before bannerView is pointed at the new
                // view.
                if (bannerView != null) {
                    bannerView.stopAnimations();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide still makes the new view current, so later showAd calls and
                // release act on it.
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    public void onButtonDelayed() {
        AppLog.debugMessage(StringDecoder.decode(new byte[0], 255),
                StringDecoder2.decode(new byte[0], 185));
        eventReporter.trackEventWithAd(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        release();
    }

    @Override
    public void onPause() {
        AppLog.debugMessage(StringDecoder.decode(new byte[0], 119),
                StringDecoder2.decode(new byte[0], 98));
        // Drops any queued visibility check while paused, so the impression cannot be reported in
        // the background.
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onResume() {
        AppLog.debugMessage(StringDecoder2.decode(new byte[0], 14), StringDecoder.decode(new byte[0], 168));
        if (timeoutTask != null) {
            // Removing before posting leaves at most one queued check, even after repeated
            // resumes.
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.post(timeoutTask);
        }
    }

    @Override
    public void onBannerClick(View clickView, AdMetrics analyticsData) {
        ClickAreaType clickArea = ViewUtils.getClickArea(clickView);
        // If the click handler rejects this ad and click area, nothing is tracked and the caller
        // is not told about the click.
        if (!clickController.checkClickAllowed(adInfo, clickArea)) {
            return;
        }
        AppLog.debugMessage(StringDecoder2.decode(new byte[0], 0),
                StringDecoder.decode(new byte[0], 5));
        eventReporter.trackEventWithAd(AdEvent.CLICK, adInfo, analyticsData);
        // The click is tracked with the view's metrics first; the handler then acts on the click
        // area and the caller is notified last.
        clickController.handleClickArea(adInfo, clickArea);
        notifyClick();
    }

    @Override
    public void onBannerShown(BannerAdView view) {
        AppLog.debugMessage(StringDecoder2.decode(new byte[0], 111), StringDecoder.decode(new byte[0], 178));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[0], 19),
                StringDecoder.decode(new byte[0], 125), loadStartTime, "");
        // The container can be null only if loadAd was never given one. In that case only the
        // analytics event and onRenderSuccess happen.
        if (container != null) {
            addBannerView(view);
            // Removes any ShownView left from an earlier banner, so the container holds a single
            // visibility tracker. The new one is added after the banner.
            shownView = findShownView(container);
            if (shownView != null) {
                container.removeView(shownView);
            }
            shownView = new ShownView(container);
            // The checker posts through mainHandler and reports the impression through notifyShow.
            // The ShownView callbacks and onResume schedule it.
            timeoutTask = new VisibilityChecker(mainHandler, container, new VisibilityChecker.ShowListener() {
                @Override
                public void onAdShow() {
                    notifyShow();
                }
            });
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    private void notifyClick() {
        AppLog.debugMessage(StringDecoder.decode(new byte[0], 151), StringDecoder2.decode(new byte[0], 120));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Linear scan that returns the first ShownView child, or null if the container has none.
     */
    public ShownView findShownView(ViewGroup container) {
        int cnt = container.getChildCount();
        View item;
        for (int i = 0; i < cnt; i++) {
            item = container.getChildAt(i);
            if (item instanceof ShownView) {
                return (ShownView) item;
            }
        }
        return null;
    }

    private void notifyDismiss() {
        AppLog.debugMessage(StringDecoder2.decode(new byte[0], 161), StringDecoder.decode(new byte[0], 192));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            // The listener is cleared so that no callbacks reach the caller after dismissal.
            interactionListener = null;
        }
    }

    public void showAd(final BaseAdInfo adInfo) {
        AppLog.debugMessage(StringDecoder.decode(new byte[0], 27), StringDecoder2.decode(new byte[0], 168));
        // Requires a prior loadAd whose view has been created and not released. Otherwise it only
        // logs which of the three values is null.
        if (container == null || adInfo == null || bannerView == null) {
            AppLog.errorMessage(StringDecoder.decode(new byte[0], 175), StringDecoder.decode(new byte[0], 247) + (container == null) + StringDecoder2.decode(new byte[0], 23) + (adInfo == null) + StringDecoder.decode(new byte[0], 145) + (bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    slideIn = true;
                    BannerAdView nextView = new BannerAdView(appContext);
                    nextView.setViewListener(BannerAdController.this);
                    nextView.setAdInfo(adInfo);
                    // adInfo is switched only after the new view has accepted it. Later clicks and
                    // impressions are reported against the new ad.
                    BannerAdController.this.adInfo = adInfo;
                } catch (Exception e) {
                    AppLog.errorWithThrowable(StringDecoder.decode(new byte[0], 140),
                            StringDecoder.decode(new byte[0], 218), e);
                    onLoadFailed();
                }
            }
        });
    }

    private void notifyShow() {
        AppLog.debugMessage(StringDecoder.decode(new byte[0], 145), StringDecoder.decode(new byte[0], 243));
        // VIEW is tracked even if the caller passed no listener.
        eventReporter.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    private void notifyLoadFailed(int errCode, String errMsg) {
        String tip = StringDecoder2.decode(new byte[0], 217) + errCode + StringDecoder.decode(new byte[0], 212) + errMsg;
        AppLog.errorMessage(StringDecoder2.decode(new byte[0], 141), tip);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errCode, errMsg);
            // Render failure is final for this listener. A later onLoadFailed from a view will not
            // reach it.
            interactionListener = null;
        }
    }

    @Override
    public void onLoadFailed() {
        AppLog.errorMessage(StringDecoder2.decode(new byte[0], 3), StringDecoder.decode(new byte[0], 135));
        // Dereferences adInfo directly. loadAd only reaches this path after its null check, so
        // adInfo is set there. Unlike notifyLoadFailed, this keeps the listener, so it can fail
        // more than once.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[0], 85),
                StringDecoder.decode(new byte[0], 54), loadStartTime, StringDecoder2.decode(new byte[0], 212));
        if (interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }
}
