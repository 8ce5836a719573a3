/*
 * Turns the result code of a Xiaomi pay process into a status and message on the shared AppInfo,
 * then hands that AppInfo to PaymentHelper.notifyResult. Code 0 sets status 0 and also reports the
 * order, codes -12 and -18004 set status 2, and other codes set status 1. Code -102 with
 * retryLogin true starts a login through PaymentHelper and, if it succeeds, repeats the payment
 * with the same AppInfo and MiBuyInfo.
 */
package com.wrapper;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import protect.core.util.text.codec.EmptyStub;
import protect.core.util.text.codec.StringDecoder;
import protect.sdk.core.util.log.Logger2;
import protect.sdk.model.info.AppInfo;

class PayProcessListener implements OnPayProcessListener {
    private final PaymentHelper paymentHelper;
    private final AppInfo appInfo;
    /**
     * When true, a -102 code triggers one login and payment retry, and the retry is built with
     * false.
     */
    private final boolean retryLogin;
    private final Activity activity;
    private final MiBuyInfo buyInfo;

    public PayProcessListener(PaymentHelper helper, AppInfo appInfo, boolean retryLogin, Activity activity, MiBuyInfo buyInfo) {
        this.paymentHelper = helper;
        this.appInfo = appInfo;
        this.retryLogin = retryLogin;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }


    @Override
    public void finishPayProcess(int code) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 150), EmptyStub.decode(new byte[]{}, 80) + code);
        switch (code) {
            case -12:
            case -18004:
                this.appInfo.setMessage(EmptyStub.decode(new byte[]{}, 30));
                // Status 2 is used only for codes -12 and -18004, kept apart from the failure
                // status 1.
                this.appInfo.setStatus(2);
                paymentHelper.notifyResult(this.appInfo);
                return;
            case -102:
                // With retryLogin false, -102 returns without calling notifyResult, so no result
                // is reported for that code.
                if (retryLogin) {
                    // Try relogin then retry payment
                    PaymentHelper.loginWithCallback(paymentHelper, activity, new PaymentHelper.LoginCallback() {
                        @Override
                        public void onSuccess(String token) {
                            // Retry the payment process after login
                            PaymentHelper.payWithInfo(paymentHelper, activity, appInfo, buyInfo, false);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            appInfo.setMessage(EmptyStub.decode(new byte[]{}, 192));
                            // A failed login is reported with status 1, the same as an unlisted
                            // code.
                            appInfo.setStatus(1);
                            paymentHelper.notifyResult(appInfo);
                        }
                    });
                }
                return;
            case 0:
                this.appInfo.setMessage(EmptyStub.decode(new byte[]{}, 97));
                this.appInfo.setStatus(0);
                paymentHelper.notifyResult(this.appInfo);
                // The order is reported only for code 0, after notifyResult, using the order id
                // held by the same AppInfo.
                PaymentHelper.reportOrder(this.paymentHelper, this.appInfo.getOrderId(), StringDecoder.decode(new byte[]{}, 226), true);
                return;
            default:
                // Every code not listed above lands here, including other negative codes.
                this.appInfo.setMessage(EmptyStub.decode(new byte[]{}, 12));
                this.appInfo.setStatus(1);
                paymentHelper.notifyResult(this.appInfo);
        }
    }
}
