// Stand-in for the Xiaomi ad mediation SDK's banner loader: a load answers with one plain banner, or with MMAdError.failure.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {

    public MMAdBanner(Activity activity, String adUnitId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        PlainAd.answer(new Runnable() {
            public void run() {
                if (MMAdError.failure != null) {
                    listener.onBannerAdLoadError(MMAdError.failure);
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
                }
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
