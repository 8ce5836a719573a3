// Stand-in for the MiMo ad SDK's RewardVideoAd: only the listener types that the project implements and calls.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
    }
}
