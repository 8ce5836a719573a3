/*
 * Loads, shows and finishes Xiaomi mediation reward video ads for AdRequest objects, keeping each
 * loaded ad in a map keyed by the request id. loadAd builds an MMAdConfig from the top activity
 * and the app mode; on success it stores the ad and calls onLoaded. showAd then looks up that id,
 * attaches an interaction listener and shows the ad in the current activity, so loadAd must
 * succeed for an id before showAd can show it. The listener sets the shared rewarded flag, and on
 * close finishAd turns that flag into success or error, finishes the request and drops its map
 * entry.
 */
package ad.feed.mi;

import android.app.Activity;

import com.brilavan.core.kinetic.autotest.AutoTestParam;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import app.sdk.core.util.log.Logger2;
import app.config.remote.AppConfig;
import ads.sdk.bridge.SdkBridge;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoderA;
import app.sdk.bridge.CodedArgs;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdManager {
    // region fields
    public String logTag = StringDecoder.decode(new byte[]{}, 87);
    /**
     * Holds loaded ads by request id: loadAd adds them, destroyAd sets the value to null but keeps
     * the key, and finishAd removes the key.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap();
    /**
     * A single flag for the whole instance, not one per request; showAd resets it before each show
     * and the listener sets it.
     */
    public boolean rewarded;
    // endregion

    public void finishAd(final AdRequest request) {
        // A null request is ignored. Otherwise the outcome rests only on rewarded, so closing an
        // ad that never sent a reward or a video completion reports an error.
        if (request == null) {
            return;
        }
        if (rewarded) {
            request.success();
        } else {
            request.reportError(StringDecoder.decode(new byte[]{}, 242), StringDecoderA.decode(new byte[]{}, 174), "", "");
        }
        final String logTag = this.logTag + StringDecoder.decode(new byte[]{}, 49) + this.rewarded;
        Logger2.logInfo(StringDecoderA.decode(new byte[]{}, 20), logTag);

        // finish runs after success or reportError, so the result is recorded before the request
        // is closed.
        request.finish();

        if (ads != null && ads.size() > 0) {
            // Removal goes through the iterator, which avoids the ConcurrentModificationException
            // that a direct ads.remove inside this loop would throw.
            for (Iterator iterator = ads.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, MMRewardVideoAd> entry = (Map.Entry<Integer, MMRewardVideoAd>) iterator.next();
                if (entry.getKey() == request.getId()) {
                    iterator.remove();
                }
            }
        }
    }

    public void showAd(final AdRequest request, ViewHost viewHost) {
        // Null if loadAd never succeeded for this id, or if destroyAd has already replaced the ad
        // with null.
        MMRewardVideoAd ad = ads.get(request.getId());
        // Shows in the current activity, while loadAd builds its config from the top activity.
        Activity activity = SdkBridge.getInstance().getCurrentActivity();
        // With no activity the request fails at once, and the stored ad is left in the map
        // untouched.
        if (activity == null) {
            String logTag = this.logTag + StringDecoder.decode(new byte[]{}, 199);
            Logger2.logError(StringDecoder.decode(new byte[]{}, 43), logTag);
            request.reportError(StringDecoderA.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 28), "", "");
            return;
        }
        if (ad != null) {
            // Clears the reward state before the new listener is attached, so a reward from an
            // earlier show cannot count for this one.
            rewarded = false;
            AutoTestParam.setIsADReward(false);
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String logTag = RewardVideoAdManager.this.logTag + StringDecoder.decode(new byte[]{}, 49);
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 160), logTag);
                    // The listener captures this request, so each callback reports to the request
                    // that asked for the show.
                    request.onClicked();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String logTag = RewardVideoAdManager.this.logTag + StringDecoderA.decode(new byte[]{}, 101);
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 245), logTag);
                    // Closing is the only callback that ends the request; errors only report and
                    // post an event.
                    finishAd(request);
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String logTag = RewardVideoAdManager.this.logTag + StringDecoder.decode(new byte[]{}, 137) + mmAdError.errorCode + StringDecoderA.decode(new byte[]{}, 118) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 150) + mmAdError.errorMessage;
                    Logger2.logError(StringDecoder.decode(new byte[]{}, 10), logTag);
                    request.reportError(StringDecoderA.decode(new byte[]{}, 71), "", "" + mmAdError.errorCode, StringDecoder.decode(new byte[]{}, 5) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 127) + mmAdError.errorMessage);
                    // Posts event code 20 with false and the ad name; onAdShown posts the same
                    // code with true.
                    EventBus.getDefault().post(new CodedArgs(20, false, request.getAdName()));
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String logTag = RewardVideoAdManager.this.logTag + StringDecoderA.decode(new byte[]{}, 155);
                    Logger2.logInfo(StringDecoderA.decode(new byte[]{}, 113), logTag);
                    rewarded = true;
                    // Only this reward callback updates AutoTestParam; video completion sets
                    // rewarded alone.
                    AutoTestParam.setIsADReward(true);
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String logTag = RewardVideoAdManager.this.logTag + StringDecoder.decode(new byte[]{}, 113);
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 156), logTag);
                    request.onShown();
                    EventBus.getDefault().post(new CodedArgs(20, true, request.getAdName()));
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String logTag = RewardVideoAdManager.this.logTag + StringDecoderA.decode(new byte[]{}, 10);
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 146), logTag);
                    // A completed video counts as rewarded even if onAdReward never arrives.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String logTag = RewardVideoAdManager.this.logTag + StringDecoderA.decode(new byte[]{}, 193);
                    // A skip changes no state, so the result at close depends on whether a reward
                    // or completion came first.
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 104), logTag);
                }
            });
            // The listener is set before showing so that no early callback is missed.
            ad.showAd(activity);
        } else {
            String logTag = this.logTag + StringDecoder.decode(new byte[]{}, 29);
            Logger2.logError(StringDecoderA.decode(new byte[]{}, 198), logTag);
            // Reached when no ad is stored under this id.
            request.reportError(StringDecoder.decode(new byte[]{}, 231), StringDecoderA.decode(new byte[]{}, 205), "", "");
        }
    }

    /**
     * Accepts any arguments and always returns true.
     */
    public boolean isSupported(String... args) {
        return true;
    }

    public void destroyAd(AdRequest adRequest) {
        try {
            int id = adRequest.getId();
            MMRewardVideoAd ad = ads.get(id);
            if (ad != null) {
                // The key is kept with a null value, so a later showAd for this id takes the
                // missing-ad error path.
                ads.put(id, null);
                ad.destroy();
            }
        } catch (Exception ex) {

        }
    }

    public void loadAd(final AdRequest request) {
        Activity activity = SdkBridge.getInstance().getTopActivity();
        if (activity == null) {
            String logTag = this.logTag + StringDecoder.decode(new byte[]{}, 105);
            Logger2.logError(StringDecoder.decode(new byte[]{}, 15), logTag);
            request.reportError(StringDecoder.decode(new byte[]{}, 165), StringDecoderA.decode(new byte[]{}, 116), "", "");
            return;
        }

        // The ad object is built on the application context with the request's own unit id.
        MMAdRewardVideo adRewardVideo = new MMAdRewardVideo(activity.getApplication(), request.getAdUnitId());
        String logTag = this.logTag + StringDecoder.decode(new byte[]{}, 68);
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 36), logTag);

        MMAdConfig mmAdConfig = new MMAdConfig();
        // These sizes are overwritten by both branches below, so the mode alone decides the final
        // dimensions.
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.rewardName = StringDecoder.decode(new byte[]{}, 171);
        mmAdConfig.rewardCount = 5;
        mmAdConfig.userId = StringDecoderA.decode(new byte[]{}, 49);
        // Mode 0 uses a landscape layout, anything else portrait
        if (AppConfig.getInstance().getMode() == 0) {
            // Mode 0 gives 1920 by 1080 for both image and view; any other mode gives 1080 by
            // 1920.
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mmAdConfig.imageWidth = 1920;
            mmAdConfig.imageHeight = 1080;
            mmAdConfig.viewWidth = 1920;
            mmAdConfig.viewHeight = 1080;
        } else {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mmAdConfig.imageWidth = 1080;
            mmAdConfig.imageHeight = 1920;
            mmAdConfig.viewWidth = 1080;
            mmAdConfig.viewHeight = 1920;
        }
        // The activity found at load time is also handed to the config for the reward video.
        mmAdConfig.setRewardVideoActivity(activity);
        adRewardVideo.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String logTag = RewardVideoAdManager.this.logTag + StringDecoder.decode(new byte[]{}, 85) + mmAdError.errorCode + StringDecoderA.decode(new byte[]{}, 225) + mmAdError.externalErrorCode + StringDecoderA.decode(new byte[]{}, 96) + mmAdError.errorMessage;
                Logger2.logError(StringDecoder.decode(new byte[]{}, 6), logTag);
                // The SDK error code goes in the third argument, and the external code and message
                // go together in the fourth.
                request.reportError(StringDecoderA.decode(new byte[]{}, 13), "", "" + mmAdError.errorCode, StringDecoderA.decode(new byte[]{}, 26) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 167) + mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String logTag = RewardVideoAdManager.this.logTag + StringDecoder.decode(new byte[]{}, 237);
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 99), logTag);
                // Stored under the request id that showAd and finishAd use later, replacing any
                // earlier entry for that id.
                ads.put(request.getId(), mmRewardVideoAd);
                request.onLoaded();
            }
        });
    }
}
