/*
 * Loads and shows bottom-anchored banner ads through the MMAdBanner mediation API, tracking each
 * one by its request's slot id. instance schedules loadBanner. loadBanner creates a container
 * FrameLayout, adds it through the ActionHelper, starts the load, and records both the banner and
 * the container under the slot id. When the load succeeds, the first returned ad goes to
 * showBanner, whose listener reports dismissal, clicks, display and render failures back to the
 * request. Requests parked in pendingLoaders are handed to onRequestReady when a banner for the
 * same slot is shown. release and clearBanners drop the stored banners and detach their
 * containers.
 */
package ads.mimo.init;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ads.common.support.text.codec.ExtraStringDecoder;
import ads.common.support.text.codec.StringDecoder;
import ads.sdk.channel.request.ActionHelper;
import ads.sdk.channel.request.AdRequestInfo;
import ads.sdk.core.app.context.ActivityHolder;
import ads.sdk.core.base.util.AdManager;
import ads.sdk.core.base.util.Logger2;
import ads.sdk.core.base.util.RegistryKey;
import ads.sdk.core.base.util.UiHandler;
import ads.sdk.core.base.view.ScreenUtils;
import ads.sdk.core.base.view.ViewHelper;

public class BannerAdManager {

    /**
     * Stays 0 until init runs; it is capped at the registry's maximum and passed to
     * ScreenUtils.getBannerWidth when sizing each banner.
     */
    public int adViews;

    // Сохраняем объекты банера
    public SparseArray<MMAdBanner> allowedHosts = new SparseArray<>();

    // Сохраняем слоты под баннеы
    public SparseArray<FrameLayout> adSlots = new SparseArray<>();

    // Очередь запросов, ожидающих показа баннера
    public SparseArray<AdRequestInfo> pendingLoaders = new SparseArray<>();

    // Задержка перед загрузкой баннера
    public int loadDelay = 0;


    /**
     * Reads the view count and its limit from the AdManager registry of the current activity's
     * application and clamps the count, so a count of 5 with a maximum of 3 leaves adViews at 3.
     * The varargs are not read, and the method returns true whenever it completes.
     */
    public boolean init(String... data) {
        RegistryKey registryKey = AdManager.getInstance(ActivityHolder.getCurrentActivity().getApplication());
        adViews = registryKey.getAdViewCount();

        int maxAds = registryKey.getMaxAds();
        if (adViews > maxAds) {
            adViews = maxAds;
        }
        return true;
    }

    public void destroyRequest(AdRequestInfo request) {
        request.destroy();
    }

