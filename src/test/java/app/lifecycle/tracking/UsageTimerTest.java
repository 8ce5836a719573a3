/*
 * Checks UsageTimer against Robolectric's shadow clock: time before markStart is not counted, and
 * from markStart on, the seconds up to each accumulate and flush add up.
 */
package app.lifecycle.tracking;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsageTimerTest {

    @Test
    public void usageIsAddedUpFromEachStartToTheNextFlush() {
        UsageTimer timer = new UsageTimer();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        // Nine seconds have passed, but no start was marked, so nothing is added.
        timer.accumulate();
        assertEquals(0, timer.totalSeconds);

        timer.markStart();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        timer.accumulate();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // 5 seconds up to accumulate plus 3 up to flush gives 8 for both session and total, and
        // flush moves startTime to the current time.
        timer.flush();

        assertEquals(8, timer.sessionSeconds);
        assertEquals(8, timer.totalSeconds);
        assertEquals(SystemClock.elapsedRealtime(), timer.startTime);
    }
}
