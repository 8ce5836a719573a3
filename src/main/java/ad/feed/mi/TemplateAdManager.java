/*
 * Loads one template ad for a request, stores it, and shows it the first time its layout is bound.
 * loadAd inflates a host view group and passes it to requestTemplateAd, which loads through the
 * mediation SDK. On success the ad is wrapped in a MutableAdContainer, kept in ads under the
 * request id, and handed to the request. When the request binds a layout, the listener fills the
 * registered container, records the layout view in containers and calls showAd2. showAd2 takes the
 * ad out of ads, so each loaded ad is shown at most once.
 */
package ad.feed.mi;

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

import ad.common.util.text.codec.StringDecoder;
import ad.common.util.text.codec.StringDecoder2;
import ad.mediation.base.adapter.AdContainerRegistry;
import ads.view.container.AdContainer.AdData;
import ad.mediation.base.adapter.AdRequest;
import ads.view.container.AdContainer;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import ads.sdk.bridge.SdkBridge;
import app.ui.SplashManager;
import app.quaviren.AdThread;
import ad.mediation.sdk.core.utils.Logger2;

import java.util.List;

public class TemplateAdManager {
    public Activity activity;
    /**
     * Loaded ads waiting to be shown, keyed by request id; showAd2 removes an entry before showing
     * it.
     */
    public SparseArray<MutableAdContainer> ads = new SparseArray<>();
    /**
     * Layout views of shown ads, keyed by request id; releaseContainer, the destroy callback and
     * removeAd delete entries.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    /**
     * Id of the last request whose ad was shown; -2 matches no request id at first, so the first
     * bind can show.
     */
    public int currentAdId = -2;

    /**
     * Returns true for any ids, including none.
     */
    public boolean isAllowed(String... ids) {
        return true;
    }

    public final void loadAd(final AdRequest request) {
        this.activity = SdkBridge.getInstance().getTopActivity();
        // Without a top activity there is nothing to inflate into, so the request gets an error
        // and no load starts.
        if (this.activity == null) {
            Logger2.error(StringDecoder2.decode(new byte[0], 136), StringDecoder.decode(new byte[0], 249));
            request.reportError(StringDecoder.decode(new byte[0], 158), StringDecoder.decode(new byte[0], 47), "", "");
            return;
        }
        Logger2.info(StringDecoder2.decode(new byte[0], 169), StringDecoder.decode(new byte[0], 123) + request.getAdUnitId());
        // Inflates with no parent and attachToRoot false, so the layout is not added to any
        // window; only its v1g child is used as the template container.
        requestTemplateAd(this.activity, request, (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.mi_template_msg, (ViewGroup) null, false).findViewById(R.id.v1g));
    }

    public void releaseAd(AdRequest request) {
        releaseContainer(request);
    }

    public final void showAd2(final AdRequest request, ViewGroup container) {
        Logger2.info(StringDecoder.decode(new byte[0], 48), StringDecoder2.decode(new byte[0], 246));
        // Removing the entry before showing means a later bind for the same id finds nothing in
        // ads and skips showing.
        MutableAdContainer adContainer = this.ads.get(request.getId());
        this.ads.remove(request.getId());
        ((MMTemplateAd) adContainer.getPayload()).showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger2.info(StringDecoder2.decode(new byte[0], 129), StringDecoder.decode(new byte[0], 206));
            }

            @Override
            public void onAdDismissed() {
                Logger2.info(StringDecoder2.decode(new byte[0], 163), StringDecoder.decode(new byte[0], 214));
                // The registry removal and request.finish run later on AdThread, not inside the
                // SDK callback.
                AdThread.post(new Runnable() {
                    @Override
                    public void run() {
                        AdContainerRegistry.getInstance().removeContainer(request.getKey());
                        request.finish();
                    }
                });
            }

            @Override
            public void onAdClicked() {
                Logger2.info(StringDecoder2.decode(new byte[0], 31), StringDecoder2.decode(new byte[0], 170));
                request.onClicked();
            }

            @Override
            public void onAdLoaded() {
                Logger2.info(StringDecoder2.decode(new byte[0], 210), StringDecoder2.decode(new byte[0], 197));
            }

            @Override
            public void onError(MMAdError error) {
                Logger2.error(StringDecoder2.decode(new byte[0], 228), StringDecoder2.decode(new byte[0], 173) + error.errorCode + StringDecoder.decode(new byte[0], 108) + error.externalErrorCode + StringDecoder2.decode(new byte[0], 85) + error.errorMessage);
                String errorCode = String.valueOf(error.errorCode);
                String errorMessage = StringDecoder.decode(new byte[0], 119) + error.externalErrorCode + StringDecoder.decode(new byte[0], 231) + error.errorMessage;
                request.reportError(StringDecoder2.decode(new byte[0], 237), "", errorCode, errorMessage);
            }

