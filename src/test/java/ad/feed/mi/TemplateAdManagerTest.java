/*
 * Robolectric test that loads template ads and binds each AdContainer to an AdLayout. It checks
 * that the ad view gets its content on the first bind only, even when another ad is bound in
 * between.
 */
package ad.feed.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ads.view.container.AdContainer;
import ads.view.container.AdLayout;
import testutil.AdScreen;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdManagerTest {

    @Test
    public void loadAttachesTheAdAndItShowsOnItsFirstLayoutOnly() {
        AdScreen.open();
        TemplateAdManager templates = new TemplateAdManager();
        AdRequest request = new AdRequest(new HashMap<String, String>());
        templates.loadAdOnUi(request);
        AdScreen.idle(0);
        AdContainer ad = AdContainerRegistry.getInstance().getAdContainer(request);
        assertEquals(AdRequest.STATUS_LOADED, request.getStatus());
        // After loading, the container exists and the status is LOADED, but nothing is drawn until
        // it is bound to a layout.
        assertNull(AdScreen.find(ad.getAdView(), "Ad"));

        AdLayout layout = new AdLayout.AdLayoutBuilder(ad.getAdView()).build();
        // The first bind adds the "Ad" view into the container's ad view.
        ad.bindToLayout(layout, new ArrayList<View>(), new FrameLayout.LayoutParams(-1, -1));
        assertNotNull(AdScreen.find(ad.getAdView(), "Ad"));
        // Binding the same layout again must not add a second child, so the count stays at 1.
        ad.bindToLayout(layout, new ArrayList<View>(), new FrameLayout.LayoutParams(-1, -1));
        assertEquals(1, ((FrameLayout) ad.getAdView()).getChildCount());

        // a second ad laid out in between doesn't make the first one show again
        AdRequest second = new AdRequest(new HashMap<String, String>());
        // Loads and binds a second ad so that the first ad is bound again afterward.
        templates.loadAdOnUi(second);
        AdScreen.idle(0);
        AdContainer secondAd = AdContainerRegistry.getInstance().getAdContainer(second);
        secondAd.bindToLayout(new AdLayout.AdLayoutBuilder(secondAd.getAdView()).build(), new ArrayList<View>(), new FrameLayout.LayoutParams(-1, -1));
        // Binding the first ad again after the second still leaves one child, so binding another
        // ad does not reset whatever marks the first ad as shown.
        ad.bindToLayout(layout, new ArrayList<View>(), new FrameLayout.LayoutParams(-1, -1));
        assertEquals(1, ((FrameLayout) ad.getAdView()).getChildCount());
    }
}
