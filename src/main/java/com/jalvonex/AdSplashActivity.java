/*
 * Shows an ad for the container chosen by an integer intent extra, then reveals a close button
 * after 15 seconds. onCreate looks up the AdContainer in AdContainerRegistry, wraps it in a
 * BannerLoader, binds four views from the layout and installs a ViewHost. Its display callback
 * places the ad view and the loader's bottom view, and startCountdown then runs the timer. Tapping
 * close destroys the loader, reports a CLOSED event with the index and finishes.
 */
package com.jalvonex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fy.wdnc.mi.R;
import com.ixletro.CountDownCircleView;

import adsdk.text.codec.strings.decoder.StringDecoder;
import adsdk.text.codec.strings.decoder.TextDecoder;
import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ads.view.container.AdContainer;
import adsdk.core.ad.loader.banner.BannerLoader;
import adsdk.core.base.common.util.Logger2;
import app.quaviren.ThreadUtils;

public class AdSplashActivity extends Activity {
    public static final String TAG = AdSplashActivity.class.getSimpleName();
    public AdContainer presenter;
    public int adIndex;
    public BannerLoader bannerLoader;
    public LinearLayout adContainer;
    public LinearLayout bottomContainer;
    public CountDownCircleView countdownView;
    public ImageView closeButton;

    /**
     * Static accessors like this let the anonymous Runnable, listener and ViewHost classes below
     * reach the instance fields through AdSplashActivity.this.
     */
    public static CountDownCircleView getCountdownView(AdSplashActivity adSplashActivity1) {
        return adSplashActivity1.countdownView;
    }

    /**
     * Returns the value it assigned, so the caller can clear and use the result in one expression.
     */
    public static BannerLoader setBannerLoader(AdSplashActivity adSplashActivity1, BannerLoader bannerLoader) {
        adSplashActivity1.bannerLoader = bannerLoader;
        return bannerLoader;
    }

    public static int getAdIndex(AdSplashActivity adSplashActivity1) {
        return adSplashActivity1.adIndex;
    }

    public static LinearLayout getAdContainer(AdSplashActivity adSplashActivity1) {
        return adSplashActivity1.adContainer;
    }

    public static LinearLayout getBottomContainer(AdSplashActivity adSplashActivity1) {
        return adSplashActivity1.bottomContainer;
    }

    public static ImageView getCloseButton(AdSplashActivity adSplashActivity1) {
        return adSplashActivity1.closeButton;
    }

    public static BannerLoader getBannerLoader(AdSplashActivity adSplashActivity1) {
        return adSplashActivity1.bannerLoader;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log(TAG, TextDecoder.decode(new byte[]{}, 163));
        setContentView(R.layout.l6d);
        // A missing extra yields the default -1, which the next check treats as invalid and closes
        // the screen at once.
        adIndex = getIntent().getIntExtra(TextDecoder.decode(new byte[]{}, 116), -1);
        if (adIndex == -1) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 187));
            finish();
            return;
        }
        presenter = AdContainerRegistry.getInstance().adContainers.get(adIndex);
        // The loader is built before setHost, and it is given the host before the countdown
        // starts.
        bannerLoader = new BannerLoader(this, presenter);
        adContainer = (LinearLayout) findViewById(R.id.pp2);
        bottomContainer = (LinearLayout) findViewById(R.id.smu);
        countdownView = (CountDownCircleView) findViewById(R.id.t18);
        closeButton = (ImageView) findViewById(R.id.j6g);
        bannerLoader.setHost(new ViewHost() {
            @Override
            public Activity getActivity() {
                return AdSplashActivity.this;
            }

            @Override
            public void display(View view, String tag) {
                // A view that has no layout params gets MATCH_PARENT (-1) in both directions, so
                // it fills the container.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(-1, -1);
                }
                view.setLayoutParams(params);
                // Clearing both containers before adding means a repeated display call replaces
                // the earlier ad instead of stacking a second one.
                getAdContainer(AdSplashActivity.this).removeAllViews();
                getAdContainer(AdSplashActivity.this).addView(view);
                getBottomContainer(AdSplashActivity.this).removeAllViews();
                getBottomContainer(AdSplashActivity.this).addView(getBannerLoader(AdSplashActivity.this).getBottomView());
            }
        });
        startCountdown();
    }

    public final void startCountdown() {
        // After 15000 ms the countdown ring is hidden and the close button is shown in its place.
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                getCloseButton(AdSplashActivity.this).setVisibility(View.VISIBLE);
                getCountdownView(AdSplashActivity.this).setVisibility(View.GONE);
            }
        }, 15000L);
        countdownView.setVisibility(View.VISIBLE);
        // Posted to the view's queue so the ring is configured on the UI thread after onCreate
        // returns.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                // These lengths match the 15000 ms delay above, so change all three together.
                getCountdownView(AdSplashActivity.this).setTimeLength(15000L);
                getCountdownView(AdSplashActivity.this).startCountDown(15L);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The loader is set to null after the first close, so a second tap before the
                    // activity goes away finds null and does nothing.
                    if (getBannerLoader(AdSplashActivity.this) != null) {
                        getBannerLoader(AdSplashActivity.this).destroy();
                        AdRequest.reportEvent(TAG, AdRequest.AdEventType.CLOSED, String.valueOf(getAdIndex(AdSplashActivity.this)));
                        setBannerLoader(AdSplashActivity.this, null);
                        finish();
                    }
                } catch (Exception e) {
                    // On any exception the stack trace is printed and the activity stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The empty body swallows the back press, so back does not leave this screen; in normal use
     * the close button is the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
