/*
 * Listener that UpdateUserInfoTask passes to updateStatus for every nonzero infoType: hands a new
 * empty map to request.complete, then logs the task's type with that same map.
 */
package com.f.social;

import java.util.HashMap;

import app.bridge.service.Request;
import app.bridge.service.RequestListener;
import socialsdk.platform.common.util.helper.Logger2;

public class UpdateUserInfoCallbackAlt implements RequestListener {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoCallbackAlt(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onRequest(Request request) {
        HashMap<String, String> result = new HashMap<String, String>();
        request.complete(result);
        Logger2.log(getClass().getSimpleName(), "user info " + task.type + ": " + result);
    }
}
