/*
 * Shows a template ad inside a caller's container and reports what happens to it. showAd records
 * the ad, listener and start time, then on the main thread builds a TemplateWebView, loads the
 * ad's H5 template and adds the view. The view's callbacks come back through createActionCallback,
 * which handles close, click, privacy and permission actions. Each outcome goes to the event
 * tracker, AnalyticsTracker and the caller's listener. The fields are shared by showAd, these
 * callbacks and destroy, so showAd must run before any callback.
 */
package app.template.ad;

import ad.template.web.TemplateWebView;
import ad.click.AdClickHandler;
import app.analytics.AdEventTracker;
import app.store.AdRecordStore;
import app.track.broadcast.SdkConfig;
import app.util.ActivityHelper;
import app.util.AppContext;
import app.util.AppLog;
import app.quaviren.ThreadUtils;
import app.track.broadcast.AnalyticsTracker;
import text.decode.StringDecoder;
import text.decode.StringDecoderA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

/**
 * @ Description 模板广告回调管理类
 */
public class Reporter {
    /**
     * Created anew on each showAd run and set to null on close.
     */
    private TemplateWebView templateController;
    private ViewGroup container;
    private BaseAdInfo adInfo;
    private TemplateAd.TemplateAdInteractionListener interactionListener;
    /**
     * Time showAd was entered; sent to AnalyticsTracker for both the shown and render-failed
     * reports.
     */
    private long startTime;

    /**
     * The same tracker is handed to clickHandler, so click handling and reportEvent use one
     * tracker.
     */
    private AdEventTracker<BaseAdInfo> eventTracker;
    private AdClickHandler<BaseAdInfo> clickHandler;

    public Reporter() {
        Context context = AppContext.getContext();
        eventTracker = new AdEventTracker<>(context, StringDecoder.decode(new byte[]{}, 129));
        clickHandler = new AdClickHandler<>(context, eventTracker);
    }


