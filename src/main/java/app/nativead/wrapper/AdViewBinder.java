/*
 * Connects a native ad view to click and exposure reporting. The constructor builds one event
 * tracker, a click handler that shares it, and a Handler on the main looper. bind stores the view
 * and listener, installs the click listener, and posts a visibility checker whose show callback
 * tracks a VIEW event and notifies the listener. adInfo is set separately through setAdInfo and is
 * read only when a click or show happens, so events carry whatever it holds at that moment, or
 * null if it was never set.
 */
package app.nativead.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.util.AppLog;
import app.util.AppContext;
import app.analytics.AdEventTracker;
import ad.click.AdClickHandler;
import ad.overlay.VisibilityChecker;
import app.track.broadcast.SdkConfig;
import decoder.StringDecoder;

public class AdViewBinder {

    public AdClickHandler<BaseAdInfo> presenter;
    public AdEventTracker<BaseAdInfo> eventReporter;
    public VisibilityChecker exposureRunnable;
    public Handler handler;
    public View view;
    public NativeAd.NativeAdInteractionListener interactionListener;
    /**
     * Read when a click or show happens, not copied at bind time.
     */
    public BaseAdInfo adInfo;

    public AdViewBinder() {
        Context ctx = AppContext.getContext();
        this.eventReporter = new AdEventTracker<>(ctx, StringDecoder.decode(new byte[]{}, 172));
        // The click handler gets the same tracker instance, so clicks it dispatches and events
        // reported here go through one object.
        this.presenter = new AdClickHandler<>(ctx, eventReporter);
        // Main looper, so the posted checker and its show callback run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void bind(View v, NativeAd.NativeAdInteractionListener listener) {
        this.view = v;
        this.interactionListener = listener;

        bindClick();

        this.exposureRunnable = new VisibilityChecker(handler, v, new VisibilityChecker.ShowListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // Set before trackShow so the VIEW event reports the ad with the launch
                    // activity already filled in.
                    adInfo.setLaunchActivity(SdkConfig.getInstance().getLaunchActivity());
                }
                trackShow();
            }
        });
        handler.removeCallbacks(exposureRunnable);
        // Handler.post takes a Runnable, so the checker runs on the main thread after the current
        // message.
        handler.post(exposureRunnable);
    }

    public final void bindClick() {
        if (view == null) {
            return;
        }
        view.requestFocus();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: the CLICK event is recorded first, then the click handler acts, and the
                // app's listener hears last.
                reportEvent(AdEvent.CLICK);
                presenter.dispatchClickThrottled(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Null checks let this run even if bind was never called; the handler itself is always created
     * by the constructor.
     */
    public void release() {
        if (presenter != null) {
            presenter.releaseReceivers();
        }
        if (exposureRunnable != null) {
            handler.removeCallbacks(exposureRunnable);
        }
    }

    public final void reportEvent(AdEvent type) {
        AppLog.debugObjects(StringDecoder.decode(new byte[]{}, 24), new Object[]{});
        // Passes the current adInfo, which may be null if setAdInfo has not run.
        eventReporter.trackEvent(type, adInfo);
    }

    public final void trackShow() {
        reportEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }
}
