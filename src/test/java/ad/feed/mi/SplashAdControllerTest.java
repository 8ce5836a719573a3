/*
 * Robolectric tests for the splash ad. One test loads it through BannerAdRouter and closes it by
 * hand; the other loads it through SplashAdController and lets it close on its own timer.
 */
package ad.feed.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import testutil.AdScreen;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {

    @Test
    public void loadShowsTheSplashAndCloseTakesItAway() {
        Activity activity = AdScreen.open();
        AdRequest request = new AdRequest(new HashMap<String, String>());
        // A request with no type loaded through BannerAdRouter ends up in the splash controller,
        // as the container check below shows.
        new BannerAdRouter().load(request, AdContainerRegistry.getInstance().createViewHost(request));
        AdScreen.idle(0);
        assertEquals(AdRequest.STATUS_SHOWN, request.getStatus());
        AdScreen.click(activity, "Ad");

        AdScreen.click(activity, "Close");
        assertEquals(AdRequest.STATUS_CLOSED, request.getStatus());
        // The controller is a singleton, so this is the container the splash was shown in, and
        // closing detaches it.
        assertNull(SplashAdController.getInstance().container.getParent());
        // Pins the reports for show, click and close, in that order.
        assertEquals("2/0 0/0 4/0", AdScreen.reports());
    }

    @Test
    public void theSplashClosesByItselfAfterItsTime() {
        Activity activity = AdScreen.open();
        AdRequest request = new AdRequest(new HashMap<String, String>());
        SplashAdController.getInstance().loadAd(request);
        AdScreen.idle(0);
        assertNotNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));
        // After 5000 of idle time the splash has closed itself and left the window.
        AdScreen.idle(5000);
        assertEquals(AdRequest.STATUS_CLOSED, request.getStatus());
        assertNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));
    }
}
