/*
 * Tests the level-based spending limits. OrderPayManager stops an order from a player below level
 * 8 and shows the limit dialog instead of reaching the pay channel. DailyQuota.canConsume returns
 * true once an amount would pass the limit for the cached level, and recordResult adds each
 * successful result's amount to the count. tearDown resets the shared AppConfig and PayManager
 * state these tests change.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fy.wdnc.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.config.remote.AppConfig;
import testutil.PayScreen;

@RunWith(RobolectricTestRunner.class)
public class DailyQuotaTest {

    @After
    public void tearDown() {
        AppConfig.getInstance().setShowClose(false);
        PayManager.getInstance().statisticsTracker.cachedLevel = -1;
    }

    @Test
    public void aPlayerBelowLevelEightIsStoppedBeforeTheChannelWithTheLimitDialog() {
        PayScreen screen = new PayScreen();
        AppConfig.getInstance().setShowClose(true);
        // Level 5 is below the limit, so the order ends with status 1 and the channel never
        // receives a user id.
        PayManager.getInstance().statisticsTracker.cachedLevel = 5;
        OrderPayManager.getInstance().orderPay(7, 600, 3, "attach");
        PayScreen.idle(1500);
        assertEquals(1, screen.results.get(0).getStatus());
        assertNull(screen.channel.userId);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMonthlyLimitsFollowTheLevelAndTheAmountsRecorded() {
        new PayScreen();
        AppConfig.getInstance().setShowClose(true);
        DailyQuota quota = new DailyQuota();
        quota.load("quota_test");

        // At level 10 a single amount of 5000 still passes and 5001 does not. With 16000 already
        // counted, 4000 passes and 4001 does not, so the total cap there is 20000.
        quota.cachedLevel = 10;
        assertFalse(quota.canConsume(5000));
        assertTrue(quota.canConsume(5001));
        quota.count = 16000;
        assertFalse(quota.canConsume(4000));
        assertTrue(quota.canConsume(4001));
        // The dialog raised by the refused 4001 is checked for the text 40.0 once the looper has
        // run.
        PayScreen.idle(0);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(text.getText().toString().contains("40.0"));

        quota.count = 0;
        // Level 17 allows 10000 at once, and level 18 does not refuse even 1000000.
        quota.cachedLevel = 17;
        assertFalse(quota.canConsume(10000));
        assertTrue(quota.canConsume(10001));
        quota.cachedLevel = 18;
        assertFalse(quota.canConsume(1000000));

        HashMap<String, String> paid = new HashMap<>();
        paid.put("offset", "300");
        paid.put("status", "0");
        // Each result with status 0 adds its offset to the count, so two results of 300 give 600.
        quota.recordResult(new SettingsState(paid));
        quota.recordResult(new SettingsState(paid));
        assertEquals(600, quota.getCount());
    }
}
