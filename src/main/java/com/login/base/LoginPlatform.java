/*
 * Defines what every login platform must supply: availability, identity, setup, authorization,
 * user info, login and logout, with results passed to a ConfigCallback, plus handling of activity
 * results. Account binding, credential saving, task posting and Activity lifecycle forwarding come
 * with empty default bodies, so a subclass overrides only the hooks it needs.
 */
package com.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.service.ConfigCallback;
import app.service.SettingsStore;

import java.util.HashMap;

public abstract class LoginPlatform {

    public abstract boolean isAvailable();

    public abstract int getPlatformId();

    public abstract SettingsStore getPlatformInfo();

    public abstract void init();

    public abstract boolean isLoggedIn();

    public abstract void authorizeWithParams(HashMap<String, String> params, ConfigCallback callback);

    public abstract void authorize(int platformId, String[] extraMsgs, String appId, String page, ConfigCallback callback);

    public abstract void getUserInfo(ConfigCallback callback);

    public abstract void login(ConfigCallback callback, int reportType);

    public abstract void logout(ConfigCallback callback);

    /**
     * Does nothing by default; a subclass overrides it only if it has something to free.
     */
    public void release() {
    }

    public abstract SettingsStore getLoginType();

    public abstract boolean isReady();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Returns FALSE unless overridden, so a subclass that keeps this default reports itself
     * unsupported even when isAvailable returns true.
     */
    public Boolean isSupported() {
        return Boolean.FALSE;
    }

    public void bindAccount(String type, String url, ConfigCallback callback) {
    }

    public void onAttach(Activity activity) {
    }

    public void onExtraInfo(HashMap<String, String> navParams) {
    }

    public void checkAccount(HashMap<String, String> statusParams, ConfigCallback callback) {
    }

    public void onRequestResult(int requestCode, ConfigCallback callback) {
    }

    public void saveCredential(String type, String url) {
    }

    /**
     * From here down the lifecycle hooks have empty bodies, so a platform that ignores the
     * Activity lifecycle needs no overrides.
     */
    public void onActivityCreate(Activity savedInstance, Bundle outState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration config) {
    }

    /**
     * Does nothing by default, so the task never runs unless a subclass overrides this.
     */
    public void postTask(Context context, Runnable task) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

}
