/*
 * Lazily created singleton that forwards activity and context lookups to SdkBridge, keeping
 * neither itself, and holds one exit listener.
 */
package app.sdk.common.base.activity;

import android.app.Activity;
import android.content.Context;

import ads.sdk.bridge.SdkBridge;

/**
 * The screen in front for the channels, and who is told when the app exits.
 */
public class ActivityHolder {
    private static ActivityHolder instance;

    /**
     * Null until setCallback runs; a later call replaces the earlier listener, and the field is
     * public.
     */
    public Listener callback = null;

    public interface Listener {
        void onExit(int code);
    }

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public Activity getActivity() {
        return SdkBridge.getInstance().getActivity();
    }

    public Context getContext() {
        return SdkBridge.getInstance().getContext();
    }

    public void setCallback(Listener callback) {
        this.callback = callback;
    }
}
