/*
 * Receives the reply to the follow-up request that SendCodeCallback starts for users under 18. If
 * the JSON body has a certain field set, it opens the retry dialog through VerifyRetryRunnable on
 * the main thread. A network failure shows a message.
 */
package com.login;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import http.ReplyCallback;
import http.Response;
import http.Call;

import sdk.core.base.util.text.EmptyStub;
import sdk.app.common.util.helper.Logger2;
import app.quaviren.ThreadUtils;

public class VerifyCodeCallback implements ReplyCallback {
    public final SendCodeCallback sendCallback;
    public final String phone;

    public VerifyCodeCallback(SendCodeCallback sendCallback, String phone) {
        this.sendCallback = sendCallback;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Null or unsuccessful responses, empty bodies and unparsable JSON all end without any
        // user feedback.
        if (response != null && response.isSuccessful()) {
            String result = response.body().string();
            Logger2.log(RealNameLoginActivity.getLogTag(sendCallback.outer.activity), EmptyStub.decode(new byte[0], 127 ) + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull(EmptyStub.decode(new byte[0], 199 ))) {
                        // Only the field's presence matters here; its value is not read.
                        ThreadUtils.runOnMainThread(new VerifyRetryRunnable(this));
                    }
                } catch (JSONException err) {
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException err) {
        this.sendCallback.outer.activity.showMessage(EmptyStub.decode(new byte[0], 238 ));
    }
}
