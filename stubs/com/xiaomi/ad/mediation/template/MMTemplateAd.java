// Stand-in for the Xiaomi ad mediation SDK's template ad: renders one plain ad into the template container.
package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAd;

public class MMTemplateAd {
    public final PlainAd ad = new PlainAd();
    public MMAdConfig config;

    public MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        ad.show(config.container, new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                if (ad.remove()) listener.onAdDismissed();
            }
        });
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        ad.remove();
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdLoaded();

        void onError(MMAdError error);

        void onAdRenderFailed();
    }
}
