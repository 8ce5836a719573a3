// Stand-in for the HY pay SDK's base pay screen (billing is not rebuilt): a result query answers unpaid unless a test sets otherwise.
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class BaseFragment extends Fragment {
    public static int queryAnswer = -1;

    public ProgressDialog dialog;
    public int errorCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
    }

    public abstract void onPay(String payType, String payInfo, String tradeNo);

    public abstract void onQuery(String paymentToken);

    public void callbackErrorcode(int code) {
        errorCode = code;
        Log.i("BaseFragment", "callbackErrorcode " + code);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void queryResult(String payType, long delay, long interval) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callbackErrorcode(queryAnswer);
            }
        }, delay);
    }
}
