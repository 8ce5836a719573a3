/*
 * Reads the reply to an HTTP request and logs the body. When one JSON field is non-null, it reads
 * an integer field and passes it to RetryRunnable on the main thread. A network failure shows a
 * message instead.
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
import sdk.core.base.util.text.StringDecoder;
import sdk.app.common.util.helper.Logger2;
import app.quaviren.ThreadUtils;

public class SmsResponseHandler implements ReplyCallback {
    public final RealNameLoginActivity activity;
    public final String phone;

    public SmsResponseHandler(RealNameLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Null or unsuccessful responses are ignored without any message; only onFailure reports
        // to the user.
        if (response != null && response.isSuccessful()) {
            String result = response.body().string();
            Logger2.log(RealNameLoginActivity.getLogTag(activity), EmptyStub.decode(new byte[0], 114 ) + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull(StringDecoder.decode(new byte[0], 67))) {
                        // A missing or non-numeric value throws JSONException, which is caught and
                        // ends handling without a dialog.
                        int lastRetry = json.getInt(EmptyStub.decode(new byte[0], 242));
                        Logger2.log(RealNameLoginActivity.getLogTag(activity), StringDecoder.decode(new byte[0], 66) + lastRetry);
                        // The dialog work is posted to the main thread rather than run inside this
                        // callback.
                        ThreadUtils.runOnMainThread(new RetryRunnable(this, lastRetry));
                    }
                } catch (JSONException err) {
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException err) {
        activity.showMessage(StringDecoder.decode(new byte[0], 81 ));
    }
}
