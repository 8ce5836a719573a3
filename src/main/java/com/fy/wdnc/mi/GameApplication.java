/*
 * Starts the app's services in two phases and then passes each Activity's lifecycle on to them.
 * attachBaseContext sets up SdkBridge, KeyValueStore and ConfigReader, loads the service
 * registries and analytics plug-ins, and calls each registered service's attach hooks. onCreate
 * loads config, sets up the event-tracking pieces, registers this class for Activity callbacks and
 * runs each service's create hooks. Services are matched by the interfaces they implement, so one
 * object can receive several sets of calls, in the order the checks appear. Analytics services are
 * initialised only after the user agrees, and the first GameActivity asks for that.
 */
package com.fy.wdnc.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.aldelor.AgreementActivity;
import com.f.social.SocialManager;
import ad.install.cache.PackageInstallReceiver;
import com.pelvizo.ConfigReader;
import com.valmerio.GameActivity;
import com.melvodor.RealNameManager;
import com.device.DeviceInfoUtil;
import ad.feed.mi.EventTracker;

import ads.sdk.bridge.SdkBridge;
import androidx.work.Configuration;
import app.quaviren.KeyValueStore;
import app.ad.share.event.service.api.AdConfig;
import app.analytics.core.base.service.api.AnalyticsService;
import app.auth.common.base.service.ServiceLocator;
import app.config.remote.AppConfig;
import app.sdk.bridge.AdBridge;
import app.auth.common.base.session.lifecycle.LifecycleCallbacks;
import app.cache.service.spi.common.util.AdEvent;
import app.lifecycle.share.event.module.callback.LifecycleListener;
import app.sdk.core.base.service.api.AppInitializer;
import com.vr.analytics.AnalyticsManager;
import com.xiaomi.onetrack.cache.EventDatabase;
import com.xiaomi.onetrack.cache.UploadManager;
import com.xiaomi.onetrack.cleanup.EventStore;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.event2.ReceiverManager;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import sdk.data.EventDbHelper;

/** The app's start: loads the registered services and hands them the application's and each screen's lifecycle. */
public class GameApplication extends Application implements Application.ActivityLifecycleCallbacks, Configuration.Provider {