    /**
     * Clears every trace of the request's slot: the banner object, the container (detached from
     * its parent before it is forgotten) and any pending request. Any exception along the way is
     * swallowed, so a failed release is silent.
     */
    public void release(AdRequestInfo request) {
        try {
            int slotId = request.getSlotId();
            this.allowedHosts.remove(slotId);

            FrameLayout frameLayout = adSlots.get(slotId);
            if (frameLayout != null) {
                ViewHelper.removeView(frameLayout);
                adSlots.remove(slotId);
            }

            pendingLoaders.remove(slotId);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only slots that still have a banner are visited, so containers without a banner entry stay,
     * and pendingLoaders is left untouched.
     */
    public void clearBanners() {
        // Removing shifts the remaining entries, so walk from the end
        for (int i = allowedHosts.size() - 1; i >= 0; i--) {
            int supportId = allowedHosts.keyAt(i);
            allowedHosts.remove(supportId);

            FrameLayout frameLayout = adSlots.get(supportId);
            if (frameLayout != null) {
                ViewHelper.removeView(frameLayout);
                adSlots.remove(supportId);
            }
        }
    }

    /**
     * Logs and hands loadBanner to UiHandler with loadDelay as the delay, so the load runs from
     * the posted Runnable rather than inside this call.
     */
    public void instance(final AdRequestInfo request, final ActionHelper actionHelper) {
        Logger2.logInfo(ExtraStringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 161));

        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadBanner(request, actionHelper);
            }
        }, loadDelay);
    }


    /**
     * Clears every stored banner and container first, then stores the request in pendingLoaders
     * under its slot id and notifies its result. Storing it replaces any earlier request for that
     * slot. A null request only triggers the clearing.
     */
    public void onRequestReady(AdRequestInfo request) {
        clearBanners();
        if (request != null) {
            MMAdBanner bannerView = allowedHosts.get(request.getSlotId());
            if (bannerView != null) {
                allowedHosts.remove(request.getSlotId());
            }
            pendingLoaders.put(request.getSlotId(), request);
            request.notifyResult();
        }
    }


    public void loadBanner(final AdRequestInfo request, ActionHelper actionHelper) {
        Activity activity = actionHelper.getActivity();
        // Without an activity, the error is reported on the request and no container or banner is
        // created or stored.
        if (activity == null) {
            Logger2.logError(ExtraStringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 180));
            request.logError(ExtraStringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 120), "", "");
            return;
        }

        Logger2.logInfo(ExtraStringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 94));

        MMAdConfig adConfig = new MMAdConfig();
        FrameLayout adContainer = new FrameLayout(activity);

        // The container spans the full width, wraps its height, and sits at the bottom centre of
        // its parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adContainer.setLayoutParams(params);

        actionHelper.addView(adContainer, StringDecoder.decode(new byte[]{}, 218));

        /* Whether to support deep linking. */
        adConfig.supportDeeplink = true;

        /* The size to load for the banner.
        *  显示banner广告的尺寸(像素)*/
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;

        adConfig.viewWidth = ScreenUtils.getBannerWidth(activity, this.adViews);
        // The height keeps a 54:360 ratio to the width using integer arithmetic, so a width of
        // 1080 gives 1080 * 54 / 360 = 162.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;

        adConfig.setBannerContainer(adContainer);
        adConfig.setBannerActivity(activity);

        MMAdBanner bannerAd = new MMAdBanner(activity, request.getPlacementId());
        // onCreate is called on the banner before load starts.
        bannerAd.onCreate();

        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {

                String title = StringDecoder.decode(new byte[]{}, 243) + error.errorCode;
                String description = StringDecoder.decode(new byte[]{}, 250) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 17) + error.errorMessage;
                Logger2.logError(StringDecoder.decode(new byte[]{}, 72), title + description);

                request.logError(ExtraStringDecoder.decode(new byte[]{}, 166), "", error.errorCode + "",
                        StringDecoder.decode(new byte[]{}, 78) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 15) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // The timeout is cancelled before any check, so even a rejected or empty result
                // stops it.
                request.cancelTimeout();
                // Only requests of TYPE_TRIPLE go on to display; any other type is reported as an
                // error and nothing is shown.
                if (AdRequestInfo.TYPE_TRIPLE != request.getType() ) {
                    request.logError(ExtraStringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 141), "", "");
                    return;
                }

                if (ads == null || ads.size() <= 0) {
                    Logger2.logError(StringDecoder.decode(new byte[]{}, 113), ExtraStringDecoder.decode(new byte[]{}, 153));
                    request.logError(ExtraStringDecoder.decode(new byte[]{}, 180), ExtraStringDecoder.decode(new byte[]{}, 46), "", "");
                    return;
                }

                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 26));
                // Only the first ad in the list is shown; any further ads are ignored.
                MMBannerAd bannerAd = ads.get(0);
                showBanner(request, bannerAd);
            }
        });

        // Both entries are stored as soon as load has been called, before any callback, so release
        // or clearBanners can remove them while the load is still pending.
        allowedHosts.put(request.getSlotId(), bannerAd);
        adSlots.put(request.getSlotId(), adContainer);
    }


    public final void showBanner(final AdRequestInfo request, MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdDismissed() {
                Logger2.logInfo(ExtraStringDecoder.decode(new byte[]{}, 170), ExtraStringDecoder.decode(new byte[]{}, 172));
                request.notifyResult();
            }

            @Override
            public void onAdClicked() {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 65), ExtraStringDecoder.decode(new byte[]{}, 186));
                request.notifyClicked();
            }

            @Override
            public void onAdShow() {
                request.notifyShown();

                // Hands every pending request whose slot id matches the shown request to
                // onRequestReady. That call also runs clearBanners, which drops and detaches every
                // stored banner, including the one just shown.
                for (int i = 0; i < pendingLoaders.size(); i++) {
                    int supportId = pendingLoaders.keyAt(i);
                    AdRequestInfo currentAdViews = pendingLoaders.get(supportId);
                    if (currentAdViews.getSlotId() == request.getSlotId()) {
                        String error = StringDecoder.decode(new byte[]{}, 43) + supportId;
                        Logger2.logInfo(ExtraStringDecoder.decode(new byte[]{}, 24), error);

                        BannerAdManager.this.onRequestReady(currentAdViews);
                    }
                }

                // The clear runs after the walk, so requests that onRequestReady put back into
                // pendingLoaders are removed as well. onAdShowFinished is called last.
                pendingLoaders.clear();

                request.onAdShowFinished();
            }

            // A render failure logs the code and message on the request, then notifies the result
            // the same way a dismissal does.
            @Override
            public void onAdRenderFail(int code, String msg) {
                Logger2.logError(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 22));
                request.logError(StringDecoder.decode(new byte[]{}, 209), "", code + "", msg);
                request.notifyResult();
            }
        });

    }

}
