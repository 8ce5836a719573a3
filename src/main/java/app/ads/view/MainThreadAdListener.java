/*
 * Re-posts load and fail callbacks from any thread to the wrapped listener on the main thread
 * through MainThread.post. A null loaded ad is turned into a failure, and the last non-null loaded
 * ad is kept in loadedAd.
 */
package app.ads.view;

import app.ads.request.error.AdError;
import app.ads.request.error.AdErrors;
import app.ads.nativead.base.AdListener;
import app.ads.nativead.base.BaseAd;
import app.ads.util.MainThread;

/**
 * Forwards ad callbacks to the wrapped listener on the main thread.
 */
public class MainThreadAdListener implements AdListener {

    public BaseAd loadedAd;
    public AdListener listener;

    public MainThreadAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void nativeAdDidFail(final BaseAd ad, final AdError error) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The listener field is read when the task runs, not when it is posted, so a
                // listener cleared in between gets nothing.
                if (listener != null) {
                    listener.nativeAdDidFail(ad, error);
                }
            }
        });
    }

    @Override
    public void nativeAdDidLoad(final BaseAd ad) {
        // A null ad becomes a failure with code 20008 and a null ad, and loadedAd keeps its
        // previous value.
        if (ad == null) {
            nativeAdDidFail(null, AdErrors.create(20008,"Jad ad is empty"));
            return;
        }

        // Set on the calling thread before posting, so loadedAd already holds the ad when the
        // listener is told.
        loadedAd = ad;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.nativeAdDidLoad(ad);
                }
            }
        });
    }
}
