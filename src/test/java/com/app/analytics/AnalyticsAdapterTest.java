/*
 * Checks how AnalyticsAdapter.pay maps a pay source to the pay type passed to UMGameAgent.
 * UMGameAgent logs each call under its tag, and the test reads those log lines back in order.
 */
package com.app.analytics;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdapterTest {

    @Test
    public void paySourceIsMappedToUmengPayTypes() {
        AnalyticsAdapter adapter = new AnalyticsAdapter();
        // Clears earlier log lines so only this test's calls are counted.
        ShadowLog.clear();
        // The expected results give 1→21 and 29→49 (source + 20), 100→50 and 149→99 (source - 50),
        // and 1 for 30, 150 and 0. The item call's 120 likewise becomes 70.
        for (int source : new int[]{1, 29, 30, 100, 149, 150, 0}) {
            adapter.pay(6.0, 60.0, source);
        }
        adapter.pay(6.0, "gem", 2, 3.0, 120);
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UMGameAgent.TAG)) {
            calls.add(item.msg);
        }
        assertEquals("[pay(6.0, 60.0, 21), pay(6.0, 60.0, 49), pay(6.0, 60.0, 1), pay(6.0, 60.0, 50), "
                + "pay(6.0, 60.0, 99), pay(6.0, 60.0, 1), pay(6.0, 60.0, 1), pay(6.0, gem, 2, 3.0, 70)]", calls.toString());
    }
}
