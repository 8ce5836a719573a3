/*
 * Wraps the Xiaomi mediation SDK's rewarded video for the platform's AdRequest callbacks. loadAd
 * builds an MMAdConfig sized for the screen orientation and stores each loaded ad in allowedHosts
 * under its request code. showAd looks that ad up, attaches an interaction listener and shows it
 * on the current activity. The listener records a reward in adSlots, and on close finishAd turns
 * that flag into a rewarded or failed result, then drops the cached ad. Shows must follow a
 * successful load for the same request code.
 */
package ads.mimo.init;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.common.util.text.codec.StringDecoder;
import ads.common.util.text.codec.TextDecoder;
import ads.platform.api.model.AdRequest;
import ads.platform.api.model.ShowOptions;
import ads.platform.core.runtime.activity.ActivityTracker;
import ads.platform.core.runtime.config.ScreenConfig;
import ads.platform.core.util.log.LogUtil;

public class AccountHolder {
    /**
     * Prefix prepended to every log message in this class.
     */
    public String adViews = StringDecoder.decode(new byte[]{}, 227);
    // 本次展示是否已获得奖励
    public boolean adSlots;
    // 按请求码缓存已加载的激励视频
    public HashMap<Integer, MMRewardVideoAd> allowedHosts = new HashMap<Integer, MMRewardVideoAd>();

    /**
     * Returns true for any argument list, including an empty one.
     */
    public boolean hasAll(String... names) {
        return true;
    }

