/*
 * Loads and shows full-screen interstitial ads from the MMAd mediation SDK for ad requests,
 * keeping each loaded ad in a map keyed by the request's ad id. loadInterstitial builds a config
 * from the tracked activity and the configured orientation, then loads. On success it stores the
 * ad and marks the request loaded. showAd looks up that stored ad, attaches a listener that
 * forwards clicks, shows and closes to the request, and posts the show call 500 ms later. The
 * allowedHosts flag is shared between showAd and its callbacks, and entries leave the map on
 * close, on render failure or through destroyAdQuietly.
 */
package ads.mimo.init;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ads.core.base.app.config.DCInternalProps;
import ads.core.base.app.context.ActivityTracker;
import ads.core.base.common.tools.Logger;
import ads.core.base.common.tools.UiHandler;
import ads.core.plugin.api.AdHost;
import ads.core.plugin.api.AdRequest;
import ads.core.plugin.api.ReportSdk;
import ads.text.codec.impl.table.StringPool;
import ads.text.codec.impl.table.StringTable;

public class AppraiseManager {

    /**
     * Holds ads that have loaded and have not yet been closed, keyed by the request's ad id; a
     * second load for the same id overwrites the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> adViews = new SparseArray<>();

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isAllowed(String... args) {
        return true;
    }

    /**
     * The ad arrives later through the listener, so this returns before the ad is ready; with no
     * tracked activity it reports an event and loads nothing.
     */
    public void loadInterstitial(final AdRequest adRequest) {
        String smsg = StringTable.decode(new byte[]{}, 7) + adRequest.getAdId();
        Logger.log(StringTable.decode(new byte[]{}, 52), smsg);

        Activity phCurrent = ActivityTracker.getInstance().getActivity();
        if (phCurrent == null) {
            Logger.logWarning(StringPool.decode(new byte[]{}, 208), StringTable.decode(new byte[]{}, 77));
            adRequest.reportEvent(StringTable.decode(new byte[]{}, 253), StringPool.decode(new byte[]{}, 209), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // The tracked activity becomes the config's insert activity, which is why a null activity
        // ends the load above.
        adConfig.setInsertActivity(phCurrent);
        DCInternalProps dcInternalProps = DCInternalProps.getInstance();
        // An orientation value of 0 selects the horizontal layout
        boolean isLandscape = dcInternalProps.getOrientation() == 0;
        if (isLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            // Sizes swap between the branches: landscape is 1920 wide by 1080 high, portrait is
            // 1080 wide by 1920 high, for both image and view.
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }


        // The SDK object is built from the application context and the request's placement id, and
        // onCreate runs before load.
        MMAdFullScreenInterstitial adFullScreenInterstitial = new MMAdFullScreenInterstitial(ActivityTracker.getInstance().getApplication(), adRequest.getPlacementId());
        adFullScreenInterstitial.onCreate();
        adFullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                String smsg = StringTable.decode(new byte[]{}, 68) + mmAdError.errorCode + StringTable.decode(new byte[]{}, 25) + mmAdError.toString() + StringPool.decode(new byte[]{}, 157) + mmAdError.errorMessage;
                Logger.log(StringPool.decode(new byte[]{}, 150), smsg);
                adRequest.reportError(StringPool.decode(new byte[]{}, 154), "", "" + mmAdError.errorCode, StringTable.decode(new byte[]{}, 107) + mmAdError.externalErrorCode + StringTable.decode(new byte[]{}, 160) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String smsg = StringTable.decode(new byte[]{}, 83) + adRequest.getAdId();
                Logger.log(StringTable.decode(new byte[]{}, 217), smsg);
                // The ad is stored before the request is marked, so showAd can find it once the
                // request counts as loaded; markShown is also called here, at load time.
                adViews.put(adRequest.getAdId(), mmFullScreenInterstitialAd);
                adRequest.markLoaded();
                adRequest.markShown();
            }
        });
    }

    // Set once the ad has been shown; checked when it closes
    public boolean allowedHosts;

