/*
 * Renders a splash ad from a locally stored image into a caller-supplied container and manages how
 * long it stays up. show checks its input, then on the main thread inflates a template layout,
 * fills and wires its views, starts a countdown and fades the container in. Display ends through
 * dismiss, which is reached from an ad click, a tap on the countdown view, or a timeout posted
 * when the fade-in starts. dismiss fades the container out, then clears it and cancels the
 * countdown. The ad, container, listener and layout are held in fields that show sets, so the
 * other methods rely on show having run first.
 */
package app.splash.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.util.ActivityHelper;
import app.util.ResourceIdLookup;
import app.util.AppLog;
import app.quaviren.ThreadUtils;
import app.util.AppContext;
import app.util.ViewUtils;
import app.util.TimeConstants;
import app.task.BaseTask;
import app.track.broadcast.AnalyticsTracker;
import app.analytics.AdEventTracker;
import ad.click.AdClickHandler;
import sdk.internal.base.core.common.touch.TouchHelper;
import app.store.AdRecordStore;
import app.track.broadcast.SdkConfig;
import ads.sdk.internal.core.impl.common.CountDownHelper;
import secure.strings.runtime.codec.impl.StringDecoder;
import secure.strings.runtime.codec.impl.StringDecoderA;

/**
 * 开屏广告渲染器，负责广告展示和交互
 */
public class SplashAdRenderer {

    /**
     * Fade duration shared by fadeIn and fadeOutAndRemove, a quarter of
     * TimeConstants.MILLIS_PER_SECOND; if that constant is 1000, this is 250 ms.
     */
    public static final int ANIM_DURATION_MS = TimeConstants.MILLIS_PER_SECOND / 4;
    
    // 广告展示超时时间（毫秒）
    public static final int TIMEOUT_MS = 5 * TimeConstants.MILLIS_PER_SECOND;
    
    /**
     * Set by show only after its null and image-path checks pass, so an early failure in show
     * leaves the value from any earlier call here.
     */
    public BaseAdInfo adInfo;
    /**
     * Records VIEW, CLICK and CLOSE events through trackEvent; clickTracker is built on top of it.
     */
    public AdEventTracker<BaseAdInfo> eventTracker;
    /**
     * Decides whether a click in a given area counts and performs the click action; its receivers
     * are released in destroy.
     */
    public AdClickHandler<BaseAdInfo> clickTracker;
    /**
     * Inflated template root; trackEvent reads its recorded view event info for CLICK events, so
     * it must be inflated before any click is tracked.
     */
    public EventRecordRelativeLayout adLayout;
    /**
     * Host view the layout is added to; it is also the view that fades in and out and is hidden at
     * the end.
     */
    public ViewGroup container;
    /**
     * Assigned at the very start of show, before validation, so that input failures can still be
     * reported through onAdLoadFailed.
     */
    public SplashAd.SplashAdListener listener;
    /**
     * Wall-clock time taken once validation passes, passed to both analytics reports as the start
     * of the load.
     */
    public long loadStartTime;

    /**
     * Builds both trackers from the application context, so they exist before show is called and
     * before destroy can release them.
     */
    public SplashAdRenderer() {
        Context context = AppContext.getContext();
        this.eventTracker = new AdEventTracker<>(context, StringDecoderA.decode(new byte[]{}, 255));
        this.clickTracker = new AdClickHandler<>(context, eventTracker);
    }

    /**
     * Value shown on the countdown view, lowered once per countdown task run; its trace is given
     * at the task in show.
     */
    public int countDown = 5;

    // 倒计时工具
    public CountDownHelper countDownHelper = new CountDownHelper();

    // 开屏模板类型
    public SplashAdTemplateType templateType;

    // 行动按钮辅助处理
    public TouchHelper touchHelper;

