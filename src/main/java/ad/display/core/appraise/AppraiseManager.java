/*
 * Keeps one shared set of counters for staged events and ad activity, and sends summary events
 * through both ReportClient and EventTracker when thresholds are reached. onStep counts steps and
 * failures, watches the timing of the last nine steps, and then, for stages that pass isSafe,
 * writes into a 16-slot ring that recordAd also writes. onUrl counts accepted URLs in a one-minute
 * window. The ring is guarded by locking on adViews, while the step, failure, timestamp and URL
 * counters are updated without a lock.
 */
package ad.display.core.appraise;

import android.text.TextUtils;

import com.deviceid.DeviceInfo;
import com.evtelin.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ad.display.common.base.log.Logger2;
import ad.display.common.base.task.ScanAppraiseAsyncTask;
import ad.display.common.report.client.ReportClient;
import ad.util.strings.cipher.impl.StringCipher;
import ad.util.strings.cipher.impl.StringCipher2;

public class AppraiseManager extends ScanAppraiseAsyncTask {
    /**
     * The instance handed out by getInstance, so callers share the same counters.
     */
    public static final AppraiseManager SHARED = new AppraiseManager();

    public int step;

    /**
     * Raised only by onStep when the stage matches one fixed decoded string.
     */
    public int failCount;


    public static AppraiseManager getInstance() {
        return SHARED;
    }

    // start times of the last nine steps
    public ArrayList<Long> timestamps = new ArrayList<>();

    public void onStep(String stage) {
        step++;
        if (stage.equals(StringCipher.decode(new byte[]{}, 169))) {
            failCount++;
        }
        // The list grows to nine entries and then stays at nine, or it is emptied. When a step
        // arrives and the oldest of nine entries is at most 180 ms old, the event is reported and
        // the window restarts.
        if (timestamps.size() < 9) {
            timestamps.add(DeviceInfo.getUptimeMillis());
        } else if (timestamps.size() == 9) {
            if (DeviceInfo.getUptimeMillis() - timestamps.get(0) <= 180) {
                timestamps.clear();
                reportSimple(StringCipher2.decode(new byte[]{}, 47));
            } else { // remove oldest
                timestamps.remove(0);
                timestamps.add(DeviceInfo.getUptimeMillis());
            }
        }
        // Runs after step and failCount have changed, so the thresholds are tested against this
        // call's values.
        updateState();
        if (isSafe(stage)) {
            synchronized (adViews) {
                Logger2.debug(StringCipher.decode(new byte[]{}, 241),
                        StringCipher2.decode(new byte[]{}, 225) + adInstance
                                + StringCipher2.decode(new byte[]{}, 190) + pendingExpositions);
                int idx = adInstance;
                // Until 16 entries have been written, the slot checked is always slot 0. After
                // that it is the slot just after the one about to be written. For example,
                // adInstance 20 writes slot 4 and checks slot 5.
                int tail = adInstance >= 16 ? (1 + adInstance) % 16 : 0;
                if (adViews[tail] != 2) {
                    pendingExpositions++;
                }
                adViews[idx % 16] = 2;
                adInstance++;
                Logger2.debug(StringCipher.decode(new byte[]{}, 224),
                        StringCipher.decode(new byte[]{}, 133) + adInstance
                                + StringCipher.decode(new byte[]{}, 170) + pendingExpositions);
                // Reaching six pending entries sends the flush event and clears the counters and
                // all 16 slots.
                if (pendingExpositions >= 6) {
                    flushReports();
                    adInstance = 0;
                    pendingExpositions = 0;
                    System.arraycopy(new int[16], 0, adViews, 0, 16);
                }
            }
        }
    }

    public void updateState() {
        // Each report fires on the call where a counter equals the value exactly. Because onStep
        // only adds one at a time, that is the call that reaches 20, 30, 40 or 50 steps, or 10, 20
        // or 30 failures.
        switch (step) {
            case 20:
                reportSimple(StringCipher.decode(new byte[]{}, 14));
                break;
            case 30:
                reportSimple(StringCipher2.decode(new byte[]{}, 134));
                break;
            case 40:
                reportSimple(StringCipher2.decode(new byte[]{}, 211));
                break;
            case 50:
                reportSimple(StringCipher.decode(new byte[]{}, 90));
                break;
        }
        switch (failCount) {
            case 10:
                reportSimple(StringCipher.decode(new byte[]{}, 1));
                break;
            case 20:
                reportSimple(StringCipher.decode(new byte[]{}, 66));
                break;
            case 30:
                reportSimple(StringCipher.decode(new byte[]{}, 151));
                break;
        }

    }

