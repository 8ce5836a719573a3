// Stand-in for the Xiaomi game-center SDK (billing and sign-in are not rebuilt): pay answers unpaid, login answers not signed in, unless a test sets otherwise.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;

    private int payCode = -1;
    private int loginCode = -1;
    private MiAccountInfo account;
    private int exitCode = -1;
    private boolean userAgreed;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** Sets what the next pay, login and exit calls answer (tests only). */
    public void setAnswers(int payCode, int loginCode, MiAccountInfo account, int exitCode) {
        this.payCode = payCode;
        this.loginCode = loginCode;
        this.account = account;
        this.exitCode = exitCode;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
        Log.i(TAG, "onUserAgreed " + activity);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin agreed=" + userAgreed + " -> " + loginCode);
        listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo + " -> " + payCode);
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit -> " + exitCode);
        listener.onExit(exitCode);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i(TAG, "miReportOrder " + order);
    }
}
