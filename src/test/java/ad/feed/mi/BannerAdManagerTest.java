/*
 * Robolectric test that drives BannerAdManager through init, a delayed load into a view host from
 * AdContainerRegistry, and release, then checks where the banner container sits, that it holds the
 * "Ad" view, the request status, and that release detaches the container from the window.
 */
package ad.feed.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import testutil.AdScreen;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    @Test
    public void loadShowsTheBannerAtTheBottomAndReleaseTakesItAway() {
        Activity activity = AdScreen.open();
        BannerAdManager banners = new BannerAdManager();
        banners.init();
        AdRequest request = new AdRequest(new HashMap<String, String>());
        banners.loadAfterDelay(request, AdContainerRegistry.getInstance().createViewHost(request));
        // Lets the work queued by loadAfterDelay run; the checks below depend on it having
        // finished.
        AdScreen.idle(0);

        // layouts is keyed by the request id, and the container found there is the one release
        // must detach.
        FrameLayout container = banners.layouts.get(request.getId());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertNotNull(AdScreen.find(container, "Ad"));
        assertNotNull(container.getParent());
        assertEquals(AdRequest.STATUS_SHOWN, request.getStatus());

        // After release the container has no parent and no "Ad" view is left anywhere in the
        // window.
        banners.release(request);
        assertNull(container.getParent());
        assertNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));
    }
}
