// Stand-in for the Xiaomi ad mediation SDK's entry: init answers success, or MMAdError.failure's code.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config, final IMediationConfigInitListener listener) {
        PlainAd.answer(new Runnable() {
            public void run() {
                if (MMAdError.failure != null) {
                    listener.onFailed(MMAdError.failure.errorCode);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
