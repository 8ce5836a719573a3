/*
 * Opens the activity's retry dialog for the stored phone with a fixed count of 120, reaching the
 * activity through the callback chain.
 */
package com.login;

public class VerifyRetryRunnable implements Runnable {
    public final VerifyCodeCallback callback;

    public VerifyRetryRunnable(VerifyCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RealNameLoginActivity.showRetryDialog(this.callback.sendCallback.outer.activity, this.callback.sendCallback.outer.activity, this.callback.phone, 120);
    }
}
