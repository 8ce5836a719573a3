// Stand-in for the Xiaomi ad mediation SDK's splash ad: a load shows one plain ad in the container; it closes on "Close" or after 5 s.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAd;

public class MMAdSplash {
    public static final long SHOW_TIME = 5000;
    public final PlainAd ad = new PlainAd();

    public MMAdSplash(Activity activity, String adUnitId) {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        PlainAd.answer(new Runnable() {
            public void run() {
                if (MMAdError.failure != null) {
                    listener.onError(MMAdError.failure);
                    return;
                }
                ad.show(config.container, new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                }, new View.OnClickListener() {
                    public void onClick(View v) {
                        if (ad.remove()) listener.onAdSkip();
                    }
                });
                listener.onAdShow();
                PlainAd.MAIN.postDelayed(new Runnable() {
                    public void run() {
                        if (ad.remove()) listener.onAdDismissed();
                    }
                }, SHOW_TIME);
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