    /**
     * Class names handed to AnalyticsManager.loadPlugin in attachBaseContext.
     */
    public static final String[] ANALYTICS_PLUGINS = {"com.app.analytics.AnalyticsAdapter", "com.midavio.AnalyticsAdapter"};
    /**
     * Static, so the plug-ins load at most once per process even if attachBaseContext runs again.
     */
    private static boolean pluginsLoaded;
    /**
     * Lets the agreement screen open at most once for this Application instance.
     */
    private boolean consentAsked;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // SdkBridge gets the application first; DeviceInfoUtil and DeviceInfo read their context
        // from it.
        SdkBridge.getInstance().init(this);
        // KeyValueStore is set up with the base context before any service hook can read stored
        // values.
        KeyValueStore.init(base);
        ConfigReader.warmUp();
        // Registries load before the loops below, which go over whatever getServices returns after
        // this call.
        ServiceLocator.loadRegistries();
        if (!pluginsLoaded) {
            pluginsLoaded = true;
            for (String plugin : ANALYTICS_PLUGINS) {
                AnalyticsManager.getInstance().loadPlugin(plugin, this);
            }
        }
        // Each interface check stands alone, so a service implementing several of them gets each
        // set of calls, in this order.
        for (Object service : ServiceLocator.getServices()) {
            if (service instanceof AnalyticsService) {
                ((AnalyticsService) service).warmUp();
                ((AnalyticsService) service).attachBaseContext(this, base);
            }
            if (service instanceof LifecycleListener) {
                ((LifecycleListener) service).onPreInit();
                ((LifecycleListener) service).onApplicationAttachBaseContext(this, base);
            }
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).prepare();
                ((LifecycleCallbacks) service).onAttachBaseContext(this, base);
            }
            // getInstance is called only for its effect; its result is not kept.
            if (service instanceof AdEvent) {
                ((AdEvent) service).getInstance();
                ((AdEvent) service).applicationAttachBaseContext(this, base);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Config loads before any service's create hook runs.
        AppConfig.getInstance().loadConfig(this);
        AppContext.init(this);
        EventDatabase.init(this);
        EventStore.init(this);
        // These getInstance calls create the singletons; their results are not kept.
        UploadManager.getInstance();
        UploadScheduler.getInstance();
        ConfigManager.registerFetchTask();
        ReceiverManager.init(this);
        // Registered before the service loop; Activities are created only after onCreate returns,
        // so no callback is missed.
        registerActivityLifecycleCallbacks(this);
        for (Object service : ServiceLocator.getServices()) {
            if (service instanceof AnalyticsService) {
                ((AnalyticsService) service).onApplicationCreate(this);
                // onApplicationCreate runs at once, but init waits for consent.
                initAfterConsent((AnalyticsService) service);
            }
            if (service instanceof LifecycleListener) {
                ((LifecycleListener) service).onApplicationCreate(this);
                ((LifecycleListener) service).onAttach(this);
            }
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onApplicationCreate(this);
                ((LifecycleCallbacks) service).onInit(this);
            }
            if (service instanceof AdEvent) {
                ((AdEvent) service).applicationOnCreate(this);
                ((AdEvent) service).init(this);
            }
            if (service instanceof AppInitializer) {
                ((AppInitializer) service).onCreate(this);
                ((AppInitializer) service).init(this);
            }
            if (service instanceof AdConfig) {
                ((AdConfig) service).init();
            }
        }
        // RealNameManager, the package-added receiver and the event tracker start only after every
        // service's create hooks.
        new RealNameManager().init(this);
        IntentFilter packageAdded = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so without the "package" scheme
        // the filter would match none of them.
        packageAdded.addDataScheme("package");
        registerReceiver(new PackageInstallReceiver(), packageAdded);
        // Tracks under the package name, which is what DeviceInfoUtil.getAppId returns.
        EventTracker.getInstance().start(DeviceInfoUtil.getAppId());
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Supplies default WorkManager settings through Configuration.Provider.
        return new Configuration.Builder().build();
    }

    private void initAfterConsent(final AnalyticsService service) {
        EventDbHelper consent = EventDbHelper.getHelper(this);
        // With consent already given, the service is initialised at once and no Domain is
        // installed.
        if (consent.isAgreed()) {
            service.init(this);
            return;
        }
        // Each call wraps the Domain set by the call before, so with several analytics services,
        // agreement runs the earlier services' init first and this one's last.
        final EventDbHelper.Domain previous = consent.domain;
        consent.domain = new EventDbHelper.Domain() {
            // Refusal calls AdBridge's applicationExit and does not pass on to the previous
            // Domain.
            public void onRefused() {
                AdBridge.getInstance().applicationExit();
            }

            public void onAgreed() {
                if (previous != null) {
                    previous.onAgreed();
                }
                service.init(GameApplication.this);
            }
        };
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The agreement screen opens only for a GameActivity, only once, and only while consent is
        // not yet given.
        if (activity instanceof GameActivity && !consentAsked && !EventDbHelper.getHelper(this).isAgreed()) {
            consentAsked = true;
            activity.startActivity(new Intent(activity, AgreementActivity.class));
        }
        // SocialManager gets every Activity callback; registered services hear only create,
        // resume, pause and destroy.
        SocialManager.getInstance().activityOnCreate(activity);
        for (Object service : ServiceLocator.getServices()) {
            if (service instanceof AnalyticsService) {
                ((AnalyticsService) service).onCreate(activity);
            }
            if (service instanceof LifecycleListener) {
                ((LifecycleListener) service).onActivityCreate(activity);
            }
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onActivityCreated(activity);
            }
            if (service instanceof AdEvent) {
                ((AdEvent) service).onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
        for (Object service : ServiceLocator.getServices()) {
            if (service instanceof AnalyticsService) {
                ((AnalyticsService) service).onResume(activity);
            }
            if (service instanceof LifecycleListener) {
                ((LifecycleListener) service).onActivityResume(activity);
            }
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onActivityResumed(activity);
            }
            if (service instanceof AdEvent) {
                ((AdEvent) service).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
        for (Object service : ServiceLocator.getServices()) {
            if (service instanceof AnalyticsService) {
                ((AnalyticsService) service).onPause(activity);
            }
            if (service instanceof LifecycleListener) {
                ((LifecycleListener) service).onActivityPause(activity);
            }
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onActivityPaused(activity);
            }
            if (service instanceof AdEvent) {
                ((AdEvent) service).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SocialManager.getInstance().activityOnDestroy(activity);
        for (Object service : ServiceLocator.getServices()) {
            // Destroy goes only to LifecycleListener and LifecycleCallbacks services;
            // AnalyticsService and AdEvent are not told.
            if (service instanceof LifecycleListener) {
                ((LifecycleListener) service).onActivityDestroy(activity);
            }
            if (service instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) service).onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start, stop and save-state go to SocialManager alone; no registered service receives
        // them.
        SocialManager.getInstance().activityonStart(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SocialManager.getInstance().activityOnStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        SocialManager.getInstance().activityOnSaveInstanceState(activity, outState);
    }
}
