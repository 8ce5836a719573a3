// Stand-in for the Xiaomi ad mediation SDK's reward video: a plain full-screen ad whose "video" ends after 5 s and rewards; "Close" closes it.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAd;

public class MMRewardVideoAd {
    public static final long VIDEO_TIME = 5000;
    public final PlainAd ad = new PlainAd();
    public RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ad.show(activity, new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                if (ad.remove()) listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        listener.onAdShown(this);
        PlainAd.MAIN.postDelayed(new Runnable() {
            public void run() {
                if (ad.view.getParent() != null) {
                    listener.onAdVideoComplete(MMRewardVideoAd.this);
                    listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                }
            }
        }, VIDEO_TIME);
    }

    public void destroy() {
        ad.remove();
    }

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
