/*
 * Counts ad-related calls and requests and forwards named events to two reporting back ends.
 * trackRequest keeps a one-minute window of request counts and reports throttling once more than
 * 100 requests fall in it. trackEvent counts calls, watches the timing of the last nine calls, and
 * marks pending entries in a 16-entry ring that recordSlot shares and fills with opened entries.
 * Once six pending entries are counted, the limit is reported and the ring is cleared. All
 * counters are public fields on one shared instance, and only the ring updates run under a lock on
 * slotStates.
 */
package ad.mediation.base.adapter;

import android.text.TextUtils;

import com.evtelin.EventTracker;
import com.device.DeviceInfoUtil;

import ad.mediation.core.common.log.Logger2;
import app.base.AdManagerBase;
import ads.sdk.bridge.StatsReporter;
import ad.util.strings.encoded.codec.StringDecoder;
import ad.util.strings.encoded.codec.TextDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends AdManagerBase {

    public static final EventReporter INSTANCE = new EventReporter();

    private static final int CYCLE = 16;
    private static final int STATE_OPENED = 1;
    private static final int STATE_PENDING = 2;
    private static final int MAX_PENDING = 6;

    /**
     * Total ring writes since the last reset; the entry written is writeIndex % CYCLE, so values
     * past 15 wrap around the ring.
     */
    public int writeIndex;
    /**
     * Number of ring entries holding STATE_PENDING: raised when a pending write replaces a
     * non-pending entry, lowered when an opened write replaces a pending one.
     */
    public int pendingCount;
    // Ring buffer holding the state of the last CYCLE slots
    public final int[] slotStates = new int[CYCLE];

    public static EventReporter getInstance(){
        return INSTANCE;
    }


    public int eventCount;
    public int callCount;
    /**
     * Start of the current request window, in elapsed-realtime milliseconds.
     */
    public long windowStart;
    public int requestCount;
    /**
     * Elapsed-realtime stamps of at most nine recent trackEvent calls, oldest first.
     */
    public ArrayList<Long> recentTimes = new ArrayList();

    /**
     * Reports on exact milestones only: callCount at 20, 30, 40 or 50 and eventCount at 10, 20 or
     * 30. The two switches are separate, so callCount 20 with eventCount 20 sends two events in
     * one call.
     */
    public void reportStatus(){
        switch (this.callCount){
            case 20:
                reportEvent(TextDecoder.decode(new byte[]{}, 137));
                break;
            case 30:
                reportEvent(StringDecoder.decode(new byte[]{}, 98));
                break;
            case 40:
                reportEvent(TextDecoder.decode(new byte[]{}, 175));
                break;
            case 50:
                reportEvent(StringDecoder.decode(new byte[]{}, 110));
                break;
        }
        switch (this.eventCount) {
            case 10:
                reportEvent(TextDecoder.decode(new byte[]{}, 225));
                break;
            case 20:
                reportEvent(StringDecoder.decode(new byte[]{}, 29));
                break;
            case 30:
                reportEvent(StringDecoder.decode(new byte[]{}, 140));
                break;

        }
    }

    /**
     * Null or empty input gives false. Otherwise the lowercased value is rejected if it contains
     * any of three decoded substrings, and a rejected name is left out of the counting that
     * follows.
     */
    public final boolean isAllowed(String adSource) {
        if (TextUtils.isEmpty(adSource)) {
            return false;
        } else {
            String lower = adSource.toLowerCase();
            return !lower.contains(TextDecoder.decode(new byte[]{},19)) && !lower.contains(TextDecoder.decode(new byte[]{},41)) && !lower.contains(TextDecoder.decode(new byte[]{},63));
        }
    }

    public final void reportLimitHit() {
        reportEvent(StringDecoder.decode(new byte[]{}, 209));
        Logger2.log(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 76));
    }

    public void reportEvent(String event) {
        sendEvent(event, null);
    }

    /**
     * Null params use the plain StatsReporter call and an empty map for EventTracker. An exception
     * from EventTracker is swallowed after the StatsReporter report has been sent.
     */
    public void sendEvent(String event, Map<String, String> params) {
        if (params != null) {
            StatsReporter.report(event, params);
        } else {
            StatsReporter.reportEvent(event);
        }

        try {
            Map<String, Object> sdkParams = new HashMap();
            if (params != null) {
                sdkParams.putAll(params);
            }
            EventTracker.reportEvent(event, sdkParams);
        } catch (Exception ignored) {
        }

    }

    public void trackRequest(String adSource) {
        if (isAllowed(adSource)) {
            Logger2.debug(StringDecoder.decode(new byte[]{},191), TextDecoder.decode(new byte[]{},43) + requestCount + StringDecoder.decode(new byte[]{},96) + windowStart);
            long elapsed = DeviceInfoUtil.getElapsedRealtime() - windowStart;
            // Start a new counting window after a minute or when the clock went backwards
            if (elapsed > 60000L || elapsed < 0L) {
                windowStart = DeviceInfoUtil.getElapsedRealtime();
                requestCount = 0;
            }


            // Pre-increment means the 101st request in one window triggers the reset and the
            // throttle report.
            if (++requestCount > 100) {
                windowStart = DeviceInfoUtil.getElapsedRealtime();
                requestCount = 0;
                reportThrottled();
            }
        }

    }

    public final void reportThrottled() {
        reportEvent(TextDecoder.decode(new byte[]{},161));
        Logger2.log(TextDecoder.decode(new byte[]{},134), StringDecoder.decode(new byte[]{},181));
    }

    /**
     * Marks the next ring entry opened and drops pendingCount if that entry was pending.
     */
    public void recordSlot(String slotId) {
        if (isAllowed(slotId)) {
            synchronized (slotStates) {
                Logger2.debug(TextDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{-52, -93, -51, -92, -48, -65, -51, -98, -10, -103, -18, -50, -18, -50, -83, -63, -88, -53, -96, -31, -113, -21, -72, -48, -65, -56, -117, -28, -111, -1, -117, -8, -40, -27, -59}, 161) + writeIndex + TextDecoder.decode(new byte[]{}, 197) + pendingCount);

                int oldIdx;

                // Both branches give writeIndex % CYCLE, for example 17 gives entry 1, the entry
                // about to be overwritten.
                if (writeIndex >= CYCLE) {
                    oldIdx = writeIndex % CYCLE;
                } else {
                    oldIdx = writeIndex;
                }

                if (slotStates[oldIdx] == STATE_PENDING) {
                    --pendingCount;
                }

                slotStates[writeIndex % CYCLE] = STATE_OPENED;
                ++writeIndex;
            }

        }
    }

    public void trackEvent(String event) {
        ++callCount;
        if (event.equals(TextDecoder.decode(new byte[]{}, 52))) {
            ++eventCount;
        }

        // With nine stamps, if the oldest is at most 180 ms old, nine calls came in a burst: the
        // list is cleared and an event is reported. Otherwise the oldest stamp is dropped and the
        // current time is appended.
        if (recentTimes.size() >= 9) {
            if (recentTimes.size() == 9) {
                if (DeviceInfoUtil.getElapsedRealtime() - recentTimes.get(0) <= 180L) {
                    recentTimes.clear();
                    reportEvent(StringDecoder.decode(new byte[]{}, 50));
                } else {
                    recentTimes.remove(0);
                    recentTimes.add(DeviceInfoUtil.getElapsedRealtime());
                }
            }
        } else {
            // Below nine stamps, the current time is simply appended.
            recentTimes.add(DeviceInfoUtil.getElapsedRealtime());
        }

        reportStatus();
        if (isAllowed(event)) {
            synchronized (slotStates) {
                Logger2.debug(TextDecoder.decode(new byte[]{},96), StringDecoder.decode(new byte[]{},80) + writeIndex + TextDecoder.decode(new byte[]{}, 253) + pendingCount);

                int oldIdx;
                if (writeIndex >= CYCLE) {
                    oldIdx = writeIndex % CYCLE;
                } else {
                    oldIdx = writeIndex;
                }

                // Overwriting an entry that is already pending keeps the count unchanged, so
                // pendingCount still matches the pending entries.
                if (slotStates[oldIdx] != STATE_PENDING) {
                    pendingCount += 1;
                }

                slotStates[writeIndex % CYCLE] = STATE_PENDING;
                ++writeIndex;

                Logger2.debug(TextDecoder.decode(new byte[]{},124), TextDecoder.decode(new byte[]{},80) + writeIndex + TextDecoder.decode(new byte[]{},41) + pendingCount);
                // At six pending entries, the limit is reported and the index, the count and all
                // 16 entries are reset to zero.
                if (pendingCount >= MAX_PENDING) {
                    reportLimitHit();
                    writeIndex = 0;
                    pendingCount = 0;
                    // Zeros are copied into the existing array, so the object used as the lock
                    // stays the same.
                    System.arraycopy(new int[CYCLE], 0, slotStates, 0, CYCLE);
                }
            }
        }

    }

    /**
     * Sends an init event carrying the given params, which may be null, then writes a log line.
     */
    public void reportInit(Map<String, String> inner) {
        sendEvent(StringDecoder.decode(new byte[]{}, 201), inner);
        Logger2.log(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 167));
    }
}
