/*
 * Listener for LoginWithTypeTask logins: passes a new empty map to request.complete, then logs the
 * task's type (not its loginType) together with that same map after complete.
 */
package com.f.social;

import java.util.HashMap;

import app.bridge.service.Request;
import app.bridge.service.RequestListener;
import socialsdk.platform.common.util.helper.Logger2;

public class LoginWithTypeCallback implements RequestListener {
    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        this.task = task;
    }

    @Override
    public void onRequest(Request request) {
        HashMap<String, String> result = new HashMap<String, String>();
        request.complete(result);
        Logger2.log(getClass().getSimpleName(), "login " + task.type + ": " + result);
    }
}
