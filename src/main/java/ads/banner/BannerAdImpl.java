/*
 * Runs one banner ad slot inside a host container. show() binds a first banner view on the main
 * thread, and that view reports back through the listener callbacks implemented here. When
 * rendering succeeds, onShow places the banner in the container, scales it, and adds an overlay
 * and a visibility checker that report the impression. Later loadAd calls bind a replacement
 * banner that slides in over the current one. Click, close, pause, resume and failure callbacks go
 * to the event tracker, the analytics tracker and the caller's listener, so show must come before
 * loadAd, and destroy ends the cycle.
 */
package ads.banner;

import app.ads.banner.BannerAdView2;
import adsdk.widget.ShownView;
import app.analytics.AdEventTracker;
import app.analytics.AdMetrics;
import ad.click.AdClickHandler;
import ad.overlay.VisibilityChecker;
import app.util.AppLog;
import app.util.ViewUtils;
import app.device.util.DeviceUtils;
import app.track.broadcast.AnalyticsTracker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class BannerAdImpl implements BannerAdView2.BannerViewListener, ShownView.OnShownListener {

    /**
     * Ad currently bound. show() sets it before binding, while loadAd sets it only after a
     * successful bind, and most callbacks read it without a null check.
     */
    public BaseAdInfo adInfo;
    /**
     * Banner currently on screen. The show() runnable creates it, animateSlide swaps in a
     * replacement when the slide ends or is cancelled, and destroy clears it; loadAd refuses to
     * run while it is null.
     */
    public BannerAdView2 bannerView;
    public ViewGroup container;
    public Context appContext;
    public AdEventTracker<BaseAdInfo> eventTracker;
    public BannerAd.BannerInteractionListener listener;
    public Activity activity;
    /**
     * Scale applied to the banner root in attachBannerView, where values below 0 become 0.01 and
     * values above 1 become 1.
     */
    public float scale;
    /**
     * Stays false for the first banner from show(), so it is attached without animation; loadAd
     * sets it true so each replacement slides in.
     */
    public boolean slideEnabled;

    public ShownView overlay;

    /**
     * Time in milliseconds of the last show() call, passed to the analytics tracker on render
     * success and failure.
     */
    public long loadTime = 0;

    /**
     * Bound to the main looper, so every runnable posted here (binding, visibility checks) runs on
     * the UI thread.
     */
    public Handler handler;
    public AdClickHandler<BaseAdInfo> clickTracker;
    /**
     * Created on each successful onShow; pause and resume remove or re-post it on the handler, and
     * destroy removes it.
     */
    public VisibilityChecker showChecker;

    public BannerAdImpl(Context context, AdEventTracker<BaseAdInfo> eventTracker) {
        // Keeps the application context rather than the passed one; it is used for view creation,
        // screen width and the click handler.
        appContext = context.getApplicationContext();
        this.eventTracker = eventTracker;
        handler = new Handler(Looper.getMainLooper());
        clickTracker = new AdClickHandler<>(appContext, eventTracker);
    }

    @Override
    public void onFail() {
        // Render failure: logs, records an analytics event with the load time, then reports error
        // 3000 to the listener. The listener is not cleared here, so repeated failures report
        // repeatedly.
        AppLog.errorMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 247),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 70));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 27),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 178), loadTime,
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 173));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onClose() {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 98),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 202));
        // Records the close, tells the listener it was dismissed (which clears it), and then tears
        // down the views and receivers.
        eventTracker.trackEventWithAd(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    @Override
    public void onPause() {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 166),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 222));
        // Drops any pending visibility check so none runs while paused.
        if (showChecker != null) {
            handler.removeCallbacks(showChecker);
        }
    }

    @Override
    public void onResume() {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 109),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 110));
        if (showChecker != null) {
            // Removes before posting so at most one check is queued, even if resume arrives twice
            // in a row.
            handler.removeCallbacks(showChecker);
            handler.post(showChecker);
        }
    }

    public final void notifyShown() {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 52),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 38));
        // Called from the visibility checker; records the VIEW event before notifying the
        // listener.
        eventTracker.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onShow(final BannerAdView2 banner2) {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 46),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 127));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 73),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 223), loadTime, "");
        // Without a container the banner is never attached, yet the listener still hears render
        // success below.
        if (container != null) {
            attachBannerView(banner2);
            // Removes an overlay left from an earlier banner before adding a fresh one, so the
            // container holds only the new overlay.
            overlay = findOverlay(container);
            if (overlay != null) {
                container.removeView(overlay);
            }
            overlay = new ShownView(container);
            // The checker runs on the shared handler and calls notifyShown when it decides the
            // container is shown; pause, resume and destroy manage it.
            showChecker = new VisibilityChecker(handler, container, new VisibilityChecker.ShowListener() {
                @Override
                public void onAdShow() {
                    notifyShown();
                }
            });
            // The overlay's shown events come back to this object.
            overlay.setOnShownListener(this);
            container.addView(overlay);
        }
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void loadAd(final BaseAdInfo info) {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 247),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 196));
        // All three must be set, so show() must have succeeded first (it creates bannerView) and
        // destroy() blocks later loads. Otherwise the three null flags are logged and nothing
        // happens.
        if (container != null && info != null
                && bannerView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Marks that the next attach animates; the new banner reports through
                        // onShow or onFail like the first one.
                        slideEnabled = true;
                        BannerAdView2 banner2 = new BannerAdView2(appContext);
                        banner2.setViewListener(BannerAdImpl.this);
                        banner2.bind(activity, info);
                        // Assigned only after bind returns without throwing, so a failed bind
                        // keeps the previous ad for the onFail analytics call.
                        adInfo = info;
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 194),
                                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 169), e);
                        onFail();
                    }
                }
            });
        } else {
            AppLog.errorMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 60),
                    iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 43)
                            + (container == null)
                            + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 15)
                            + (info == null)
                            + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 134)
                            + (bannerView == null));
        }
    }

    public final void attachBannerView(BannerAdView2 banner2) {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 82),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 2));
        // Full-size layout centered horizontally; adjustBannerSize may later narrow the width in
        // landscape.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // removeAllViews also drops the old banner and overlay; onShow adds a new overlay
        // afterwards.
        if (!slideEnabled) {
            container.removeAllViews();
            container.addView(banner2, params);
        } else {
            // Starts the new banner one screen width to the right, matching the start value in
            // animateSlide.
            banner2.setTranslationX(DeviceUtils.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(banner2, params);
            animateSlide(banner2);
        }
        adjustBannerSize(banner2);
        // Clamps the scale: for example -0.5 becomes 0.01 and 1.5 becomes 1. Values from 0 to 1
        // are kept, including 0. The comparison uses the value read before either assignment.
        BigDecimal scaleBg = BigDecimal.valueOf(scale);
        BigDecimal bdZero = BigDecimal.valueOf(0.0);
        BigDecimal bdOne = BigDecimal.valueOf(1.0);
        if (scaleBg.compareTo(bdZero) < 0) {
            scale = 0.01f;
        }
        if (scaleBg.compareTo(bdOne) > 0) {
            scale = 1;
        }
        // Scaling applies to the banner root, not the outer view, so the full-size layout slot
        // stays unchanged.
        if (banner2.getBannerRoot() != null) {
            banner2.getBannerRoot().setScaleX(scale);
            banner2.getBannerRoot().setScaleY(scale);
        }
    }


    public final void notifyClick() {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 118),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 60));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onClick2(View v, AdMetrics metrics) {
        // The click area decides both whether the click is accepted and how the click handler acts
        // on it.
        ClickAreaType clickArea = ViewUtils.getClickArea(v);
        // Rejected clicks are dropped silently: no event, no handling and no listener call.
        if (!clickTracker.checkClickAllowed(adInfo, clickArea)) {
            return;
        }
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 93),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 211));
        eventTracker.trackEventWithAd(AdEvent.CLICK, adInfo, metrics);
        clickTracker.handleClickArea(adInfo, clickArea);
        notifyClick();
    }

    public final void notifyDismiss() {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 246),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 89));
        // The listener is cleared after the call, so the dismiss reaches the caller at most once
        // and later callbacks that check for null skip it.
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    public final void notifyRenderFail(int code, String msg) {
        String log = iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 146) + code
                + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 24) + msg;
        AppLog.errorMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 144), log);
        if (listener != null) {
            // Clears the listener too, so a failure reported here is the last thing the caller
            // hears.
            listener.onRenderFail(code, msg);
            listener = null;
        }
    }

    public void destroy() {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 246),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 192));
        // Cancels any queued visibility check so no impression is reported after teardown.
        if (showChecker != null) {
            handler.removeCallbacks(showChecker);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickTracker.releaseReceivers();
        // Clearing the banner makes later loadAd calls log and return.
        bannerView = null;
    }

    public void show(final Activity activity, final BaseAdInfo info,
                     ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        // Recorded before validation so the analytics calls in onShow and onFail get the time of
        // this request.
        loadTime = System.currentTimeMillis();
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 179),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 7));
        adInfo = info;
        this.activity = activity;
        this.listener = listener;
        // A null ad fails at once with error 2001; the container and scale are then not stored.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            AppLog.errorMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 200),
                    iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 175));
            return;
        }
        // Fields are stored before posting because the runnable and the callbacks it triggers read
        // them on the main thread.
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 174),
                            iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 248));
                    // This banner becomes bannerView directly; later banners from loadAd replace
                    // it only through animateSlide.
                    bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener(BannerAdImpl.this);
                    bannerView.bind(activity, info);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 202),
                            iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 242), e);
                    onFail();
                }
            }
        });
    }


    public ShownView findOverlay(ViewGroup container) {

        // Returns the first ShownView among the direct children only, or null when there is none
        // or the container is empty.
        int i = 0, count = container.getChildCount();
        View child;
        for (; i < count; i++) {
            child = container.getChildAt(i);
            if (child instanceof ShownView) {
                return (ShownView) child;
            }
        }
        return null;
    }

    public final void adjustBannerSize(final BannerAdView2 banner2) {
        // Only non-TEMPLATE_1 banners in landscape are resized; every other case keeps the
        // full-width layout.
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1
                || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        // 横屏时把 banner 宽度限制在屏宽的 1080/2340 到 1560/2340 之间
        banner2.setVisibility(View.INVISIBLE);
        // Hidden until the posted runnable runs after layout, because getWidth() is only
        // meaningful once measured, and the user never sees the unclamped width.
        banner2.post(new Runnable() {
            @Override
            public void run() {
                // Integer bounds from the screen width: 2340 px gives 1560 and 1080; 1080 px gives
                // 720 and 498, since 1684800/2340 is 720 and 1166400/2340 truncates to 498.
                final int iMaxWidth = DeviceUtils.getScreenWidth(activity) * 1560 / 2340;
                final int iMinWidth = DeviceUtils.getScreenWidth(activity) * 1080 / 2340;
                int margin = 0;
                TextView tv = banner2.getDownLoadView();
                if (tv != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                    // Interpolates the left margin between the 7.3 dp and 12.4 dp results by the
                    // measured width. If dp2px(5.1f) returned 15, a width of 1320 on a 2340 screen
                    // would add 15*240/480 = 7. Multiplying first keeps integer precision. The
                    // width used here is read before clamping, so it can fall outside that range.
                    margin = DeviceUtils.dp2px(banner2.getContext(), 5.1f) * (banner2.getWidth() - iMinWidth) / (iMaxWidth - iMinWidth) + DeviceUtils.dp2px(banner2.getContext(), 7.3f);
                    layoutParams.leftMargin = margin;
                    layoutParams.rightMargin = DeviceUtils.dp2px(banner2.getContext(), 10.9f);
                    tv.setLayoutParams(layoutParams);
                }

                ViewGroup.LayoutParams params = banner2.getLayoutParams();
                // Widths already inside [min, max] keep their layout value; only the outside cases
                // are replaced.
                if (banner2.getWidth() > iMaxWidth) {
                    params.width = iMaxWidth;
                } else if (banner2.getWidth() < iMinWidth) {
                    params.width = iMinWidth;
                }
                banner2.setLayoutParams(params);
                banner2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * banner 切换动画：当前 banner 滑出，新 banner 滑入
     *
     * @param banner2 banner
     */
    public final void animateSlide(final BannerAdView2 banner2) {
        AppLog.debugMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 212),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 249));
        // Without a current banner nothing animates, and banner2 keeps the screen-width offset set
        // in attachBannerView.
        if (bannerView == null) {
            AppLog.errorMessage(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 99),
                    iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 211));
            return;
        }
        int width = DeviceUtils.getScreenWidth(appContext);
        // Moves the old banner from its current offset to one screen width left, while the new one
        // comes from one screen width right to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bannerView,
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 151),
                bannerView.getTranslationX(), -width);
        ObjectAnimator animatorBanner = ObjectAnimator.ofFloat(banner2,
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 93),
                width, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both run together, so the old banner leaves as the new one arrives.
        animatorSet.playTogether(animator, animatorBanner);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On a normal end the old banner is released before the new one takes its place.
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = banner2;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide still makes the new banner current but does not release the
                // old one.
                bannerView = banner2;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }


}
