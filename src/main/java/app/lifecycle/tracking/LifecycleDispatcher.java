/*
 * Holds UsageTimer objects keyed by integer, passes lifecycle signals to each of them, and routes
 * events to the shared EventTracker. Each dispatch method loops over every key and calls one
 * UsageTimer method. dispatchDestroy calls flush, dispatchBackground calls markStart, and
 * dispatchCreate calls onPause. handleActivity calls onResume, but only for an activity whose
 * local class name equals the configured title. The instance comes from the base class registry
 * through getDefault.
 */
package app.lifecycle.tracking;

import android.app.Activity;
import android.text.TextUtils;

import app.config.remote.AppConfig;
import app.base.AdManagerBase;
import app.quaviren.KeyValueStore;
import app.lifecycle.share.event.util.Logger2;
import app.security.strings.core.decoder.StringDecoder;
import app.security.strings.core.decoder.StringDecoder2;

import java.util.HashMap;
import java.util.Set;

public class LifecycleDispatcher extends AdManagerBase {
    /**
     * Every key must map to a non-null timer, because the dispatch loops call methods on the
     * result of handlers.get without a check.
     */
    public final HashMap<Integer, UsageTimer> handlers = new HashMap<>();

    public static LifecycleDispatcher getDefault() {
        // The cast relies on the base registry returning an instance of this class for this class
        // key.
        return (LifecycleDispatcher) AdManagerBase.getInstance(LifecycleDispatcher.class);
    }

    public void dispatchDestroy() {
        if (handlers.size() > 0) {
            Set<Integer> scenes = handlers.keySet();
            for (Integer scene : scenes) {
                UsageTimer trackingHandler = handlers.get(scene);
                trackingHandler.flush();
            }
        }
    }

    public void handleActivity(Activity activity) {
        // A null activity, or any activity other than the one named by the title, is ignored.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), AppConfig.getInstance().getTitle())) {
            if (handlers.size() > 0) {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 161));
                Set<Integer> scenes = handlers.keySet();
                for (Integer scene : scenes) {
                    UsageTimer trackingHandler = handlers.get(scene);
                    trackingHandler.onResume();
                }
            }
        }
    }

    public void dispatchBackground() {
        if (handlers.size() > 0) {
            Set<Integer> scenes = handlers.keySet();
            for (Integer s : scenes) {
                UsageTimer trackingHandler = handlers.get(s);
                trackingHandler.markStart();
            }
        }
    }

    public void dispatchCreate() {
        if (handlers.size() > 0) {
            Set<Integer> scenes = handlers.keySet();
            for (Integer s : scenes) {
                UsageTimer trackingHandler = handlers.get(s);
                trackingHandler.onPause();
            }
        }
    }

    public void event(String key, HashMap<String, String> data) {
        EventTracker.getInstance().onEvent(key, data);
    }

    /**
     * This only makes sure the tracker singleton exists before events arrive through event.
     */
    public void init() {
        EventTracker.getInstance();
    }
    private HashMap<Integer, Integer> keyMaps = new HashMap<>();
    private HashMap<Integer, String> sKeyMaps = new HashMap<>();

    public void saveCounter(int count) {
        // Overwrites whatever value was stored under this fixed key.
        KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 73),count);
    }
}