    /**
     * 展示广告
     *
     * @param baseAdInfo 广告
     * @param parent     父容器
     * @param listener   监听器
     */
    public void showAd(BaseAdInfo baseAdInfo, ViewGroup parent, TemplateAd.TemplateAdInteractionListener listener) {
        // The fields are set on the calling thread before the view work is posted to the main
        // thread, so the callbacks see this ad and listener.
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 19));

        startTime = System.currentTimeMillis();
        container = parent;

        adInfo = baseAdInfo;
        if (adInfo != null)
            adInfo.setLaunchActivity(SdkConfig.getInstance().getLaunchActivity());
        interactionListener = listener;

        // Any exception in this block, such as from a null parent, is caught and reported to the
        // listener as ERROR_3001 instead of being thrown.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    container.removeAllViews();
                    templateController = new TemplateWebView(AppContext.getContext());
                    // With a null ad, adInfo is also null, so reportRenderError logs, skips
                    // analytics and calls onAdRenderFailed with ERROR_3008's code.
                    if (baseAdInfo == null) {
                        AppLog.errorMessage(StringDecoderA.decode(new byte[]{}, 52), StringDecoderA.decode(new byte[]{}, 253));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // A missing or empty template fails the same way, but adInfo is set, so
                    // analytics records this failure.
                    if (TextUtils.isEmpty(baseAdInfo.getH5Template())) {
                        AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 222), StringDecoderA.decode(new byte[]{}, 95));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // The callback is set before the HTML loads, so actions from the template
                    // reach this class.
                    templateController.setTemplateUIControllerAdListener(createActionCallback());
                    templateController.loadHtml(baseAdInfo.getH5Template());
                    container.addView(templateController);
                    // Reported as shown once the view is added, before the page has finished
                    // loading.
                    reportShown();
                } catch (Exception e) {
                    AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 237), StringDecoderA.decode(new byte[]{}, 97), e);
                    if (interactionListener != null) {
                        interactionListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * 销毁
     */
    public void destroy() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 166));
        // Releases the click handler's receivers and clears the container; the listener and ad
        // fields are kept.
        if (clickHandler != null) {
            clickHandler.releaseReceivers();
        }

        // 清理container
        if (container != null) {
            container.removeAllViews();
        }
    }

    /* ---------- private ---------- */
    private TemplateAdActionListener createActionCallback() {
        return new TemplateAdActionListener() {
            @Override
            public void onClose() {
                // The view removal and CLOSE report run on the main thread, but onAdDismissed is
                // called outside that runnable on the caller's thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateController);
                        templateController = null;
                        reportEvent(AdEvent.CLOSE);
                    }
                });
                if (interactionListener != null) {
                    interactionListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String clickArea) {
                ClickAreaType clickAreaType = ClickAreaType.typeOf(clickArea);
                // A refused click ends here, so no CLICK event is sent and onAdClick is not
                // called.
                if (!clickHandler.checkClickAllowed(adInfo, clickAreaType)) {
                    return;
                }
                // The click is handled first, then CLICK is reported, then the listener is told.
                clickHandler.handleClickArea(adInfo, clickAreaType);
                reportEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onPrivacyClick() {
                launchWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                launchWebView(adInfo.getAppPermission());
            }
        };
    }

    /**
     * Returns quietly on an empty URL, no container, or a missing or finished activity. Errors are
     * logged, not thrown.
     */
    private void launchWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) return;

            if (container == null) {
                return;
            }

            final Activity activity = ActivityHelper.findActivity(container);
            if (activity == null || ActivityHelper.isActivityGone(activity)) {
                return;
            }

            // The ad is put in AdRecordStore under its id, and the same id goes into the intent
            // extras.
            AdRecordStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the page in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 25), adInfo.getId());
            intent.putExtra(StringDecoderA.decode(new byte[]{}, 161), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 89));
            activity.startActivity(intent);
            AppLog.infoMessage(StringDecoder.decode(new byte[]{7, 98, 15, 127, 19, 114, 6, 99, 54, 127, 60, 83, 61, 73, 59, 84, 56, 84, 49, 67}, 83), StringDecoderA.decode(new byte[]{}, 175));
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 120), StringDecoderA.decode(new byte[]{}, 126), e);
        }

    }

    /**
     * Sends a VIEW event, then an AnalyticsTracker record with startTime and an empty last
     * argument, then onAdShow.
     */
    private void reportShown() {
        AppLog.errorMessage(StringDecoderA.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 8));
        reportEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(),
                adInfo,
                StringDecoder.decode(new byte[]{}, 134),
                StringDecoder.decode(new byte[]{}, 64),
                startTime,
                "");
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

    }

    /**
     * The message joins the error's code and text. Analytics runs only when adInfo is set, but the
     * listener is told in both cases.
     */
    private void reportRenderError(MimoAdError error) {
        String errorMsg = StringDecoder.decode(new byte[]{}, 164) + error.ERROR_CODE + StringDecoder.decode(new byte[]{}, 64) + error.ERROR_MSG;
        AppLog.errorMessage(StringDecoderA.decode(new byte[]{}, 254), errorMsg);
        if (adInfo != null)
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(),
                adInfo,
                StringDecoder.decode(new byte[]{}, 55),
                StringDecoder.decode(new byte[]{}, 20),
                startTime,
                StringDecoder.decode(new byte[]{}, 216));
        if (interactionListener != null) {
            interactionListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * 上报广告事件
     */
    private void reportEvent(AdEvent event) {
        // Sends the event for the current adInfo; nothing is sent if no tracker exists.
        AppLog.debugObjects(StringDecoderA.decode(new byte[]{}, 163), new Object[]{});
        if (eventTracker != null) {
            eventTracker.trackEvent(event, adInfo);
        }
    }

    /**
     * Callbacks given to TemplateWebView through setTemplateUIControllerAdListener;
     * createActionCallback is the version used here.
     */
    public interface TemplateAdActionListener {
        void onClose();

        void onClick(String clickArea);

        void onPrivacyClick();

        void onPermissionClick();

    }


}