    /**
     * Called from onAdClosed. The outcome is chosen from adSlots as it stands at close, so the
     * reward callbacks must have fired before this point.
     */
    public void finishAd(AdRequest request) {
        if (request != null) {

            if (adSlots) {
                request.notifyRewarded();
            } else {
                request.notifyFailed(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 143), "", "");
            }

            String msg = adViews + TextDecoder.decode(new byte[]{}, 24) + adSlots;
            LogUtil.d(TextDecoder.decode(new byte[]{}, 86), msg);
            // Closed is reported after the reward or failure result, so listeners see the outcome
            // first.
            request.notifyClosed();


            // Removing through the iterator avoids a ConcurrentModificationException during the
            // loop. After removal, a later showAd for this request code takes the not-loaded
            // branch until loadAd runs again.
            if (allowedHosts != null && allowedHosts.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> ite = allowedHosts.entrySet().iterator();
                while (ite.hasNext()) {
                    if (ite.next().getKey() == request.getRequestCode()) {
                        ite.remove();
                    }
                }
            }
        }
    }

    /**
     * Maps the request code to null instead of removing it, so showAd's lookup returns null and
     * reports failure. Any exception, including one from a null request, is swallowed.
     */
    public void destroyAd(AdRequest request) {
        try {
            int requestCode = request.getRequestCode();
            MMRewardVideoAd ad = allowedHosts.get(requestCode);
            if (ad != null) {
                allowedHosts.put(requestCode, null);
                ad.destroy();
            }
        } catch (Exception e) {

        }
    }

    public void loadAd(AdRequest request) {
        // loadAd reads getActivity, while showAd reads getCurrentActivity. Without an activity,
        // failure is reported and nothing is loaded.
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity == null) {
            String msg = adViews + StringDecoder.decode(new byte[]{}, 205);
            LogUtil.e(StringDecoder.decode(new byte[]{}, 186), msg);
            request.notifyFailed(TextDecoder.decode(new byte[]{}, 255), TextDecoder.decode(new byte[]{}, 108), "", "");
            return;
        }
        // The loader gets the application context. The activity itself is passed separately
        // through setRewardVideoActivity.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), request.getAdUnitId());
        String msg = adViews + TextDecoder.decode(new byte[]{}, 217);
        LogUtil.d(TextDecoder.decode(new byte[]{}, 123), msg);

        MMAdConfig adConfig = new MMAdConfig();


        // These portrait defaults are overwritten by whichever orientation branch runs below.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder.decode(new byte[]{}, 60);
        adConfig.userId = StringDecoder.decode(new byte[]{}, 6);

        // 视频为横版时走横版的尺寸，其它情况走竖版的尺寸
        if (ScreenConfig.getInstance().getOrientation() == 0) {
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


        adConfig.setRewardVideoActivity(activity);
        // The result arrives asynchronously, and exactly one of the two callbacks below reports
        // it.
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String msg = adViews + TextDecoder.decode(new byte[]{}, 31) + error.errorCode + TextDecoder.decode(new byte[]{}, 73) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 3) + error.errorMessage;
                LogUtil.e(StringDecoder.decode(new byte[]{}, 179), msg);
                // The numeric error code becomes the reported code, so errorCode 5 becomes "5".
                // The external code and message go into the description.
                String code = "" + error.errorCode;
                String des = TextDecoder.decode(new byte[]{}, 109) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 200) + error.errorMessage;
                request.notifyLoadFailed(TextDecoder.decode(new byte[]{}, 250), "", code, des);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
                String msg = adViews + StringDecoder.decode(new byte[]{}, 70);
                LogUtil.d(StringDecoder.decode(new byte[]{}, 182), msg);

                // Any ad already cached under this request code is replaced. Loaded is reported
                // before ready.
                allowedHosts.put(request.getRequestCode(), rewardVideoAd);
                request.notifyLoaded();
                request.notifyReady();
            }
        });
    }

    public void showAd(AdRequest request,
                       ShowOptions options) {
        // Null here means the ad was never loaded, was closed, or was destroyed.
        MMRewardVideoAd rewardVideoAd = allowedHosts.get(request.getRequestCode());
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();

        if (activity == null) {
            String msg = adViews + TextDecoder.decode(new byte[]{}, 156);
            LogUtil.e(TextDecoder.decode(new byte[]{}, 173), msg);
            request.notifyFailed(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 133), "", "");
            return;
        }

        if (rewardVideoAd != null) {
            // The flag is one field shared by every request. It is cleared before each show so a
            // reward from an earlier show cannot carry over.
            adSlots = false;

            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String msg = adViews + TextDecoder.decode(new byte[]{}, 130);
                    LogUtil.d(TextDecoder.decode(new byte[]{}, 128), msg);

                    request.notifyClicked();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String msg = adViews + TextDecoder.decode(new byte[]{}, 167);
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 43), msg);

                    // Closing is the only path that reports the outcome and clears the cache
                    // entry.
                    finishAd(request);
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String msg = adViews + TextDecoder.decode(new byte[]{}, 253) + error.errorCode + TextDecoder.decode(new byte[]{}, 36) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 189) + error.errorMessage;
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 124), msg);

                    String code = "" + error.errorCode;
                    String des = StringDecoder.decode(new byte[]{}, 148) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 218) + error.errorMessage;
                    // Reports failure but leaves the cached ad in place, because removal happens
                    // only in finishAd on close.
                    request.notifyFailed(TextDecoder.decode(new byte[]{}, 26), "", code, des);

                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    String msg = adViews + StringDecoder.decode(new byte[]{}, 103);
                    LogUtil.d(TextDecoder.decode(new byte[]{}, 26), msg);

                    // A reward callback and video completion each set the flag. Either one is
                    // enough for finishAd to report rewarded.
                    adSlots = true;
                }

                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String msg = adViews + TextDecoder.decode(new byte[]{}, 226);
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 79), msg);

                    request.notifyShown();
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String msg = adViews + TextDecoder.decode(new byte[]{}, 68);
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 64), msg);

                    adSlots = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    String msg = adViews + TextDecoder.decode(new byte[]{}, 66);
                    // Skipping leaves adSlots unchanged. A skipped video with no reward callback
                    // therefore ends as a failure when it closes.
                    LogUtil.d(TextDecoder.decode(new byte[]{}, 200), msg);

                }
            });
            // The listener is attached before showing so no callback is missed.
            rewardVideoAd.showAd(activity);
        } else {
            // Reached when no loaded ad is cached for this request code.
            String msg = adViews + TextDecoder.decode(new byte[]{}, 137);
            LogUtil.e(StringDecoder.decode(new byte[]{}, 117), msg);
            request.notifyFailed(StringDecoder.decode(new byte[]{}, 92), TextDecoder.decode(new byte[]{}, 172), "", "");
        }
    }


}
