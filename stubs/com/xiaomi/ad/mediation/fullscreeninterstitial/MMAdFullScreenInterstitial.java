// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial loader: a load answers with one plain ad, or with MMAdError.failure.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAd;

public class MMAdFullScreenInterstitial {

    public MMAdFullScreenInterstitial(Application application, String adUnitId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        PlainAd.answer(new Runnable() {
            public void run() {
                if (MMAdError.failure != null) {
                    listener.onFullScreenInterstitialAdLoadError(MMAdError.failure);
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
                }
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
