// Stand-in for the Xiaomi game-center SDK's event reporter: logs the reported code.
package com.xiaomi.gamecenter.sdk.utils;

import android.util.Log;

public class ReporterUtils {
    private static ReporterUtils instance;

    public static synchronized ReporterUtils getInstance() {
        if (instance == null) {
            instance = new ReporterUtils();
        }
        return instance;
    }

    public void report(int code) {
        Log.i("ReporterUtils", "report " + code);
    }
}
