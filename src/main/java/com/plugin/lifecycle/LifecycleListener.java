package com.plugin.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.bridge.service.Request;
import app.bridge.service.RequestListener;

/**
 * Base for a plugin driven by host lifecycle calls. Abstract members must be implemented; every
 * other callback defaults to doing nothing, so subclasses override only what they need.
 */
public abstract class LifecycleListener {
    public abstract int getVersionCode();
    public abstract void init(final RequestListener config);

    public abstract boolean isInitialized();

    public abstract void initWithParams(final HashMap<String, String> params, final RequestListener listener);

    public abstract void updateStatus(final RequestListener listener, final int version);

    public abstract void onActivityResult(final Activity activity, final int param1, final int param2, final Intent intent);

    /**
     * By default the event is ignored and the listener is never called.
     */
    public void onEvent(final String event, final String param, final RequestListener listener) {
    }

    /**
     * Boxed Boolean; reports false unless a subclass overrides it.
     */
    public Boolean isSupported() {
        return false;
    }

    public abstract boolean isDebug();

    public abstract Request getAdapter();

    public void setUserProperty(final String property, final String param) {
    }

    /**
     * The default body never runs the runnable, so a caller waiting on it stalls unless a subclass
     * overrides this.
     */
    public void runWhenReady(final Context context, final Runnable runnable) {
    }

    public void onActivityStart(final Activity activity) {
    }

    public void onActivityStop(final Activity activity) {
    }

    public void onNewIntent(final Activity activity, final Intent intent) {
    }

    public void onActivitySaveInstance(final Activity activity) {
    }

    public void setLogLevel(final int level, final RequestListener listener) {
    }

    public void onTerminate() {
    }

    public void onActivityCreateWithState(final Activity activity, final Bundle savedInstanceState) {
    }

    public void onActivityCreate(final Activity activity) {
    }

    public void onActivityPause(final Activity activity) {
    }

    public void onActivityResume(final Activity activity) {
    }

    public void onActivityConfigChanged(final Activity activity, final Configuration newConfig) {
    }

    public void onActivityNewIntent(final Activity activity) {
    }

    public void reportEvents(final HashMap<String, String> message, final RequestListener listener) {
    }

    public abstract void onRequestPermissionsResult(final int param1, final String[] param2, final String param3, final String activity, final RequestListener task);

    public abstract Request getConfig();

    public abstract boolean isReady();

    public abstract void release();

    public abstract void attach(final RequestListener listener);

    public void setDefaultParams(final HashMap<String, String> hashMap) {
    }
}
