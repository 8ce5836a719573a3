/*
 * Renders a feed video ad into a host container and reports its progress to an interaction
 * listener and to event trackers. The host calls render to store the activity, container, ad and
 * listener, to register activity-lifecycle callbacks, and to post a visibility check on the
 * main-thread handler that ends in onAdShown. createView inflates the layout, wires the video
 * view's callbacks and records a VIEW event. Clicks, closes and video state changes from the video
 * view pass through one anonymous listener into click handling, tracking and the host listener.
 * release removes the click receivers, the pending visibility check and the lifecycle callbacks,
 * and it runs on close or when a matching activity is destroyed.
 */
package ad.feed.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.click.AdClickHandler;
import ad.overlay.VisibilityChecker;
import app.analytics.AdEventTracker;
import app.track.broadcast.SdkConfig;
import app.track.broadcast.AnalyticsTracker;
import app.util.AppContext;
import app.util.AppLog;
import app.util.ResourceIdLookup;
import app.util.ViewUtils;
import strings.codec.SecondaryStringDecoder;
import strings.codec.StringDecoder;

/**
 * 信息流广告渲染器。
 * 管理视频播放视图的初始化、广告事件追踪、点击处理和生命周期管理。
 */
public class FeedAdRenderer {
    public BaseAdInfo adInfo;
    public AdEventTracker<BaseAdInfo> eventTracker;
    public EventRecordFrameLayout eventRecordLayout;
    public FeedVideoView videoView;
    public ViewGroup container;
    public FeedAd.FeedInteractionListener interactionListener;
    public Activity activity;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public Handler handler;
    public VisibilityChecker visibilityChecker;
    public View rootView;
    public boolean lifecycleRegistered = false;
    /**
     * Starts muted and is kept even without a video view, so a mute set before createView is
     * applied when initVideoView builds the view.
     */
    public boolean videoMuted = true;
    /**
     * Created lazily in registerLifecycle and set back to null by unregisterLifecycle, so a later
     * registration builds callbacks that capture the activity class name current at that time.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * The handler is bound to the main looper, so the visibility check is posted to and removed
     * from the UI thread whatever thread calls in; the click handler reports through the same
     * tracker instance used by trackEvent.
     */
    public FeedAdRenderer() {
        Context context = AppContext.getContext();
        eventTracker = new AdEventTracker<>(context, StringDecoder.decode(new byte[]{}, 254));
        clickHandler = new AdClickHandler<>(context, eventTracker);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The activity must be stored before registerLifecycle runs, because that method reads the
     * activity's class name; the checker is removed before it is posted so this checker is queued
     * at most once.
     */
    public void render(Activity activity, ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener listener) {
        AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 195), SecondaryStringDecoder.decode(new byte[]{}, 182), adInfo == null ? "" : adInfo.getUpId());
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = listener;
        registerLifecycle();
        visibilityChecker = new VisibilityChecker(handler, container, new VisibilityChecker.ShowListener() {
            @Override
            public void onAdShow() {
                onAdShown();
            }
        });
        handler.removeCallbacks(visibilityChecker);
        handler.post(visibilityChecker);
    }

    /**
     * A null ad reports a render failure and returns null; if inflating or wiring throws, the
     * failure is reported but whatever rootView currently holds is still returned, and VIEW is
     * tracked only when initVideoView finishes without an exception.
     */
    public View createView(BaseAdInfo adInfo) {
        if (adInfo == null) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 171), SecondaryStringDecoder.decode(new byte[]{}, 221));
            onRenderFailed();
            return null;
        }
        try {
            this.adInfo = adInfo;
            adInfo.setLaunchActivity(SdkConfig.getInstance().getLaunchActivity());
            initVideoView();
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 6), e);
            onRenderFailed();
        }
        return rootView;
    }

    /**
     * The casts expect the inflated layout to contain an EventRecordFrameLayout and a
     * FeedVideoView, and a mismatch throws into createView's catch; the stored mute state is
     * applied before the ad is passed to the video view.
     */
    public final void initVideoView() {
        rootView = ViewUtils.inflateViewSimple(AppContext.getContext(), ResourceIdLookup.getLayoutId(StringDecoder.decode(new byte[]{}, 167)));
        eventRecordLayout = (EventRecordFrameLayout) ViewUtils.findChildView(rootView, ResourceIdLookup.getViewId(StringDecoder.decode(new byte[]{}, 174)));
        videoView = (FeedVideoView) ViewUtils.findChildView(rootView, ResourceIdLookup.getViewId(StringDecoder.decode(new byte[]{}, 237)));
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);

        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a(View v) {
                // The click area comes from the tapped view, and the click handler can veto it, in
                // which case the click is neither handled, tracked nor forwarded.
                ClickAreaType ret = ViewUtils.getClickArea(v);
                if (!clickHandler.checkClickAllowed(adInfo, ret)) {
                    return;
                }
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 95), SecondaryStringDecoder.decode(new byte[]{}, 159));
                clickHandler.handleClickArea(adInfo, ret);
                // CLICK tracking reads the event record layout found in initVideoView, so this
                // path relies on that lookup having succeeded.
                trackEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void a() {
                handleClose();
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }
        });
    }

    /**
     * Run by the visibility checker posted in render; the listener is notified first, then an
     * analytics event is sent with the ad's id and the current time in milliseconds.
     */
    public final void onAdShown() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 178), SecondaryStringDecoder.decode(new byte[]{}, 184));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, SecondaryStringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 242), System.currentTimeMillis(), "");
    }

    /**
     * The listener hears of the close before the container is emptied; CLOSE is tracked before
     * release, while the ad and tracker are still in use, and release runs last.
     */
    public final void handleClose() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 99));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        release();
    }

    /**
     * Every failure path reports the same error code and message, ERROR_3001, to the listener.
     */
    public final void onRenderFailed() {
        AppLog.errorMessage(SecondaryStringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 4));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * The flag is updated even when no video view exists yet, so a later initVideoView picks up
     * the value.
     */
    public void setMuted(boolean muted) {
        if (videoView != null) {
            videoView.setVideoMute(muted);
        }
        videoMuted = muted;
    }

    /**
     * GONE is used instead of INVISIBLE, so the ad view also stops taking layout space.
     */
    public void setVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dropping the activity reference stops the renderer from holding a destroyed activity;
     * removing the checker cancels a show report that has not run yet.
     */
    public void release() {
        if (clickHandler != null) {
            clickHandler.releaseReceivers();
        }
        if (visibilityChecker != null) {
            handler.removeCallbacks(visibilityChecker);
        }
        unregisterLifecycle();
        activity = null;
    }

    /**
     * CLICK is the only event sent together with the recorded view event info; every other event
     * is sent with just the ad.
     */
    public final void trackEvent(AdEvent event) {
        Object[] messages = {StringDecoder.decode(new byte[]{}, 64), event.name(), StringDecoder.decode(new byte[]{}, 153), event.value()};
        AppLog.debugObjects(SecondaryStringDecoder.decode(new byte[]{}, 189), messages);
        if (event == AdEvent.CLICK) {
            eventTracker.trackEventWithAd(event, adInfo, eventRecordLayout.getViewEventInfo());
        } else {
            eventTracker.trackEvent(event, adInfo);
        }
    }

    public final void registerLifecycle() {
        // Returns early when callbacks are already registered or the ad is known not to be a
        // video; a null ad still registers, and a second render for a video ad stops here.
        if (lifecycleRegistered || adInfo != null && !adInfo.isVideoAd()) {
            return;
        }
        // The flag is set before the application lookup, so a missing application is logged once
        // and the registration is not tried again.
        lifecycleRegistered = true;
        Application application = AppContext.getApplication();
        if (application == null) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 202), SecondaryStringDecoder.decode(new byte[]{}, 149));
            return;
        }
        // Only react to lifecycle events of the activity hosting this ad
        final String activityClassName = activity.getClass().getCanonicalName();
        // The callbacks match by class name and not by instance, so another instance of the same
        // activity class also triggers release, pause and resume.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying a matching activity releases the renderer, and that release
                    // unregisters these callbacks.
                    if (TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                        release();
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Pause is forwarded to the video view only when the view exists, the ad is a
                    // video and the paused activity's class matches.
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume follows the same three checks as pause before it reaches the video
                    // view.
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityClassName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Nulling the callbacks after unregistering means the next registerLifecycle builds new ones
     * that capture the current activity class.
     */
    public void unregisterLifecycle() {
        Application application = AppContext.getApplication();
        if (application == null) {
            AppLog.errorMessage(SecondaryStringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 41));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}
