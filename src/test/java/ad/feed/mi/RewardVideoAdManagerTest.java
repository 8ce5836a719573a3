/*
 * Robolectric tests for RewardVideoAdManager. A shared helper loads and shows a video. The tests
 * then close it after the playback time, close it before that time, or make the load fail, and
 * compare the reports and the request's error and reward state.
 */
package ad.feed.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import testutil.AdScreen;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdManagerTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own manager.
     */
    RewardVideoAdManager videos = new RewardVideoAdManager();

    AdRequest loadAndShow(Activity activity) {
        AdRequest request = new AdRequest(new HashMap<String, String>());
        videos.loadAd(request);
        AdScreen.idle(0);
        assertEquals(AdRequest.STATUS_LOADED, request.getStatus());
        videos.showAd(request, AdContainerRegistry.getInstance().createViewHost(request));
        // Showing takes effect without idling the looper: the status is already SHOWN.
        assertEquals(AdRequest.STATUS_SHOWN, request.getStatus());
        return request;
    }

    @Test
    public void closeAfterTheVideoRewards() {
        Activity activity = AdScreen.open();
        AdRequest request = loadAndShow(activity);
        // 5000 of idle time lets the video run to its end before the close, so no error is
        // recorded.
        AdScreen.idle(5000);
        AdScreen.click(activity, "Close");
        assertNull(request.error);
        assertEquals("1/0 2/0 3/0 4/0", AdScreen.reports());
    }

    @Test
    public void closeBeforeTheVideoEndsReportsAnError() {
        Activity activity = AdScreen.open();
        AdRequest request = loadAndShow(activity);
        // Closing at once, before the video time passes, leaves rewarded false and changes the
        // second field of one report from 0 to 1.
        AdScreen.click(activity, "Close");
        assertFalse(request.rewarded);
        assertEquals("1/0 2/0 3/1 4/0", AdScreen.reports());
    }

    @Test
    public void aFailedLoadReachesTheRequestsFailureReport() {
        AdScreen.open();
        // MMAdError.failure makes the load fail with this code and message, and both show up in
        // request.error.
        MMAdError.failure = new MMAdError(-300, "no fill");
        AdRequest request = new AdRequest(new HashMap<String, String>());
        videos.loadAd(request);
        AdScreen.idle(0);
        assertEquals(AdRequest.STATUS_FAILED, request.getStatus());
        assertTrue(request.error.contains("-300"));
        assertTrue(request.error.contains("no fill"));
        // A failed load sends only this single report.
        assertEquals("3/1", AdScreen.reports());
    }
}
