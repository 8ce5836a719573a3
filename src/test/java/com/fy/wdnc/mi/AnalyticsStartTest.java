/*
 * Drives GameApplication's startup under Robolectric and checks how analytics plugins and SDKs are
 * started and gated by user consent. EventDbHelper holds the consent state: tests refuse consent
 * before startup, then call agree and domain.onAgreed to release deferred init. Many of the pieces
 * involved are singletons or static registries. Each test therefore resets the fields it depends
 * on before starting, or restores them in a finally block.
 */
package com.fy.wdnc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.app.analytics.AnalyticsAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.valmerio.GameActivity;
import com.vr.analytics.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.sdk.bridge.SdkBridge;
import app.analytics.core.base.service.api.AnalyticsService;
import app.analytics.umeng.UmengTracker;
import app.device.info.DeviceInfo;
import sdk.data.EventDbHelper;
import testutil.RecordingPlugin;
import testutil.RecordingSdk;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest {

    @Test
    public void startHandsEveryLoadedPluginTheAppAndScreenLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        // Two plugins are loaded into the same manager to show that every loaded plugin receives
        // identical calls.
        RecordingPlugin first = RecordingPlugin.load(AnalyticsManager.getInstance(), app);
        RecordingPlugin second = RecordingPlugin.load(AnalyticsManager.getInstance(), app);
        RecordingSdk sdk = RecordingSdk.load();
        // Consent is refused so startup takes the pre-consent path, where the first UMConfigure
        // log starts with preInit(.
        EventDbHelper.getHelper(app).refuse();
        ShadowLog.clear();

        GameApplication start = new GameApplication();
        start.attachBaseContext(app);
        // attachBaseContext is called before onCreate, in the same order the platform uses.
        start.onCreate();
        // A plain Activity goes through its whole lifecycle; plugins record create, resume and
        // pause but no destroy, while the sdk also records init and destroy.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();

        assertTrue(ShadowLog.getLogsForTag(UMConfigure.TAG).get(0).msg.startsWith("preInit("));
        assertEquals("[attach, appCreate, create, resume, pause]", first.calls.toString());
        assertEquals(first.calls, second.calls);
        assertEquals("[init, create, resume, pause, destroy]", sdk.calls.toString());
    }

    /**
     * Records only the calls that consent affects: attach, appCreate and init.
     */
    static class ConsentRecorder implements AnalyticsService {
        final List<String> calls = new ArrayList<>();

        public void trackEvent(Context context, String eventId, HashMap<String, String> params) {}

        public void init(Context context) {calls.add("init");}

        public void warmUp() {}

        public void attachBaseContext(Application application, Context context) {calls.add("attach");}

        public void onCreate(Activity activity) {}

        public void onApplicationCreate(Application application) {calls.add("appCreate");}

        public void onResume(Activity activity) {}

        public void onPause(Activity activity) {}
    }

    @Test
    public void analyticsInitWaitsForConsent() {
        Application app = RuntimeEnvironment.getApplication();
        ConsentRecorder recorder = new ConsentRecorder();
        // Placed under key 1 of the static registry and removed in finally so later tests do not
        // see it.
        com.app.registry.ServiceRegistry.instancesByClass.get(AnalyticsService.class).put(1, recorder);
        EventDbHelper consent = EventDbHelper.getHelper(app);
        consent.refuse();
        try {
            GameApplication start = new GameApplication();
            start.attachBaseContext(app);
            start.onCreate();
            // Without consent, init is held back while attach and appCreate still run.
            assertEquals("[attach, appCreate]", recorder.calls.toString());
            consent.agree();
            // Both agree and the domain's onAgreed run before init is checked, and init then
            // appears once.
            consent.domain.onAgreed();
            assertEquals("[attach, appCreate, init]", recorder.calls.toString());
        } finally {
            consent.refuse();
            com.app.registry.ServiceRegistry.instancesByClass.get(AnalyticsService.class).remove(1);
        }
    }

    @Test
    public void reporterStartedAtAttachReadsTheAppsValues() {
        Application app = RuntimeEnvironment.getApplication();
        Application holder = SdkBridge.getInstance().application;
        // Clearing the bridge's application and the DeviceInfo instance makes attachBaseContext
        // build device info from the given context; the bridge's application is put back in
        // finally.
        SdkBridge.getInstance().application = null;
        DeviceInfo.instance = null;
        try {
            new GameApplication().attachBaseContext(app);
            // The package value comes from the app passed to attachBaseContext.
            assertEquals(app.getPackageName(), DeviceInfo.getInstance().info.optString("package"));
        } finally {
            SdkBridge.getInstance().application = holder;
        }
    }

    /**
     * Counts messages under the tag that start with the given call text.
     */
    private static int logs(String tag, String call) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.startsWith(call) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void umengStartsOnConsentOnlyAndAGameEventReachesItOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the init flags of the tracker, the manager and each AnalyticsAdapter plugin so
        // init can be seen again even if an earlier test already ran it.
        ReflectionHelpers.setStaticField(UmengTracker.class, "sdkInitialized", false);
        ReflectionHelpers.setField(AnalyticsManager.getInstance(), "initialized", false);
        for (Object plugin : (List<?>) ReflectionHelpers.getField(AnalyticsManager.getInstance(), "listeners")) {
            if (plugin instanceof AnalyticsAdapter) ReflectionHelpers.setField(plugin, "inited", false);
        }
        EventDbHelper consent = EventDbHelper.getHelper(app);
        consent.refuse();
        ShadowLog.clear();
        try {
            GameApplication start = new GameApplication();
            start.attachBaseContext(app);
            start.onCreate();
            // Before consent, neither SDK logs an init.
            assertEquals(0, logs(UMConfigure.TAG, "init(") + logs(UMGameAgent.TAG, "init("));
            consent.agree();
            consent.domain.onAgreed();
            // After consent, each SDK logs init exactly once.
            assertEquals(1, logs(UMConfigure.TAG, "init("));
            assertEquals(1, logs(UMGameAgent.TAG, "init("));

            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            ShadowLog.clear();
            // A single custom game event gives a single onEventObject log, not one for each loaded
            // plugin.
            game.TJCustomEvent("level_up", new HashMap<String, String>());
            assertEquals(1, logs(MobclickAgent.TAG, "onEventObject("));
        } finally {
            // Dropping the helper singleton gives later tests a fresh consent state.
            EventDbHelper.helper = null;
        }
    }
}