    public void showAd(final AdRequest adRequest, final AdHost host) {
        String smsg = StringTable.decode(new byte[]{}, 156) + adRequest.getAdId();
        Logger.log(StringTable.decode(new byte[]{}, 238), smsg);

        // This is null when the load has not finished, has failed, or the ad was already closed or
        // destroyed.
        final MMFullScreenInterstitialAd adView = this.adViews.get(adRequest.getAdId());
        if (host.getHostActivity() == null) {
            Logger.log(StringPool.decode(new byte[]{}, 205), StringPool.decode(new byte[]{}, 97));
            adRequest.reportEvent(StringPool.decode(new byte[]{}, 104), StringPool.decode(new byte[]{}, 35), "", "");
            return;
        }

        // The host activity is known to be non-null at this point, so the else branch runs only
        // when no ad is stored for this id.
        if (adView != null && host.getHostActivity() != null) {
            // Resetting here means a close that arrives without onAdShown skips onCloseHost; for
            // example, show, close gives onCloseHost then onClosed, while close alone gives only
            // onClosed.
            allowedHosts = false;
            adView.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.log(StringPool.decode(new byte[]{}, 128), StringTable.decode(new byte[]{}, 32));
                    adRequest.onClicked();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.log(StringPool.decode(new byte[]{}, 222), StringPool.decode(new byte[]{}, 135));

                    // onClosed is always sent; onCloseHost is sent only if onAdShown ran after the
                    // reset above.
                    if (allowedHosts) {
                        adRequest.onCloseHost();
                    }
                    adRequest.onClosed();
                    // The entry is removed before the ad is destroyed, so a repeat showAd with
                    // this id reports no ad.
                    AppraiseManager.this.adViews.remove(adRequest.getAdId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errCode, String errorMsg) {
                    String smsg = StringTable.decode(new byte[]{}, 222) + errCode + StringPool.decode(new byte[]{}, 86) + errorMsg;
                    Logger.log(StringPool.decode(new byte[]{}, 233), smsg);
                    adRequest.reportEvent(StringTable.decode(new byte[]{}, 102), "", "" + errCode, errorMsg);
                    // A render failure drops and destroys the ad like a close, but the request
                    // gets an event instead of onClosed.
                    AppraiseManager.this.adViews.remove(adRequest.getAdId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    String smsg = StringPool.decode(new byte[]{}, 119) + adRequest.getAdId();
                    Logger.log(StringTable.decode(new byte[]{}, 80), smsg);
                    allowedHosts = true;
                    adRequest.onShown();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.log(StringPool.decode(new byte[]{}, 210), StringTable.decode(new byte[]{}, 172));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.log(StringPool.decode(new byte[]{}, 243), StringPool.decode(new byte[]{}, 94));

                }
            });
            // The show is deferred 500 ms on the UI handler, and the host activity is read again
            // when the runnable runs, not when it is posted.
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adView.showAd(host.getHostActivity());
                }
            }, 500L);
        } else {
            Logger.log(StringTable.decode(new byte[]{}, 254), StringPool.decode(new byte[]{}, 187));
            adRequest.reportEvent(StringPool.decode(new byte[]{}, 208), StringTable.decode(new byte[]{}, 229), "", "");
        }
    }

    /**
     * For a null request nothing happens; otherwise the request is told it closed, any stored ad
     * is destroyed, and the request's config is passed to ReportSdk.
     */
    public void destroyAd(AdRequest adRequest) {
        if (adRequest != null) {
            adRequest.onClosed();
            MMFullScreenInterstitialAd adView = this.adViews.get(adRequest.getAdId());
            if (adView != null) {
                adView.onDestroy();
            }
            ReportSdk.getInstance().onAdDestroyed(adRequest.getConfig());
        }
    }

    /**
     * The entry is removed before onDestroy; if no ad is stored, the call on the missing ad
     * throws, and the catch swallows it, as it does any other exception.
     */
    public void destroyAdQuietly(AdRequest adRequest) {
        try {
            int adId = adRequest.getAdId();
            MMFullScreenInterstitialAd adView = this.adViews.get(adId);
            this.adViews.remove(adId);
            adView.onDestroy();
        } catch (Exception e) {
        }
    }
}
