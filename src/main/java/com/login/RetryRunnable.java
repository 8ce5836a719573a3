/*
 * Runs on the main thread with the count parsed by SmsResponseHandler and opens the activity's
 * retry dialog, picking the variant by whether the count is positive.
 */
package com.login;

import sdk.core.base.util.text.StringDecoder;

public class RetryRunnable implements Runnable {
    public final SmsResponseHandler handler;
    public final int count;

    public RetryRunnable(SmsResponseHandler handler, int count) {
        this.handler = handler;
        this.count = count;
    }

    @Override
    public void run() {
        int dueTime = count;
        // A count of zero or below uses the variant that also takes a message string.
        if (dueTime > 0) {
            RealNameLoginActivity.showRetryDialog(handler.activity, handler.activity, handler.phone, dueTime);
        } else {
            RealNameLoginActivity.showRetryDialogWithMessage(handler.activity, handler.activity, StringDecoder.decode(new byte[0], 156 ), handler.phone, dueTime);
        }

    }
}
