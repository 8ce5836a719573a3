/*
 * Handles the result of a send-code request for the real-name activity. On success it stores the
 * age as a string and then branches. For an age under 18 it starts a follow-up HTTP request whose
 * reply goes to VerifyCodeCallback. Otherwise it blocks proceeding, shows a message and schedules
 * ResultRunnable. On failure it shows a message followed by the error text.
 */
package com.login;

import com.deviceid.DeviceInfo;

import http.Call;
import http.CacheHelper;
import http.RequestBuilder;

import sdk.core.base.util.text.EmptyStub;
import sdk.core.base.util.text.StringDecoder;
import app.quaviren.KeyValueStore;
import sdk.app.account.auth.SendCodeContract;

public class SendCodeCallback implements SendCodeContract.Callback {
    public final SendCodeAction outer;
    public final String name;
    public final String idCard;

    public SendCodeCallback(SendCodeAction outer, String name, String idCard) {
        this.outer = outer;
        this.name = name;
        this.idCard = idCard;
    }

    @Override
    public void onSendResult(int code, String err, int age) {
        // The progress dialog is dismissed first, whatever the outcome.
        this.outer.activity.progressDialog.dismiss();
        if (code == 0) {
            KeyValueStore.putString(StringDecoder.decode(new byte[0], 88 ), String.valueOf(age));
            // Under 18 triggers a follow-up request; otherwise the result is stored and the activity closes
            if (age < 18) {
                String phone = DeviceInfo.transformWithKey(EmptyStub.decode(new byte[0], 114 ), EmptyStub.decode(new byte[0],  41));
                CacheHelper replyClient = new CacheHelper();
                RequestBuilder.ReplyClient replyClient1 = new RequestBuilder.ReplyClient();
                replyClient1.setKey(phone);
                // The call is queued asynchronously, and VerifyCodeCallback keeps this callback
                // and the computed key so it can reach the activity later.
                Call smsCall = replyClient.newCall(replyClient1.getRequest());
                smsCall.enqueue(new VerifyCodeCallback(this, phone));
            } else {
                RealNameLoginActivity.setCanProceed(this.outer.activity, false);
                this.outer.activity.showMessage(StringDecoder.decode(new byte[0], 134 ));
                // The 500 ms delay leaves the message on screen before ResultRunnable stores the
                // values and finishes the activity.
                RealNameLoginActivity.getBannerContainer(this.outer.activity).postDelayed(new ResultRunnable(this, age), 500L);
            }
        } else {
            this.outer.activity.showMessage(StringDecoder.decode(new byte[0], 224 ) + err);
        }

    }
}
