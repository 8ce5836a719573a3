/*
 * Loads, shows and disposes of full-screen interstitial ads from the mediation SDK for AdRequest
 * objects, keyed by request id. loadAd builds an MMAdConfig sized to the app's orientation and
 * loads an ad; on success it stores the ad in the ads map and calls request.onLoaded. showAd later
 * looks the ad up by the same id, attaches an interaction listener and displays it after a delay.
 * Lifecycle events go back to the request through onShown, onClicked, success, finish and
 * reportError. destroyAd, a render failure and a close each remove the ad from the map and destroy
 * it, while releaseAd destroys it but leaves the map entry.
 */
package ad.feed.mi;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ad.mediation.sdk.common.util.Logger2;
import app.quaviren.ThreadUtils;
import ads.sdk.bridge.SdkBridge;
import app.config.remote.AppConfig;
import ad.protection.core.text.decoder.StringDecoder;
import ad.protection.core.text.decoder.StringDecoder2;

public class InterstitialAdManager2 {

    /**
     * Holds loaded ads by request id between loadAd and showAd; entries are added only in the load
     * success callback.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * One flag for the whole manager, not per request: showAd resets it, onAdShown sets it, and
     * onAdClosed reads it to decide whether to report success.
     */
    public boolean rewarded = false;

    /**
     * Removes the entry before destroying it; for an id with no stored ad, onDestroy on null
     * throws and the empty catch makes the call a no-op.
     */
    public void destroyAd(final AdRequest request) {
        try {
            int id = request.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * Ignores its arguments and always returns true; whether an ad is actually stored is checked
     * only in showAd.
     */
    public boolean isAvailable(String... params) {
        return true;
    }

    public void showAd(final AdRequest request, final ViewHost host) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 136) + request.getId());

        // Found only if loadAd's success callback already stored an ad under this same request id.
        final MMFullScreenInterstitialAd ad = ads.get(request.getId());
        // A missing activity is reported before the ad check, which ends the request with an error
        // and leaves any stored ad in the map.
        if (host.getActivity() == null) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 195));
            request.reportError(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 2), "", "");
            return;
        }
        if (ad == null || host.getActivity() == null) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 237));
            request.reportError(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 178), "", "");
            return;
        }
        // Reset before attaching the listener, so a close that comes without onAdShown does not
        // count a show from an earlier request as success.
        rewarded = false;
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 18));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 228));
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
                String logs = StringDecoder.decode(new byte[]{}, 88) + code + StringDecoder.decode(new byte[]{}, 159) + message;
                Logger2.log(StringDecoder.decode(new byte[]{}, 117), logs);
                // The SDK code is passed as text along with the message; the ad is then removed
                // and destroyed, so a later showAd for this id takes the missing-ad branch.
                request.reportError(StringDecoder2.decode(new byte[]{}, 44), "", "" + code, message);
                ads.remove(request.getId());
                ad.onDestroy();
            }


            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 229) + request.getId());
                rewarded = true;
                request.onShown();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                //插屏广告被点击
                Logger2.log(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 212));
                request.onClicked();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                //插屏广告关闭
                Logger2.log(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 48));
                // Example: shown then closed calls success() and then finish(); closed without
                // onAdShown calls only finish().
                if (rewarded) {
                    request.success();
                }
                request.finish();
                ads.remove(request.getId());
                ad.onDestroy();
            }
        });
        // Display is deferred by 500L through ThreadUtils.postDelayed2, and the activity is read
        // again when the runnable runs rather than reusing the one checked above.
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                ad.showAd(host.getActivity());
            }
        }, 500L);

    }


    public void loadAd(final AdRequest request) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 230) + request.getId());
        // The config needs the current activity; without one, an error is reported and no SDK
        // object is created.
        Activity activity = SdkBridge.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 6));
            request.reportError(StringDecoder2.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 67), "",
                    "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);

        // placement mode 0 means landscape
        boolean vertical = AppConfig.getInstance().getMode() != 0;
        // Example: mode 0 gives a horizontal video with image and view sizes of 1920 wide by 1080
        // high; any other mode, such as 1, gives a vertical video at 1080 by 1920.
        if (!vertical) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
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

        // Built with the application object and the request's ad unit id, and onCreate runs before
        // load.
        MMAdFullScreenInterstitial interstitialAd = new MMAdFullScreenInterstitial(SdkBridge.getInstance().getApplication(), request.getAdUnitId());
        interstitialAd.onCreate();
        interstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                String logs = StringDecoder2.decode(new byte[]{}, 51) + mmAdError.errorCode + StringDecoder2.decode(new byte[]{}, 246) + mmAdError.toString() + StringDecoder.decode(new byte[]{}, 31) + mmAdError.errorMessage;
                Logger2.log(StringDecoder.decode(new byte[]{}, 57), logs);
                // errorCode is reported as the code, and the external code and message are joined
                // in the last argument; nothing is stored, so a later showAd for this id finds no
                // ad.
                request.reportError(StringDecoder.decode(new byte[]{}, 149), "", mmAdError.errorCode + "", StringDecoder2.decode(new byte[]{}, 32) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 164) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 253) + request.getId());
                // The ad is stored before onLoaded, so a showAd triggered from that callback can
                // already find it.
                ads.put(request.getId(), ad);
                request.onLoaded();
            }
        });
    }

    /**
     * A null request is ignored; otherwise the request is finished and any stored ad is destroyed
     * but kept in ads, then the container registered under the request key is dropped.
     */
    public void releaseAd(AdRequest request) {
        if (request != null) {
            request.finish();
            MMFullScreenInterstitialAd ad = ads.get(request.getId());
            if (ad != null) {
                ad.onDestroy();
            }
            AdContainerRegistry.getInstance().removeContainer(request.getKey());
        }
    }
}
