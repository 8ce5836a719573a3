// Stand-in for the Xiaomi ad mediation SDK's banner ad: shows one plain ad in the banner container.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.PlainAd;

public class MMBannerAd {
    public final PlainAd ad = new PlainAd();
    public MMAdConfig config;

    public MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ad.show(config.container, new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                if (ad.remove()) listener.onAdDismissed();
            }
        });
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
