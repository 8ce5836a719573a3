/*
 * Callback that UpdateUserInfoTask passes when type is 0. It keeps the task and copies a result's
 * parameters into a fresh map.
 */
package com.s.kp;

import app.service.ConfigCallback;
import app.service.SettingsStore;

import java.util.HashMap;

public class UpdateIntCallback implements ConfigCallback {
    public final UpdateUserInfoTask task;

    public UpdateIntCallback(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onConfigLoaded(SettingsStore result) {
        result.applyParams(new HashMap<>());
        throw null;
    }
}
