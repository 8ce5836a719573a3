package com.f.social;

import java.util.HashMap;

import app.bridge.service.Request;
import app.bridge.service.RequestListener;

public class LoginWithTypeCallback implements RequestListener {
    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        this.task = task;
    }

    @Override
    public void onRequest(Request request) {
        request.complete(new HashMap<String, String>());
        throw null;
    }
}