            @Override
            public void onAdRenderFailed() {
                Logger2.error(StringDecoder.decode(new byte[0], 42), StringDecoder2.decode(new byte[0], 5));
                request.reportError(StringDecoder.decode(new byte[0], 112), StringDecoder2.decode(new byte[0], 125), "", "");
            }
        });
    }

    /**
     * A null request is ignored; otherwise the id's layout view, or null if none was stored, goes
     * to SplashManager.release before its entry is dropped.
     */
    public final void releaseContainer(AdRequest request) {
        Logger2.info(StringDecoder2.decode(new byte[0], 191), StringDecoder2.decode(new byte[0], 6));
        if (request != null) {
            SplashManager.release(this.containers.get(request.getId()));
            this.containers.remove(request.getId());
        }
    }

    /**
     * Posts loadAd to AdThread, so the load starts later and not in the caller's call stack.
     */
    public void loadAdOnUi(final AdRequest request) {
        AdThread.post(new Runnable() {
            @Override
            public void run() {
                loadAd(request);
            }
        });
    }

    public void onAdAttached(AdRequest request, AdData data) {
    }

    /**
     * Builds the bind-time hook that links a loaded ad to its display. requestTemplateAd installs
     * it before attachAdView, so it is in place when the request binds.
     */
    public final void setupRenderListener(final AdRequest request, MutableAdContainer ad) {
        ad.setLayoutListener(new AdContainer.AdLayoutListener() {
            @Override
            public void onBindLayout(AdLayout layout, List<View> clickableViews, FrameLayout.LayoutParams layoutParams) {
                Logger2.info(StringDecoder.decode(new byte[0], 26), StringDecoder2.decode(new byte[0], 90));
                // Show each ad only once, on its first layout
                if (TemplateAdManager.this.currentAdId != request.getId() && TemplateAdManager.this.ads.get(request.getId()) != null) {
                    fillContainer(request);
                    TemplateAdManager.this.currentAdId = request.getId();
                    // The bound layout view is stored so releaseContainer can later release it for
                    // this id.
                    ViewGroup container = (ViewGroup) layout.getView();
                    TemplateAdManager.this.containers.put(request.getId(), container);
                    TemplateAdManager.this.showAd2(request, container);
                }
            }
        });
    }

    public final void requestTemplateAd(Activity activity2, final AdRequest request, final ViewGroup container) {
        Logger2.info(StringDecoder2.decode(new byte[0], 40), StringDecoder2.decode(new byte[0], 230));
        // onCreate is called on the new loader before load, and each request gets its own loader.
        MMAdTemplate mMAdTemplate = new MMAdTemplate(activity2, request.getAdUnitId());
        mMAdTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // Only one ad is asked for, and the success path uses only the first list entry.
        adConfig.adCount = 1;
        // The container gets one pixel of padding on every side before the SDK renders into it.
        container.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(container);
        mMAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> adList) {
                // onLoaded is reported before the list is checked, so an empty or null list still
                // counts as loaded and is then reported as an error.
                request.onLoaded();
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    Logger2.error(StringDecoder2.decode(new byte[0], 42), StringDecoder2.decode(new byte[0], 226));
                    request.reportError(StringDecoder.decode(new byte[0], 214), StringDecoder2.decode(new byte[0], 189), "", "");
                    return;
                }
                MMTemplateAd templateAd = adList.get(0);
                MutableAdContainer adContainer = new MutableAdContainer(SdkBridge.getInstance().getApplication(), request);
                // The logo resource is decoded and copied as a mutable RGB_565 bitmap to serve as
                // the cover image.
                adContainer.setCoverBitmap(BitmapFactory.decodeResource(SdkBridge.getInstance().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                adContainer.setPayload(templateAd);
                adContainer.setDescription(StringDecoder.decode(new byte[0], 208));
                adContainer.setAdView(container);
                // The ad must be in ads before attachAdView, because the bind listener checks
                // ads.get before it shows anything.
                TemplateAdManager.this.ads.put(request.getId(), adContainer);
                TemplateAdManager.this.bindDestroyCallback(request, templateAd);
                TemplateAdManager.this.setupRenderListener(request, adContainer);
                // Handing the container to the request leads to onBindLayout, which fills the
                // container and calls showAd2.
                request.attachAdView(adContainer);
                Logger2.info(StringDecoder.decode(new byte[0], 106), StringDecoder2.decode(new byte[0], 67) + request.getId());
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                Logger2.error(StringDecoder2.decode(new byte[0], 161), StringDecoder.decode(new byte[0], 23) + error.errorCode + StringDecoder2.decode(new byte[0], 112) + error.externalErrorCode + StringDecoder.decode(new byte[0], 67) + error.errorMessage);
                String errorCode = String.valueOf(error.errorCode);
                String errorMessage = StringDecoder.decode(new byte[0], 74) + error.externalErrorCode + StringDecoder.decode(new byte[0], 189) + error.errorMessage;
                request.reportError(StringDecoder.decode(new byte[0], 82), "", errorCode, errorMessage);
                // A failed load releases any layout view stored for this id.
                releaseContainer(request);
            }
        });
    }

    /**
     * On destroy, the id's layout view entry is dropped and the SDK ad is destroyed. The ads entry
     * is left as is.
     */
    public final void bindDestroyCallback(final AdRequest request, final MMTemplateAd templateAd) {
        request.setDestroyCallback(new AdRequest.AdDestroyCallback() {
            @Override
            public void onDestroy() {
                if (request != null) {
                    TemplateAdManager.this.containers.remove(request.getId());
                }
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }

    /**
     * Only runs for container ids that differ from one fixed decoded value; for any other id it
     * looks up the registered FrameLayout.
     */
    public final void fillContainer(AdRequest request) {
        String containerId = request.getContainerId();
        if (!StringDecoder.decode(new byte[0], 124).equals(containerId)) {
            FrameLayout container = AdContainerRegistry.getInstance().getContainer(containerId);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            // Setting -1, the MATCH_PARENT value, for both height and width makes the registered
            // container fill its parent before the ad is shown.
            params.height = -1;
            params.width = -1;
            container.setLayoutParams(params);
        }
    }

    /**
     * Drops both the waiting ad and the stored layout view for the id. Any exception, for example
     * from a null request, is caught and ignored.
     */
    public void removeAd(AdRequest request) {
        try {
            int id = request.getId();
            this.ads.remove(id);
            this.containers.remove(id);
        } catch (Exception ignored) {
        }
    }
}
