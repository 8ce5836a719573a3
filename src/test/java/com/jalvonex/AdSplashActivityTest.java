/*
 * Checks the splash ad screen under Robolectric. The first test registers a container with a small
 * cover bitmap under a fresh request, then starts the activity with that request's id as an extra.
 * It expects the ad to be placed, the request marked shown, the countdown visible and the close
 * button hidden. After 15 seconds of simulated time the countdown is gone and the close button
 * shows, and only its click finishes the activity. The second test starts the activity with no
 * extra and expects it to finish straight away.
 */
package com.jalvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ads.view.container.MutableAdContainer;
import adsdk.text.codec.strings.decoder.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdSplashActivityTest {

    @Test
    public void showsTheAdCountsDownThenClosesOnTheCloseButton() {
        AdRequest request = new AdRequest(new HashMap<String, String>());
        MutableAdContainer ad = new MutableAdContainer(RuntimeEnvironment.getApplication(), request);
        // A 4 by 4 bitmap is enough as a cover; its pixels are never checked.
        ad.setCoverBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565));
        // The registry entry must exist before setup() runs the activity's creation, since the
        // intent carries only the request's id.
        AdContainerRegistry.getInstance().putAdContainer(request, ad);
        // The extra's name comes from the same decoder call with key 116 instead of being written
        // out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdSplashActivity.class)
                .putExtra(TextDecoder.decode(new byte[]{}, 116), request.getId());
        AdSplashActivity activity = Robolectric.buildActivity(AdSplashActivity.class, intent).setup().get();

        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(1, activity.bottomContainer.getChildCount());
        assertEquals(AdRequest.STATUS_SHOWN, request.getStatus());
        assertEquals(View.VISIBLE, activity.countdownView.getVisibility());
        assertEquals(View.GONE, activity.closeButton.getVisibility());

        // idleFor runs the main-looper tasks due within 15 seconds of virtual time, so the
        // countdown ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        // Reaching the end of the countdown alone does not finish the screen.
        assertFalse(activity.isFinishing());

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesAtOnceWithoutAnAdId() {
        // No intent is given, so the activity gets no request id to look up.
        AdSplashActivity activity = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
