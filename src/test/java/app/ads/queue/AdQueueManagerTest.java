/*
 * Tests the native ad loader and the request queue. The first test waits up to 5 s for the
 * loader's listener, idling the main looper so that callbacks posted there run. The second puts
 * eleven payloads into one AdQueueManager, waits for every handler to answer, and then checks that
 * both the active queue and the waiting queue have emptied.
 */
package app.ads.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.error.AdError;
import app.nativead.wrapper.NativeAdLoader;
import app.net.json.JsonPayload;

@RunWith(RobolectricTestRunner.class)
public class AdQueueManagerTest {

    @Test
    public void aSelfRenderedLoadWhoseRequestFailsReachesTheLoadListener() throws InterruptedException {
        final StringBuilder result = new StringBuilder();
        new NativeAdLoader().loadAd("feed", new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdData data) {
                result.append("loaded");
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
                result.append("failed ").append(errorCode);
            }
        });
        // Polls until the listener has written something or about 5 s have passed.
        for (int i = 0; i < 500 && result.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed request must reach onAdLoadFailed with code -1, and only once.
        assertEquals("failed -1", result.toString());
    }

    @Test
    public void requestsBeyondTheTenRunningWaitAndRunWhenASlotIsReleased() throws InterruptedException {
        // Eleven requests, one more than the ten that may run at once. The latch opens only if the
        // eleventh also gets an answer.
        final CountDownLatch answered = new CountDownLatch(11);
        AdQueueManager queue = new AdQueueManager();
        for (int i = 0; i < 11; i++) {
            JsonPayload payload = new JsonPayload();
            payload.handler = new AdLoadCallback() {
                public void onSuccess(List<BaseAdInfo> ads) {
                }

                public void onFailure(AdError error) {
                    answered.countDown();
                }
            };
            // Each request is expected to end in onFailure, which counts the latch down.
            queue.enqueue(payload);
        }
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // Gives the queue time to release its slots after the last answer.
        Thread.sleep(50);
        assertTrue(queue.activeQueue.isEmpty());
        assertTrue(queue.waitingQueue.isEmpty());
    }
}