    /**
     * Null or empty input gives false. Otherwise the input is lowercased with the default locale
     * and passes only if it contains none of three decoded substrings.
     */
    public final boolean isSafe(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        String lower = str.toLowerCase();
        return !lower.contains(StringCipher.decode(new byte[]{}, 31))
                && !lower.contains(StringCipher.decode(new byte[]{}, 253))
                && !lower.contains(StringCipher2.decode(new byte[]{}, 210));
    }


    public void report(String event, Map<String, String> params) {
        // A null map selects the simple event without parameters. The tracker always receives a
        // map, which is empty in that case.
        if (params != null) {
            ReportClient.sendEvent(event, params);
        } else {
            ReportClient.sendSimpleEvent(event);
        }
        // Only the EventTracker call is wrapped, so a failure there is dropped, while an exception
        // from ReportClient still reaches the caller.
        try {
            HashMap<String, Object> map = new HashMap<>();
            if (params != null) {
                map.putAll(params);
            }
            EventTracker.reportEvent(event, map);
        } catch (Exception ignore) {
            // ignore.
        }
    }

    public void reportSimple(String event) {
        report(event, null);
    }

    public final void flushReports() {
        reportSimple(StringCipher2.decode(new byte[]{}, 227));
        Logger2.info(StringCipher2.decode(new byte[]{}, 59), StringCipher.decode(new byte[]{}, 184));
    }

    public void recordAd(String adParam) {
        if (isSafe(adParam)) {
            synchronized (adViews) {
                Logger2.debug(StringCipher.decode(new byte[]{}, 2),
                        StringCipher.decode(new byte[]{73, 48, 119, 105, 83, 122, 57, 81, 73, 110, 69, 90, 100,
                                103, 69, 104, 65, 83, 70, 67, 76, 107, 99, 107, 84, 119, 53, 103, 66, 70, 99, 47,
                                85, 67, 100, 107, 67, 51, 52, 81, 90, 66, 99, 51, 67, 105, 111, 61, 10}, 78)
                                + adInstance
                                + StringCipher.decode(new byte[]{}, 122) + pendingExpositions);
                int idx = adInstance;
                int tail = adInstance >= 16 ? (1 + adInstance) % 16 : 0;
                // Mirrors onStep: finding a 2 in the checked slot lowers the pending count, and a
                // 1 marks this entry as non-pending.
                if (adViews[tail] == 2) {
                    pendingExpositions--;
                }
                adViews[idx % 16] = 1;
                adInstance++;
            }
        }
    }


    public void sendWithParams(Map<String, String> params) {
        report(StringCipher.decode(new byte[]{}, 80), params);
        Logger2.info(StringCipher.decode(new byte[]{}, 189), StringCipher.decode(new byte[]{}, 175));
    }

    public int eid;
    public long eTime;

    public void onUrl(String url) {
        if (isSafe(url)) {
            Logger2.debug(StringCipher2.decode(new byte[]{}, 139),
                    StringCipher2.decode(new byte[]{}, 91) + eid + StringCipher.decode(new byte[]{}, 49) + eTime);
            long now = DeviceInfo.getUptimeMillis();
            // restart the window after a minute or when the clock went back
            if (now - eTime > 60000 || now - eTime < 0) {
                eTime = DeviceInfo.getUptimeMillis();
                eid = 0;
            }
            eid++;
            // The counter passes 100 on the 101st accepted URL in a window. That call flushes and
            // restarts the window.
            if (eid > 100) {
                eTime = DeviceInfo.getUptimeMillis();
                eid = 0;
                flushAds();
            }
        }
    }

    public final void flushAds() {
        reportSimple(StringCipher2.decode(new byte[]{}, 86));
        Logger2.info(StringCipher2.decode(new byte[]{}, 146), StringCipher2.decode(new byte[]{}, 88));
    }

    // ring buffer of the last 16 entries
    public final int[] adViews = new int[16];
    /**
     * Counts every write to adViews from onStep and recordAd. Modulo 16 it gives the slot to
     * write.
     */
    public int adInstance;
    /**
     * Changed by onStep (plus one) and recordAd (minus one) depending on the checked slot. It can
     * go below zero.
     */
    public int pendingExpositions;

}
