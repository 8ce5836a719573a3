package com.f.social;

import java.util.HashMap;

import app.bridge.service.Request;
import app.bridge.service.RequestListener;

public class LoginTaskCallback implements RequestListener {
    public final LoginTask task;

    public LoginTaskCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public void onRequest(Request request) {
        request.complete(new HashMap<String, String>());
        throw null;
    }
}
