/*
 * Abstract base for a plugin that gets activity and application lifecycle callbacks and serves
 * login, sharing, invites, status updates and permission results, reporting back through
 * RequestListener. Subclasses must implement the abstract members. Every non-abstract method here
 * has an empty body or returns a constant, so overriding it is optional and an unoverridden call
 * does nothing.
 */
package com.plugin.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.bridge.service.Request;
import app.bridge.service.RequestListener;

public abstract class LifecycleListener {
    public abstract int getVersionCode();
    public abstract void login(final RequestListener listener);

    public abstract boolean isInitialized();

    public abstract void share(final HashMap<String, String> params, final RequestListener listener);

    public abstract void updateStatus(final RequestListener listener, final int version);

    public abstract void onActivityResult(final Activity activity, final int param1, final int param2, final Intent intent);

    /**
     * By default nothing opens and the listener is never called.
     */
    public void openWxCustomer(final String corpId, final String url, final RequestListener listener) {
    }

    /**
     * Returns a boxed false by default, so callers that unbox it get false rather than a
     * NullPointerException unless a subclass returns null.
     */
    public Boolean isSupported() {
        return false;
    }

    public abstract boolean isDebug();

    public abstract Request getAdapter();

    public void setUserProperty(final String property, final String param) {
    }

    /**
     * The default ignores the context and never runs the runnable, so work passed in it happens
     * only if a subclass calls run().
     */
    public void attach(final Context context, final Runnable runnable) {
    }

    public void onActivityStart(final Activity activity) {
    }

    public void onActivityStop(final Activity activity) {
    }

    public void onNewIntent(final Activity activity, final Intent intent) {
    }

    public void onActivityDestroy(final Activity activity) {
    }

    /**
     * Unlike the abstract login, this default never calls the listener, so a caller waiting for a
     * result gets none.
     */
    public void loginWithType(final int loginType, final RequestListener listener) {
    }

    public void onTerminate() {
    }

    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
    }

    public void onActivityCreate(final Activity activity) {
    }

    public void onActivityPause(final Activity activity) {
    }

    public void onActivityResume(final Activity activity) {
    }

    public void onActivityConfigChanged(final Activity activity, final Configuration newConfig) {
    }

    public void onActivityRestart(final Activity activity) {
    }

    public void invite(final HashMap<String, String> params, final RequestListener listener) {
    }

    public abstract void onRequestPermissionsResult(final int param1, final String[] param2, final String param3, final String activity, final RequestListener task);

    public abstract Request getConfig();

    public abstract boolean isReady();

    public abstract void logout();

    public abstract void updateUserInfo(final RequestListener listener);

    /**
     * The default neither stores nor reads the map.
     */
    public void setDefaultParams(final HashMap<String, String> hashMap) {
    }
}
