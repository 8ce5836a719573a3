package com.f.social;

import java.util.HashMap;

import app.bridge.service.Request;
import app.bridge.service.RequestListener;

public class UpdateUserInfoCallbackAlt implements RequestListener {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoCallbackAlt(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onRequest(Request request) {
        request.complete(new HashMap<String, String>());
        throw null;
    }
}
