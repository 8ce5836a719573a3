/*
 * Checks RetryHandler scheduling on the main looper. A type's upload message stays queued for
 * longer than 14 s unless it is sent at once, and no upload is queued while a retry message 1000
 * is pending. With no upload keys, nothing is sent or retried.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void uploadsAreScheduledAtTheirTypesIntervalAndWaitWhileARetryIsPending() {
        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        handler.schedule(1, false);
        assertTrue(handler.hasMessages(1));
        // After 14000 ms the message for type 1 is still waiting, so its interval is longer than
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14000));
        assertTrue(handler.hasMessages(1));
        // With true, the message is handled at the next idle and is not queued again.
        handler.schedule(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.hasMessages(1));

        // A pending message 1000 blocks the immediate upload for type 0.
        handler.sendEmptyMessageDelayed(1000, 10000);
        handler.schedule(0, true);
        assertFalse(handler.hasMessages(0));
    }

    @Test
    public void withoutUploadKeysTheGateSendsNothingAndSchedulesNoRetry() {
        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        handler.schedule(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.hasMessages(2));
        assertFalse(handler.hasMessages(1000));
        // nothing can be read back from the store with hidden names, so there is no batch to send
        assertTrue(UploadManager.getInstance().uploadRecords(2));
    }
}
