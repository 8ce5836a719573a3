// Stand-in for the MiMo ad SDK's InterstitialVideoView: the placeholder video view with the interstitial's listener type.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;

import a.a.a.a.a.o.a_2;

public class InterstitialVideoView extends a_2 {
    public interface d {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();
    }

    public InterstitialVideoView(Context context) {
        super(context);
    }
}
