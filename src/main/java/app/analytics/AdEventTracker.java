/*
 * Reports ad events on a background executor, with the ad's monitor URLs attached. trackEvent and
 * trackEventWithAd queue a task on ThreadPools.workExecutor. That task builds an AdAction through
 * the inherited createAction, adds the URL list that matches the event via addMonitorUrls, and
 * sends it with track2. The ad info supplies both the pass-back string and the URLs; when it is
 * null the action is still sent, with neither.
 */
package app.analytics;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.ThreadPools;

import java.util.List;

public class AdEventTracker<T extends BaseAdInfo> extends AdTracker {

    public AdEventTracker(Context context, String trackerId) {
        super(context, trackerId);
    }
    public void trackEvent(AdEvent event, T adInfo) {
        // Sends no metrics; use trackEventWithAd to include size, style and sequence values.
        trackEventWithAd(event, adInfo, null);
    }
    public void trackEventWithAd(final AdEvent event, final T adInfo, final AdMetrics adMetrics) {
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This runs later on the executor thread, so adInfo and adMetrics are read then,
                // not at call time, and the caller gets no result or error.
                AdAction action = AdEventTracker.this.createAction(slotId, event, adMetrics, null != adInfo ? adInfo.getAdPassBack() : null);
                AdEventTracker.this.addMonitorUrls(action, event, adInfo);
                AdEventTracker.this.track2(action);
            }
        });
    }
    public void addMonitorUrls(AdAction action, AdEvent event, final T adInfo) {
        if (null != adInfo) {
            List<String> monitorUrls = null;
            // Only CLICK, VIEW, VIDEO_START, VIDEO_PAUSE (stop URLs) and VIDEO_FINISH carry URLs;
            // any other event leaves the list null and adds nothing.
            if(event == AdEvent.CLICK){
                monitorUrls = adInfo.getClickMonitorUrls();
            }else if(event == AdEvent.VIEW){
                monitorUrls = adInfo.getViewMonitorUrls();
            }else if(event == AdEvent.VIDEO_START){
                monitorUrls = adInfo.getPlayMonitorUrls();
            }else if(event == AdEvent.VIDEO_PAUSE){
                monitorUrls = adInfo.getStopMonitorUrls();
            }else if(event == AdEvent.VIDEO_FINISH){
                monitorUrls = adInfo.getFinishMonitorUrls();
            }
            if (null != monitorUrls && monitorUrls.size() > 0) {
                action.addAdMonitor(monitorUrls);
            }
        }
    }
}
