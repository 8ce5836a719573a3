// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial: a plain full-screen ad; "Close" closes it.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.PlainAd;

public class MMFullScreenInterstitialAd {
    public final PlainAd ad = new PlainAd();
    public FullScreenInterstitialAdInteractionListener listener;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ad.show(activity, new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAdClicked(MMFullScreenInterstitialAd.this);
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                if (ad.remove()) listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        });
        listener.onAdShown(this);
    }

    public void onDestroy() {
        ad.remove();
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }
}
