/*
 * Loads and shows template ads from the mediation SDK, keeping per-request state keyed by each
 * request's id. requestAd posts to the UI thread, and loadAd inflates a container and passes it to
 * loadTemplate. loadTemplate loads one ad and wraps it in an AdSlot stored in adSlots. When that
 * slot renders, the callback registered by bindHelper sizes the target container, stores the
 * rendered view in containers and calls showAd, which takes the slot back out of adSlots. hideAd,
 * clearAd and the close listener drop entries from containers, and the close listener also
 * destroys the SDK ad.
 */
package ads.mimo.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fy.wdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import ads.platform.ad.model.AdRenderer;
import ads.platform.ad.model.AdSlot;
import ads.platform.ad.model.AdViewHolder;
import ads.platform.ad.request.AdContainerManager;
import ads.platform.ad.request.AdRequest;
import ads.platform.ad.request.AdResult;
import ads.platform.base.app.context.AppContext;
import ads.platform.base.common.util.AdLog;
import ads.platform.base.common.util.UiThread;
import ads.platform.base.common.view.ViewUtils;
import ads.res.strings.codec.decode.StringDecoder;
import ads.res.strings.codec.decode.TextDecoder;

public class TemplateAdManager {
    /**
     * Refreshed on every loadAd; when it is null the load stops and an error is reported instead.
     */
    public Activity activity;
    /**
     * Slots that are loaded but not yet shown, keyed by request id; filled in onTemplateAdLoaded
     * and emptied by showAd or clearAd.
     */
    public SparseArray<AdSlot> adSlots = new SparseArray<>();
    /**
     * Rendered ad views keyed by request id, so that hiding or closing can detach or drop the view
     * for that request.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();;
    // Id of the request whose template view was bound last
    public int requestId = -1 * 2;

    /**
     * Entry point run on the UI thread by requestAd; it needs the current activity both to inflate
     * the container and to construct the SDK template.
     */
    public final void loadAd(AdRequest AdRequest) {
        activity = AppContext.getInstance().getActivity();
        if (activity == null) {
            AdLog.e(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 150));
            AdRequest.reportError(StringDecoder.decode(new byte[]{}, 153), TextDecoder.decode(new byte[]{}, 245), "", "");
            return;
        }
        String wei = TextDecoder.decode(new byte[]{}, 49) + AdRequest.getPlacementId();
        AdLog.d(StringDecoder.decode(new byte[]{}, 251), wei);
        // The container is a child found by id inside a freshly inflated layout with no parent;
        // loadTemplate gives this same view to the SDK config and to the slot.
        ViewGroup template = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false).findViewById(R.id.xip);
        loadTemplate(activity, AdRequest, template);
    }

    /**
     * Shows the slot stored for this request and forwards the SDK's click, dismiss and failure
     * callbacks to the request.
     */
    public final void showAd(AdRequest AdRequest, ViewGroup adContainer) {
        AdLog.d(TextDecoder.decode(new byte[]{}, 46), TextDecoder.decode(new byte[]{}, 150));
        AdSlot mm = adSlots.get(AdRequest.getId());
        // Removing the slot before showing it consumes it, so adSlots only holds slots that have
        // not been shown.
        adSlots.remove(AdRequest.getId());

        MMTemplateAd templateAd = (MMTemplateAd) mm.getAd();
        templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLog.d(TextDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 242));
                AdRequest.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                AdLog.d(TextDecoder.decode(new byte[]{}, 114), TextDecoder.decode(new byte[]{}, 34));
                // Posting runs the container removal and then the close notification on the UI
                // thread, in that order.
                UiThread.post(new Runnable() {
                    @Override public void run() {
                        AdContainerManager.getInstance().removeContainer(AdRequest.getContainerKey());
                        AdRequest.onAdClosed();
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                AdLog.d(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 129));
            }

            @Override
            public void onAdRenderFailed() {
                AdLog.e(TextDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 222));
                AdRequest.reportError(TextDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 223), "", "");
            }

            @Override
            public void onAdShow() {
                AdLog.d(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 108));
            }

            @Override
            public void onError(MMAdError mmAdError) {
                // The logged text joins the error code, the external code and the message, while
                // the reported message below carries only the external code and the message.
                String mee = StringDecoder.decode(new byte[]{}, 130) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 86) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 116) + mmAdError.errorMessage;
                AdLog.e(TextDecoder.decode(new byte[]{}, 239), mee);
                AdRequest request = AdRequest;
                String errorCode = String.valueOf(mmAdError.errorCode);
                String msg = StringDecoder.decode(new byte[]{}, 142) + mmAdError.externalErrorCode + TextDecoder.decode(new byte[]{}, 158) + mmAdError.errorMessage;
                request.reportError(TextDecoder.decode(new byte[]{}, 185), "", errorCode, msg);
            }
        });
    }

    /**
     * Defers loadAd to the UI thread, since it inflates views and touches the activity.
     */
    public void requestAd(AdRequest adRequest) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                loadAd(adRequest);
            }
        });
    }

    // Binds the rendered template view once per request and shows it
    public final void bindHelper(AdRequest adRequest, AdSlot mm) {
        mm.setRenderListener(new AdRenderer.RenderCallback() {
            @Override
            public void onRender(AdViewHolder holder, List<View> list, FrameLayout.LayoutParams params) {
                AdLog.d(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 201));
                // Guards against binding twice: a repeated render for the request bound last is
                // ignored, so showAd runs only once per request in a row.
                if (requestId != adRequest.getId()) {
                    prepareLayout(adRequest);
                    requestId = adRequest.getId();
                    ViewGroup group = (ViewGroup) holder.getAdView();
                    containers.put(adRequest.getId(), group);
                    showAd(adRequest, group);
                }
            }
        });
    }

    // Stretches the target container to match its parent, except for landscape styles
    public final void prepareLayout(AdRequest adRequest) {
        String s = adRequest.getLayoutKey();
        // The resize is skipped for one specific layout key and for landscape styles, leaving
        // those containers at their existing size.
        if (!TextDecoder.decode(new byte[]{}, 77).equals(s) && !isLandscapeStyle(adRequest)) {
            FrameLayout layout = AdContainerManager.getInstance().getContainer(s);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            // -1 is MATCH_PARENT, so the container fills its parent in both directions.
            layoutParams.height = -1;
            layoutParams.width = -1;
            layout.setLayoutParams(layoutParams);
        }
    }

    public void hideAd(AdRequest adRequest) {
        removeAdView(adRequest);
    }

    /**
     * On close, the stored view for the request is dropped and the SDK ad is destroyed; nothing is
     * detached from the screen here.
     */
    public final void setAdListener(AdRequest adRequest, MMTemplateAd mmAd) {
        adRequest.setOnCloseListener(new AdRequest.CloseListener() {
            @Override
            public void onClose() {
                if (adRequest != null) {
                    containers.remove(adRequest.getId());
                }
                MMTemplateAd ad = mmAd;
                if (ad != null) {
                    ad.destroy();
                }
            }
        });
    }

    /**
     * Forgets both the unshown slot and the rendered view for the request; any exception thrown
     * while doing so is ignored.
     */
    public void clearAd(AdRequest adRequest) {
        try {
            int i = adRequest.getId();
            adSlots.remove(i);
            containers.remove(i);
        } catch (Exception e) {}
    }

    public final boolean isLandscapeStyle(AdRequest adRequest) {
        String s = adRequest.getStyle();
        int orientation = AppContext.getInstance().getActivity().getResources().getConfiguration().orientation;
        // True only if the style contains a fixed marker and the device is in landscape
        // (orientation 2 is ORIENTATION_LANDSCAPE).
        return s.contains(StringDecoder.decode(new byte[]{}, 54)) && orientation == 2;
    }

    /**
     * Detaches the request's rendered view from its parent, then forgets it. hideAd and the
     * load-error path both use this.
     */
    public final void removeAdView(AdRequest adRequest) {
        AdLog.d(TextDecoder.decode(new byte[]{}, 114), TextDecoder.decode(new byte[]{}, 81));
        if (adRequest != null) {
            ViewUtils.detachView(containers.get(adRequest.getId()));
            containers.remove(adRequest.getId());
        }
    }

    public final void loadTemplate(Activity activity, AdRequest adRequest, ViewGroup container) {
        AdLog.d(StringDecoder.decode(new byte[]{}, 255), TextDecoder.decode(new byte[]{}, 128));
        // onCreate is called on the template before load, and the config asks for a single ad with
        // a 1080 by 1920 portrait image size.
        MMAdTemplate template = new MMAdTemplate(activity, adRequest.getPlacementId());
        template.onCreate();
        MMAdConfig config = new MMAdConfig();
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.adCount = 1;
        // The container gets a padding of 1 pixel on every side before the SDK receives it as the
        // template container.
        container.setPadding(1, 1, 1, 1);
        config.setTemplateContainer(container);
        template.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError e) {
                String s = TextDecoder.decode(new byte[]{}, 138) + e.errorCode
                        + TextDecoder.decode(new byte[]{}, 71) + e.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 198) + e.errorMessage;
                AdLog.e(StringDecoder.decode(new byte[]{}, 105), s);
                AdRequest request = adRequest;
                String s1 = String.valueOf(e.errorCode);
                String s2 = StringDecoder.decode(new byte[]{}, 196)
                        + e.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 180) + e.errorMessage;
                request.reportLoadError(StringDecoder.decode(new byte[]{}, 211), "", s1, s2);
                // Clears any view already stored under this request id after the load error has
                // been reported.
                removeAdView(adRequest);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // The request is told it loaded before the list is checked, so an empty or null
                // list leads to onAdLoaded followed by reportLoadError.
                adRequest.onAdLoaded();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMTemplateAd ad = list.get(0);
                    AdSlot slot = new AdSlot(AppContext.getInstance().getApplication(), adRequest);
                    // The logo is decoded from resources and copied as a mutable RGB_565 bitmap.
                    slot.setLogo(BitmapFactory.decodeResource(AppContext.getInstance()
                            .getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                    slot.setAd(ad);
                    slot.setAdSource(TextDecoder.decode(new byte[]{}, 23));
                    slot.setContainer(container);
                    adSlots.put(adRequest.getId(), slot);
                    // The listeners are set before onAdReady, so close and render callbacks are
                    // already in place when the request gets its slot.
                    setAdListener(adRequest, ad);
                    bindHelper(adRequest, slot);
                    adRequest.onAdReady(slot);
                    String s = TextDecoder.decode(new byte[]{}, 155) + adRequest.getId();
                    AdLog.d(TextDecoder.decode(new byte[]{}, 31), s);
                } else {
                    // Reached when the list is null, empty, or has null as its first entry;
                    // nothing is stored in adSlots in this case.
                    AdLog.e(StringDecoder.decode(new byte[]{}, 66), TextDecoder.decode(new byte[]{}, 76));
                    adRequest.reportLoadError(TextDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 245), "", "");
                }
            }
        });
    }

    /**
     * Returns true in every case; the arguments are never read.
     */
    public boolean isReady(String... ss) {
        return true;
    }

    /**
     * Empty hook; the result passed in is not used.
     */
    public void onAdPrepared(AdRequest adRequest, AdResult mmAd) {
    }

}
