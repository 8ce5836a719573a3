package ad.feed.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ad.mediation.base.adapter.AdRequest;
import app.sdk.bridge.AdBridge;
import testutil.AdScreen;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = AdScreen.open();
    }

    @Test
    public void requestsQueuedBeforeInitAreReplayedAfterIt() {
        EventTracker tracker = EventTracker.getInstance();
        AdBridge.getInstance().openAd("level_end");
        AdRequest splash = new AdRequest(new HashMap<String, String>());
        tracker.submit(splash, "");
        assertEquals("level_end", tracker.pendingItems.values().iterator().next().getAdId());
        assertEquals(0, splash.getStatus());

        AdScreen.idle(0);

        assertTrue(Reporter.getInstance().isInitialized());
        assertTrue(tracker.pendingItems.isEmpty());
        assertEquals(AdRequest.STATUS_SHOWN, splash.getStatus());
    }

    @Test
    public void initFailureKeepsTheQueueAndTheNextStartRetries() {
        EventTracker tracker = EventTracker.getInstance();
        tracker.handleItem(new AdRequest(new HashMap<String, String>()));
        MMAdError.failure = new MMAdError(-100, "no network");
        tracker.start("app");
        AdScreen.idle(0);
        assertFalse(Reporter.getInstance().isInitialized());
        assertEquals(1, tracker.pendingItems.size());

        MMAdError.failure = null;
        tracker.start("app");
        AdScreen.idle(0);
        assertTrue(Reporter.getInstance().isInitialized());
        assertTrue(tracker.pendingItems.isEmpty());
    }

    @Test
    public void theSplashStatusRoutesToTheSplashManagerAndOthersDoNot() {
        EventTracker tracker = EventTracker.getInstance();
        tracker.start("app");
        AdScreen.idle(0);
        AdRequest other = new AdRequest(new HashMap<String, String>());
        tracker.submit(other, "feed");
        AdScreen.idle(0);
        assertNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));

        AdRequest splash = new AdRequest(new HashMap<String, String>());
        tracker.submit(splash, "");
        AdScreen.idle(0);
        assertNotNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));
        assertEquals(AdRequest.STATUS_SHOWN, splash.getStatus());
    }
}
