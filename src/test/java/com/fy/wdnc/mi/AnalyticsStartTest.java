package com.fy.wdnc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.vr.analytics.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.core.base.service.api.AnalyticsService;
import sdk.data.EventDbHelper;
import testutil.RecordingPlugin;
import testutil.RecordingSdk;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest {

    @Test
    public void startHandsEveryLoadedPluginTheAppAndScreenLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        RecordingPlugin first = RecordingPlugin.load(AnalyticsManager.getInstance(), app);
        RecordingPlugin second = RecordingPlugin.load(AnalyticsManager.getInstance(), app);
        RecordingSdk sdk = RecordingSdk.load();
        EventDbHelper.getHelper(app).save();
        ShadowLog.clear();

        GameApplication start = new GameApplication();
        start.attachBaseContext(app);
        start.onCreate();
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();

        assertTrue(ShadowLog.getLogsForTag(UMConfigure.TAG).get(0).msg.startsWith("preInit("));
        assertEquals("[attach, appCreate, create, resume, pause]", first.calls.toString());
        assertEquals(first.calls, second.calls);
        assertEquals("[init, create, resume, pause, destroy]", sdk.calls.toString());
    }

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
        com.app.registry.ServiceRegistry.instancesByClass.get(AnalyticsService.class).put(1, recorder);
        EventDbHelper consent = EventDbHelper.getHelper(app);
        consent.save();
        try {
            GameApplication start = new GameApplication();
            start.attachBaseContext(app);
            start.onCreate();
            assertEquals("[attach, appCreate]", recorder.calls.toString());
            consent.clear();
            consent.domain.close();
            assertEquals("[attach, appCreate, init]", recorder.calls.toString());
        } finally {
            consent.save();
            com.app.registry.ServiceRegistry.instancesByClass.get(AnalyticsService.class).remove(1);
        }
    }
}
