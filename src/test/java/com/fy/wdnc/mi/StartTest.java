/*
 * Checks that GameApplication wires up its service registries at startup. A Recorder registered
 * for JsonUtils sees every start call, in order, through application and activity lifecycle.
 * ServiceLocator must resolve several service interfaces to their expected implementations. The
 * Recorder is added to a registry map for the test and removed in finally so it does not reach
 * other tests.
 */
package com.fy.wdnc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.prisavan.PrisaVan;
import com.valmerio.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.ad.share.event.service.api.AdConfig;
import app.auth.common.base.service.ServiceLocator;
import app.cache.download.ImageCache;
import app.cache.lifecycle.AppCacheLifecycle;
import app.cache.service.spi.common.util.AdEvent;
import app.mirevel.ConfigServiceImpl;
import app.sdk.core.base.service.api.AppInitializer;
import app.sdk.startup.ActivityHolder;
import app.sdk.startup.StringDecoder;
import app.auth.common.base.session.lifecycle.LifecycleCallbacks;
import app.cache.service.spi.common.util.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Records each LifecycleCallbacks call under a short name.
     */
    static class Recorder implements LifecycleCallbacks {
        final List<String> calls = new ArrayList<>();

        public void onInit(Context context) {calls.add("init");}

        public void prepare() {calls.add("prepare");}

        public void onApplicationCreate(Application application) {calls.add("appCreate");}

        public void onAttachBaseContext(Application application, Context base) {calls.add("attach");}

        public void onActivityCreated(Activity activity) {calls.add("created");}

        public void onActivityPaused(Activity activity) {calls.add("paused");}

        public void onActivityDestroyed(Activity activity) {calls.add("destroyed");}

        public void onActivityResumed(Activity activity) {calls.add("resumed");}
    }

    @Test
    public void appStartsAndEveryRegisteredServiceGetsItsStartCalls() {
        // The application Robolectric creates from the manifest is a GameApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // With no recorder registered, the locator returns an EmptyStub for JsonUtils.
        assertTrue(ServiceLocator.getInstance(JsonUtils.class) instanceof app.cache.module.core.EmptyStub);

        Recorder recorder = new Recorder();
        // The recorder goes under key 1 of the JsonUtils entry and is taken out of that same entry
        // in finally.
        new PrisaVan().getAdViews().get(JsonUtils.class).put(1, recorder);
        try {
            GameApplication app = new GameApplication();
            app.attachBaseContext(RuntimeEnvironment.getApplication());
            app.onCreate();
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            controller.pause().stop().destroy();
            // prepare comes before attach and init after appCreate, then the activity calls
            // follow; stop has no callback in this interface.
            assertEquals("[prepare, attach, appCreate, init, created, resumed, paused, destroyed]", recorder.calls.toString());
        } finally {
            new PrisaVan().getAdViews().get(JsonUtils.class).remove(1);
        }
    }

    @Test
    public void cacheStartupAndAdConfigRegistriesAreLoadedAndStarted() {
        assertTrue(ServiceLocator.getInstance(AdEvent.class) instanceof AppCacheLifecycle);
        assertTrue(ServiceLocator.getInstance(AppInitializer.class) instanceof ActivityHolder);
        assertTrue(ServiceLocator.getInstance(AdConfig.class) instanceof ConfigServiceImpl);
        assertNotNull(ImageCache.getInstance());
        // After startup the decoder allows hosts and the ad config reports ready.
        assertTrue(StringDecoder.get().allowedHosts);
        assertTrue(((AdConfig) ServiceLocator.getInstance(AdConfig.class)).isReady());
    }
}
