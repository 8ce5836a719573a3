/*
 * Checks which actions AdEventTracker sends for click, view and close events by reading the
 * Tracker log lines from ShadowLog. Events are tracked off the calling thread, so the test polls
 * every 50 ms, for up to 100 rounds, until three lines are present. It then sorts them, so the
 * order in which they arrive does not matter.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {

    @Test
    public void eachAdEventIsTrackedWithItsMetricsAndItsOwnMonitorUrls() throws Exception {
        AdEventTracker<BaseAdInfo> tracker = new AdEventTracker<>(RuntimeEnvironment.getApplication(), "feed");
        BaseAdInfo info = new BaseAdInfo();
        info.adPassBack = "pass";
        info.clickMonitorUrls = Arrays.asList("click1", "click2");
        info.viewMonitorUrls = Collections.singletonList("view1");
        AdMetrics metrics = new AdMetrics();
        metrics.showCount = 3;
        // Clears the log so only this test's tracker lines are counted.
        ShadowLog.clear();

        tracker.trackEventWithAd(AdEvent.CLICK, info, metrics);
        tracker.trackEvent(AdEvent.VIEW, info);
        // A null ad must still be tracked, with the event name in its map and no URLs.
        tracker.trackEvent(AdEvent.CLOSE, null);

        List<String> tracked = new ArrayList<>();
        for (int i = 0; i < 100 && tracked.size() < 3; i++) {
            Thread.sleep(50);
            tracked.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
                tracked.add(item.msg);
            }
        }
        Collections.sort(tracked);
        // Each action carries the pass-back value and only its own monitor list: click URLs for
        // CLICK and view URLs for VIEW.
        assertEquals("[track(feed, AdAction(null, CLICK, {=pass}, [click1, click2]), TYPE_DEFAULT), "
                + "track(feed, AdAction(null, CLOSE, {=CLOSE}, []), TYPE_DEFAULT), "
                + "track(feed, AdAction(null, VIEW, {=pass}, [view1]), TYPE_DEFAULT)]", tracked.toString());
    }
}
