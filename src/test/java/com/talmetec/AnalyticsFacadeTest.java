/*
 * Checks that game-side calls on AdBridge reach the analytics plugins. RecordingPlugin.load
 * attaches a recording plugin to AnalyticsManager, and each bridge call is made once. The plugin's
 * call list, kept in call order, is then compared as one string.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;

import com.vr.analytics.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.sdk.bridge.AdBridge;
import testutil.RecordingPlugin;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFacadeTest {

    @Test
    public void gameLevelsAndUserProfileFromTheGameReachThePlugins() {
        RecordingPlugin plugin = RecordingPlugin.load(AnalyticsManager.getInstance(), RuntimeEnvironment.getApplication());
        AdBridge bridge = AdBridge.getInstance();
        // Levels are passed as strings, as the recorded "startLevel(3)" shows.
        bridge.startLevel("3");
        bridge.finishLevel("3", "win");
        bridge.failLevel("4", "boss");
        bridge.profileSignIn("u1", "Ann");
        bridge.setAccountId("u1");
        bridge.profileSignOff();
        bridge.onPageStart("shop");
        bridge.onPageEnd("shop");
        assertEquals("[startLevel(3), finishLevel(3, win), failLevel(4, boss), signIn(u1, Ann), account(u1), signOff, "
                + "pageStart(shop), pageEnd(shop)]", plugin.calls.toString());
    }

    @Test
    public void paymentsItemsAndEventsFromTheGameReachThePlugins() {
        RecordingPlugin plugin = RecordingPlugin.load(AnalyticsManager.getInstance(), RuntimeEnvironment.getApplication());
        AdBridge bridge = AdBridge.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        // TJPay and TJPayAndBuy both record as pay and are told apart by their argument counts,
        // three against five.
        bridge.TJPay(6.0, 60.0, 2);
        bridge.TJPayAndBuy(6.0, "gem", 2, 3.0, 101);
        bridge.buy("gem", 2, 30.0);
        bridge.use("gem", 1, 30.0);
        bridge.bonus("gem", 1, 30.0, 3);
        // The item overload of bonus records four arguments and this overload records two.
        bridge.bonus(100.0, 3);
        bridge.TJCustomEvent("tap", params);
        // HashMap prints its single pair as {k=v}, which the expected text includes.
        bridge.TJEventValue("score", params, 7);
        assertEquals("[pay(6.0, 60.0, 2), pay(6.0, gem, 2, 3.0, 101), buy(gem, 2, 30.0), use(gem, 1, 30.0), "
                + "bonus(gem, 1, 30.0, 3), bonus(100.0, 3), event(tap, {k=v}), eventValue(score, {k=v}, 7)]", plugin.calls.toString());
    }
}
