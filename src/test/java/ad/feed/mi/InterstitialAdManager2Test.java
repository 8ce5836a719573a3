/*
 * Robolectric test that loads an interstitial, shows it through a view host, then clicks the ad
 * and its close button, checking the delay before it appears, the reports sent and the cleanup.
 */
package ad.feed.mi;

import static org.junit.Assert.assertEquals;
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
public class InterstitialAdManager2Test {

    @Test
    public void loadThenShowHalfASecondLaterThenClickAndClose() {
        Activity activity = AdScreen.open();
        InterstitialAdManager2 interstitials = new InterstitialAdManager2();
        AdRequest request = new AdRequest(new HashMap<String, String>());
        interstitials.loadAd(request);
        AdScreen.idle(0);
        assertEquals(AdRequest.STATUS_LOADED, request.getStatus());

        interstitials.showAd(request, AdContainerRegistry.getInstance().createViewHost(request));
        // The ad is still absent after 499 of idle time and present after one more, which pins the
        // show delay at exactly that span.
        AdScreen.idle(499);
        assertNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));
        AdScreen.idle(1);
        assertEquals(AdRequest.STATUS_SHOWN, request.getStatus());

        AdScreen.click(activity, "Ad");
        AdScreen.click(activity, "Close");
        // Pins the exact report sequence that load, show, click and close produce; changing the
        // order of reports in the manager breaks this string.
        assertEquals("1/0 2/0 0/0 3/0 4/0", AdScreen.reports());
        // Closing removes the request's entry from the ads map.
        assertNull(interstitials.ads.get(request.getId()));
    }
}
