/*
 * Runs after a delay, saving the age and the name and ID strings held by SendCodeCallback into
 * PrefsStore, then closing the activity.
 */
package com.login;

import app.dialog.exit.PrefsStore;

public class ResultRunnable implements Runnable {
    public final SendCodeCallback sendCallback;
    public final int age;

    public ResultRunnable(SendCodeCallback sendCallback, int age) {
        this.sendCallback = sendCallback;
        this.age = age;
    }

    @Override
    public void run() {
        PrefsStore.getInstance(this.sendCallback.outer.activity).setCount(this.age);
        PrefsStore.getInstance(this.sendCallback.outer.activity).setText(this.sendCallback.name);
        PrefsStore.getInstance(this.sendCallback.outer.activity).setSecondaryText(this.sendCallback.idCard);
        // The activity closes only after all three values have been handed to the store.
        this.sendCallback.outer.activity.finish();
    }
}
