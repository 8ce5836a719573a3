/*
 * Robolectric tests for EventTracker, which keeps ad requests in pendingItems until start
 * initializes the Reporter and then hands each one to a handler chosen by its type. Two shadows
 * swap the hidden-string decoders of ad.support.util.text.codec for HiddenStrings tokens. The
 * request helper builds a type name whose hashCode equals a given value, so a test can steer a
 * request into a chosen case without a readable name.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

import ad.mediation.base.adapter.AdRequest;
import app.sdk.bridge.AdBridge;
import testutil.AdScreen;
import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EventTrackerTest.Text.class, EventTrackerTest.Text2.class}, instrumentedPackages = {"ad.support.util.text.codec"})
public class EventTrackerTest {
    Activity activity;
    EventTracker tracker;

    // Replaces decode so it returns HiddenStrings.token for the "support" prefix and the key,
    // ignoring the bytes.
    @Implements(ad.support.util.text.codec.StringDecoder.class)
    public static class Text {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("support", key);
        }
    }

    // Same as Text, but for the second decoder with the "support2" prefix.
    @Implements(ad.support.util.text.codec.StringDecoder2.class)
    public static class Text2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("support2", key);
        }
    }

    /** A request whose type is a made-up name with the hash that the router's switch looks for, paired with the hidden name's token. */
    static AdRequest request(String token, int hash) {
        // A 7-char string's hashCode is the sum of each char times 31 to the power of its distance
        // from the end, so the masked difference from "AAAAAAA" is written as seven base-31 digits
        // added to 'A'. The mask turns a negative difference into its unsigned 32-bit value, and
        // 31^7 is larger than 2^32, so every int hash fits. Example: "AAAAAAA".hashCode()+32 is
        // 1*31+1 above the base, which gives the digits 0,0,0,0,0,1,1 and the name "AAAAABB".
        long rest = (hash - "AAAAAAA".hashCode()) & 0xffffffffL;
        char[] chars = new char[7];
        for (int i = 6; i >= 0; i--) {
            chars[i] = (char) ('A' + rest % 31);
            rest /= 31;
        }
        // Stores the built name against the token in HiddenStrings.pairs; the same name is then
        // used as the request's type.
        HiddenStrings.pairs.put(token, new String(chars));
        HashMap<String, String> params = new HashMap<>();
        params.put("type", new String(chars));
        return new AdRequest(params);
    }

    @Before
    public void setUp() {
        activity = AdScreen.open();
        // Clears the singleton so each test gets a fresh tracker with an empty queue.
        EventTracker.instance = null;
        tracker = EventTracker.getInstance();
    }

    @Test
    public void requestsQueuedBeforeInitAreReplayedToTheirManagerAfterIt() {
        AdRequest video = request("support#240", 112202875);
        tracker.handleItem(video);
        // Before start the request is only queued, and status 0 shows that no manager has touched
        // it yet.
        assertEquals(1, tracker.pendingItems.size());
        assertEquals(0, video.getStatus());

        // start initializes the Reporter; once the looper runs, the queued request is replayed and
        // reaches LOADED.
        tracker.start("app");
        AdScreen.idle(0);
        assertTrue(Reporter.getInstance().isInitialized());
        assertTrue(tracker.pendingItems.isEmpty());
        assertEquals(AdRequest.STATUS_LOADED, video.getStatus());
        assertNotNull(tracker.sessionHandler.ads.get(video.getId()));
    }

    @Test
    public void initFailureKeepsTheQueueAndTheNextStartRetries() {
        tracker.handleItem(new AdRequest(new HashMap<String, String>()));
        // With MMAdError.failure set, the SDK init fails, so the Reporter stays uninitialized and
        // the queued request stays put.
        MMAdError.failure = new MMAdError(-100, "no network");
        tracker.start("app");
        AdScreen.idle(0);
        assertFalse(Reporter.getInstance().isInitialized());
        assertEquals(1, tracker.pendingItems.size());

        // Clearing the failure lets the second start succeed and drain the queue.
        MMAdError.failure = null;
        tracker.start("app");
        AdScreen.idle(0);
        assertTrue(Reporter.getInstance().isInitialized());
        assertTrue(tracker.pendingItems.isEmpty());
    }

    @Test
    public void bothInterstitialTypesLoadInTheInterstitialManagerAndCloseThere() {
        tracker.start("app");
        AdScreen.idle(0);
        AdRequest first = request("support#64", -985760068);
        AdRequest second = request("support#40", 433879839);
        AdRequest unknown = new AdRequest(new HashMap<String, String>());
        tracker.handleItem(first);
        tracker.handleItem(second);
        tracker.handleItem(unknown);
        AdScreen.idle(0);
        assertNotNull(tracker.defaultHandler.ads.get(first.getId()));
        assertNotNull(tracker.defaultHandler.ads.get(second.getId()));
        // A request with no type matches no case, so it stays at status 0.
        assertEquals(0, unknown.getStatus());

        // handleAction closes the second interstitial through the same handler that loaded it.
        tracker.handleAction(second);
        assertEquals(AdRequest.STATUS_CLOSED, second.getStatus());
    }

    @Test
    public void theGamesAdCallsReachTheRouterAndTheSplashStatusShowsTheSplash() {
        // A call from AdBridge made before start is queued in pendingItems with the bridge's ad
        // id.
        AdBridge.getInstance().openAd("level_end");
        assertEquals("level_end", tracker.pendingItems.values().iterator().next().getAdId());

        tracker.start("app");
        AdScreen.idle(0);
        // A "feed" submit adds no "Ad" view to the window.
        tracker.submit(new AdRequest(new HashMap<String, String>()), "feed");
        AdScreen.idle(0);
        assertNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));

        AdRequest splash = new AdRequest(new HashMap<String, String>());
        // The status is given as a HiddenStrings token, not a readable name, and the assertions
        // show it selects the splash, which ends with STATUS_SHOWN.
        tracker.submit(splash, "support#203");
        AdScreen.idle(0);
        assertNotNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));
        assertEquals(AdRequest.STATUS_SHOWN, splash.getStatus());
    }
}
