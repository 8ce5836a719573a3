// Stand-in for the MiMo ad SDK's BannerAd: only the listener types that the project implements and calls.
package com.miui.zeus.mimo.sdk;

public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
