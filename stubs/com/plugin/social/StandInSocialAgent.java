// Stand-in for a social sign-in agent plugin (a WeChat/QQ-type SDK, not rebuilt): answers not signed in unless a test's own call sets an account.
package com.plugin.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.plugin.lifecycle.LifecycleListener;

import java.util.HashMap;

import app.bridge.service.Request;
import app.bridge.service.RequestListener;

public class StandInSocialAgent extends LifecycleListener {
    private static final HashMap<String, String> account = new HashMap<String, String>();

    /** Signs the given account in, or signs out with null (tests only). */
    public static void setAccount(HashMap<String, String> values) {
        account.clear();
        if (values != null) {
            account.putAll(values);
        }
    }

    private static Request accountAnswer() {
        return new Request(new HashMap<String, String>(account));
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public void attach(Context context, Runnable runnable) {
        runnable.run();
    }

    @Override
    public void login(RequestListener listener) {
        listener.onRequest(accountAnswer());
    }

    @Override
    public void loginWithType(int loginType, RequestListener listener) {
        listener.onRequest(accountAnswer());
    }

    @Override
    public void logout() {
        account.clear();
    }

    @Override
    public boolean isInitialized() {
        return !account.isEmpty();
    }

    @Override
    public void updateUserInfo(RequestListener listener) {
        listener.onRequest(accountAnswer());
    }

    @Override
    public void updateStatus(RequestListener listener, int version) {
        listener.onRequest(accountAnswer());
    }

    @Override
    public Request getConfig() {
        return accountAnswer();
    }

    @Override
    public Request getAdapter() {
        return accountAnswer();
    }

    @Override
    public void share(HashMap<String, String> params, RequestListener listener) {
        listener.onRequest(new Request(new HashMap<String, String>(params)));
    }

    @Override
    public void invite(HashMap<String, String> params, RequestListener listener) {
        listener.onRequest(new Request(new HashMap<String, String>(params)));
    }

    @Override
    public void openWxCustomer(String corpId, String url, RequestListener listener) {
        listener.onRequest(new Request(new HashMap<String, String>()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, String title, String message, RequestListener listener) {
        listener.onRequest(new Request(new HashMap<String, String>()));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
