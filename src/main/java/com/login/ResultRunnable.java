package com.login;

import sdk.app.account.auth.AppraiseManager;

public class ResultRunnable implements Runnable {
    public final SendCodeCallback sendCallback;
    public final int age;

    public ResultRunnable(SendCodeCallback sendCallback, int age) {
        this.sendCallback = sendCallback;
        this.age = age;
    }

    @Override
    public void run() {
        AppraiseManager.getInstance(this.sendCallback.outer.activity).setAge(this.age);
        AppraiseManager.getInstance(this.sendCallback.outer.activity).setName(this.sendCallback.name);
        AppraiseManager.getInstance(this.sendCallback.outer.activity).setIdCard(this.sendCallback.idCard);
        this.sendCallback.outer.activity.finish();
    }
}
