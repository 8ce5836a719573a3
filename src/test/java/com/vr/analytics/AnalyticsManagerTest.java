/*
 * Checks that AnalyticsManager passes each event to every loaded plugin and to the recording SDK.
 * It also checks that the first-run event depends on the shared KeyValueStore rather than on the
 * manager instance.
 */
package com.vr.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.quaviren.KeyValueStore;
import testutil.RecordingPlugin;
import testutil.RecordingSdk;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void anEventReachesEveryPluginAndTheKeyBehaviourSdks() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager manager = new AnalyticsManager();
        RecordingPlugin first = RecordingPlugin.load(manager, app);
        RecordingPlugin second = RecordingPlugin.load(manager, app);
        RecordingSdk sdk = RecordingSdk.load();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");

        manager.event(app, "level_up", params);
        // Plugins receive the name and value as given, while the SDK receives the value as a
        // one-entry map keyed by the event name, as the expected strings show.
        manager.event(app, "open", "shop");

        assertEquals("[event(level_up, {level=3}), event(open, shop)]", first.calls.toString());
        assertEquals(first.calls, second.calls);
        assertEquals("[event(level_up, {level=3}), event(open, {open=shop})]", sdk.calls.toString());
    }

    @Test
    public void firstRunEventIsSentOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty store makes the next init count as a first run.
        KeyValueStore.clear();
        AnalyticsManager firstRun = new AnalyticsManager();
        RecordingPlugin first = RecordingPlugin.load(firstRun, app);
        firstRun.init(app);
        firstRun.init(app);
        AnalyticsManager nextRun = new AnalyticsManager();
        RecordingPlugin next = RecordingPlugin.load(nextRun, app);
        nextRun.init(app);

        // The first manager's plugin records init once although init ran twice, plus one more
        // event() than the second manager's plugin. That extra event is the first-run event, which
        // the second manager does not send because it sees the same store.
        assertEquals("[init, event(), event()]", first.calls.toString());
        assertEquals("[init, event()]", next.calls.toString());
    }
}