    // 展示超时任务
    public Runnable timeoutTask = new BaseTask(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 121)) {
        // Runs when the main-handler delay set in scheduleTimeout expires and the task has not
        // been removed, closing the ad as if it had been dismissed.
        @Override
        public void doWork() throws Exception {
            // 超时后执行关闭
            dismiss();
        }
    };
    

    /**
     * Tears down immediately without the fade and without any listener callback: receivers are
     * released, views removed, and both the timeout and the countdown are stopped so neither fires
     * after teardown.
     */
    public void destroy() {
        if (clickTracker != null) {
            clickTracker.releaseReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelTimeout();
        countDownHelper.cancel();
    }

    /**
     * onAdDismissed is called right after the fade-out starts, not when it ends, so the container
     * may still be fading out when the listener runs.
     */
    public final void dismiss() {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 13));
        fadeOutAndRemove();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * Opens a URL from the app-elements row in WebViewActivity. It returns silently if the URL is
     * empty, there is no container, or the container's activity cannot be found or is gone. Any
     * exception is logged and swallowed.
     */
    public final void openWebViewActivity(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityHelper.findActivity(container);
            if (activity == null || ActivityHelper.isActivityGone(activity)) {
                return;
            }

            // The ad is stored under its id, and the same id is put in the intent below, so the
            // record and the extra share one key.
            AdRecordStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the page in a new task rather than on top of the
            // current one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoderA.decode(new byte[]{}, 120), adInfo.getId());
            intent.putExtra(StringDecoderA.decode(new byte[]{}, 110), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 122));
            activity.startActivity(intent);
            AppLog.info(StringDecoder.decode(new byte[]{}, 31), StringDecoderA.decode(new byte[]{}, 229));
        } catch (Exception e) {
            AppLog.error(StringDecoderA.decode(new byte[]{}, 135), StringDecoderA.decode(new byte[]{}, 171), e);
        }

    }


    /**
     * Reached only after createClickListener has tracked the click and run the click action;
     * onAdClick fires before dismiss, so the listener sees the click before the dismissal.
     */
    public final void handleClick() {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 171), StringDecoderA.decode(new byte[]{}, 77));
        if (listener != null) {
            listener.onAdClick();
        }
        // 点击后关闭
        dismiss();
    }

    /**
     * Reports analytics only when the adInfo field is already set. onAdLoadFailed receives the
     * error's code and message, and the same two values are joined into the warning log.
     */
    public final void handleLoadError(MimoAdError adError) {
        String errMsg = StringDecoder.decode(new byte[]{}, 196) + adError.ERROR_CODE + StringDecoderA.decode(new byte[]{}, 247) + adError.ERROR_MSG;
        AppLog.warn(StringDecoderA.decode(new byte[]{}, 67), errMsg);
        // 上报失败事件
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 181),
                loadStartTime, StringDecoderA.decode(new byte[]{}, 200));
        }
        if (listener != null) {
            listener.onAdLoadFailed(adError.ERROR_CODE, adError.ERROR_MSG);
        }
    }


    /**
     * 页面展示动画
     */
    public final void fadeIn(View view) {
        // The timeout is scheduled before the container becomes visible, so every shown ad closes
        // on its own after TIMEOUT_MS unless dismissed or destroyed first.
        AppLog.debug(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 3));
        // 启动超时保护
        scheduleTimeout();

        // 容器设置显示状态
        container.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ANIM_DURATION_MS);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Each call returns a new listener. A click does nothing unless clickTracker allows the area
     * resolved from the clicked view. Otherwise it tracks CLICK, runs the click action, then calls
     * handleClick, which notifies the listener and dismisses.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType clickArea = ViewUtils.getClickArea(v);
                if (!clickTracker.checkClickAllowed(adInfo, clickArea)) {
                    return;
                }
                AppLog.debug(StringDecoder.decode(new byte[]{}, 212), StringDecoderA.decode(new byte[]{}, 228));
                // 事件上报EVENT_CLICK
                trackEvent(AdEvent.CLICK);
                // 执行点击跳转
                clickTracker.handleClickArea(adInfo, clickArea);
                // 执行点击监听
                handleClick();
            }
        };
    }

    /**
     * The timeout is cancelled before the fade so it cannot call dismiss a second time. Clearing
     * views and cancelling the countdown wait for the animation to end.
     */
    public final void fadeOutAndRemove() {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 148));
        // 取消超时保护
        cancelTimeout();

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(ANIM_DURATION_MS);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container is emptied and hidden only after the fade completes, so the ad
                // stays visible while it fades.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                // 取消倒计时定时器
                countDownHelper.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(alphaAnimation);
    }


    /**
     * Null-safe because each template may lack any of the looked-up child views.
     */
    public final void bindClickListener(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Only CLICK carries the layout's recorded view event info; every other event is tracked with
     * the ad alone.
     */
    public final void trackEvent(AdEvent adEvent) {        AppLog.debugFormat(StringDecoder.decode(new byte[]{}, 24), new Object[0]);
        if (adEvent == AdEvent.CLICK) {
            eventTracker.trackEventWithAd(adEvent, adInfo, adLayout.getViewEventInfo());
        } else {
            eventTracker.trackEvent(adEvent, adInfo);
        }
    }

    /**
     * 取消超时保护
     */
    public final void cancelTimeout() {
        // Removing the task when it was never posted is harmless, so destroy and fadeOutAndRemove
        // can both call this in any order.
        AppContext.getMainHandler().removeCallbacks(timeoutTask);
    }

    /**
     * 启动超时保护
     */
    public final void scheduleTimeout() {
        // Posts on the main handler, so timeoutTask and its dismiss run on the main thread.
        AppContext.getMainHandler().postDelayed(timeoutTask, TIMEOUT_MS);
    }


    /**
     * Entry point. Null ad or container gives ERROR_3001, and an empty local image path gives
     * ERROR_3000, both through handleLoadError. View work is then handed to the main thread.
     */
    public void show(final BaseAdInfo adInfo, final ViewGroup container, final SplashAd.SplashAdListener listener) {
        AppLog.debug(StringDecoderA.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 212));
        this.listener = listener;

        if (adInfo == null || container == null) {
            AppLog.warn(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 154) + (adInfo==null) + StringDecoder.decode(new byte[]{}, 220) + (container==null));
            handleLoadError(MimoAdError.ERROR_3001);
            return;
        }

        final String imagePath = adInfo.getImgLocalPath();
        // 图片素材未下载完成
        if (TextUtils.isEmpty(imagePath)) {
            handleLoadError(MimoAdError.ERROR_3000);
            return;
        }

        loadStartTime = System.currentTimeMillis();
        // 根据容器所在的Activity确定模板类型
        Activity activity = ActivityHelper.findActivity(container);
        // The template, and so the layout inflated below, is chosen from the activity that holds
        // the container.
        templateType = SplashAdTemplateType.typeOf(activity);
        this.container = container;
        this.adInfo = adInfo;
        adInfo.setLaunchActivity(SdkConfig.getInstance().getLaunchActivity());
        // Any exception while building the views reports ERROR_3001 through onAdLoadFailed and
        // then also calls onAdRenderFailed, so the listener gets both.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adLayout = (EventRecordRelativeLayout) ViewUtils.inflateViewSimple(SplashAdRenderer.this.container.getContext(),templateType.getLayoutId());
                    // 添加广告布局
                    SplashAdRenderer.this.container.addView(adLayout);
                    // Each child is looked up by a resource id and tagged with a click area type,
                    // which getClickArea later uses to tell clickTracker where the tap happened. A
                    // missing child returns null and is skipped below.
                    ImageView picView = (ImageView) ViewUtils.findClickableChild(adLayout, ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{-126, -21, -122, -23, -74, -59, -75, -39, -72, -53, -93, -4, -98, -1, -100, -9, -112, -30, -115, -8, -106, -14}, 239)), ClickAreaType.TYPE_PICTURE);
                    TextView adMarkTxt = (TextView) ViewUtils.findClickableChild(adLayout, ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{}, 83)), ClickAreaType.TYPE_ADMARK);
                    TextView brandNameTxt = (TextView) ViewUtils.findClickableChild(adLayout, ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{}, 216)), ClickAreaType.TYPE_BRAND);
                    TextView descTxt = (TextView) ViewUtils.findClickableChild(adLayout, ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 153)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup otherLayout = (ViewGroup) ViewUtils.findClickableChild(adLayout, ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 85)), ClickAreaType.TYPE_OTHER);
                    TextView actionBtn = (TextView) ViewUtils.findClickableChild(adLayout, ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{}, 45)), ClickAreaType.TYPE_BUTTON);
                    MimoTemplateFiveElementsView elementsLayout = (MimoTemplateFiveElementsView) ViewUtils.findChildView(adLayout, ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{}, 17)));

                    final SplashSkipCountDownView countDownView = (SplashSkipCountDownView)ViewUtils.findClickableChild(adLayout, ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{}, 153)), ClickAreaType.TYPE_COUNTDOWN);

                    // Glide loads the image from the local path checked at the start of show.
                    if (picView != null) {
                        Glide.with(SplashAdRenderer.this.container.getContext()).load(imagePath).into(picView);
                    }
                    if (adMarkTxt != null) {
                        adMarkTxt.setText(SplashAdRenderer.this.adInfo.getAdMarkSpannable());
                    }
                    if (brandNameTxt != null) {
                        brandNameTxt.setText(SplashAdRenderer.this.adInfo.getTemplateAppName());
                    }
                    if (descTxt != null) {
                        descTxt.setText(SplashAdRenderer.this.adInfo.getSummary());
                    }
                    if (actionBtn != null) {
                        actionBtn.setText(SplashAdRenderer.this.adInfo.getButtonName());
                        // The action button also gets the shared touch helper.
                        attachTouchHelper(actionBtn);
                    }

                    if (countDownView != null) {
                        countDownView.setCountDown(String.valueOf(countDown));
                    }

                    if (elementsLayout != null) {
                        // Color.parseColor throws on a malformed color string, which the
                        // surrounding catch turns into a render failure.
                        elementsLayout.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 181)));
                        elementsLayout.a(null, SplashAdRenderer.this.adInfo.getAppDeveloper(), SplashAdRenderer.this.adInfo.getAppVersion(), SplashAdRenderer.this.adInfo.getAppPrivacy(), SplashAdRenderer.this.adInfo.getAppPermission(), true, true);
                        // The row is hidden when the ad does not use app elements, but it is still
                        // filled and wired.
                        elementsLayout.setVisibility(!SplashAdRenderer.this.adInfo.isUseAppElements() ? View.GONE : View.VISIBLE);
                        // Both item callbacks route their URL to openWebViewActivity.
                        elementsLayout.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String url) {
                                openWebViewActivity(url);
                            }

                            @Override
                            public void b(View view, String url) {
                                openWebViewActivity(url);
                            }
                        });
                    }
                    // 绑定点击事件
                    bindClickListener(picView, createClickListener());
                    bindClickListener(adMarkTxt, createClickListener());
                    bindClickListener(brandNameTxt, createClickListener());
                    bindClickListener(descTxt, createClickListener());
                    bindClickListener(otherLayout, createClickListener());
                    bindClickListener(actionBtn, createClickListener());
                    // The countdown view acts as a skip control: it tracks CLOSE and dismisses
                    // without calling onAdClick.
                    bindClickListener(countDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 事件上报EVENT_CLOSE
                            trackEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });

                    // 定时器开启
                    countDownHelper.start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (countDownView != null) {
                                countDownView.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });

                    // 页面展示动画
                    fadeIn(SplashAdRenderer.this.container);
                     // 事件上报EVENT_VIEW
                    trackEvent(AdEvent.VIEW);
                    // VIEW is tracked before onShown notifies the listener.
                    onShown();
                } catch (Exception e) {
                    AppLog.error(StringDecoderA.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 103), e);
                    handleLoadError(MimoAdError.ERROR_3001);
                    if (SplashAdRenderer.this.listener != null) {
                        SplashAdRenderer.this.listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * Reports the show with the load start time and an empty extra, then calls onAdShow; it
     * assumes adInfo is set, which holds when called from show.
     */
    public final void onShown() {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 38));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 176), StringDecoderA.decode(new byte[]{}, 194),
            loadStartTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }


    /**
     * A single helper is reused: if it is running it is stopped, then it is attached to the new
     * button and started. It is created once, with false, on first use.
     */
    public final void attachTouchHelper(View actionBtn) {
        if(actionBtn != null) {
            if (touchHelper != null && touchHelper.isRunning()) {
                touchHelper.stop();
            }
            if(touchHelper == null) {
                touchHelper = new TouchHelper(false);
            }
            touchHelper.attach(actionBtn);
            touchHelper.start();
        }
    }

}
