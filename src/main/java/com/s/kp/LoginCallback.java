/*
 * Receives the outcome of a login that LoginTask starts. It keeps that task, and when a result
 * arrives it copies the result's parameters into a fresh map.
 */
package com.s.kp;

import app.service.ConfigCallback;
import app.service.SettingsStore;

import java.util.HashMap;

public class LoginCallback implements ConfigCallback {
    public final LoginTask task;

    public LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public void onConfigLoaded(SettingsStore result) {
        result.applyParams(new HashMap<>());
        throw null;
    }
}
