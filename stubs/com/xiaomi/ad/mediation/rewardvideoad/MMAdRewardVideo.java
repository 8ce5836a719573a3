// Stand-in for the Xiaomi ad mediation SDK's reward video loader: a load answers with one plain video ad, or with MMAdError.failure.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAd;

public class MMAdRewardVideo {

    public MMAdRewardVideo(Application application, String adUnitId) {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        PlainAd.answer(new Runnable() {
            public void run() {
                if (MMAdError.failure != null) {
                    listener.onRewardVideoAdLoadError(MMAdError.failure);
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
