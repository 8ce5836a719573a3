/*
 * Loads and shows an MMAdSplash splash ad for one ad unit and passes its lifecycle back to the
 * caller. A request enters through loadAd or loadAdWithContext, which store the listener and call
 * showSplashAd. That method picks an activity, builds the ad config and a full-screen FrameLayout
 * container, then starts the load with a callback object. The callbacks forward click, show,
 * dismiss, skip and error to the stored listener, or to AdRequest.reportEvent when there is none.
 * Dismiss, skip and error also post a CodedArgs event and call release. Listener, unit id and
 * container are fields of one shared singleton, so a new request replaces the previous one's
 * state.
 */
package ad.feed.mi;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.common.crypto.text.decode.StringDecoder;
import ad.common.crypto.text.decode.TextDecoder;
import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ads.sdk.bridge.SdkBridge;
import app.config.remote.AppConfig;
import ad.mediation.core.util.log.Logger2;
import ad.mediation.core.util.view.ViewUtils;
import app.sdk.bridge.CodedArgs;

import org.greenrobot.eventbus.EventBus;

public class SplashAdController {

    public static SplashAdController instance;

    /**
     * Creates the instance lazily on first call; every caller then shares it, together with its
     * listener, adUnitId and container fields.
     */
    public static SplashAdController getInstance() {
        if (instance == null) {
            instance = new SplashAdController();
        }
        return instance;
    }

    public String logPrefix = StringDecoder.decode(new byte[]{},251);
    public String adUnitId;
    /**
     * When null, each event goes to the static AdRequest.reportEvent instead. The ad callbacks
     * read this field when they fire, so they use whichever listener the latest load call stored.
     */
    public AdRequest listener;

    public View splashView;
    public FrameLayout container;

    public void onSplashBegin(AdRequest listener) {
    }

    public void loadAd(AdRequest listener) {
        this.listener = listener;
        String adUnitId = listener.getAdUnitId();
        showSplashAd(adUnitId, null);
    }

    public void loadAdWithContext(AdRequest listener, ViewHost viewHost) {
        this.listener = listener;
        String adUnitId = listener.getAdUnitId();
        showSplashAd(adUnitId, viewHost);
    }

    /**
     * Uses the host's activity when a ViewHost is given, otherwise the bridge's top activity.
     * Without an activity there is nothing to show the splash in, so it reports a failure,
     * releases and returns before touching the SDK.
     */
    public final void showSplashAd(String adUnitId, ViewHost viewHost) {
        Activity activity = null;
        if (viewHost != null) {
            activity = viewHost.getActivity();
        } else {
            activity = SdkBridge.getInstance().getTopActivity();
        }
        if (activity == null) {
            if (listener != null) {
                listener.reportError(StringDecoder.decode(new byte[]{},125), TextDecoder.decode(new byte[]{},155), "", "");
            } else {
                AdRequest.reportEvent(TextDecoder.decode(new byte[]{},46), AdRequest.AdEventType.LOAD_FAILED, SplashAdController.this.adUnitId);
            }
            SplashAdController.this.release();
            return;
        }

        this.adUnitId = adUnitId;
        String log = logPrefix + TextDecoder.decode(new byte[]{},44) + SplashAdController.this.adUnitId;
        Logger2.debug(StringDecoder.decode(new byte[]{},237), log);

        MMAdSplash splashAd = new MMAdSplash(activity, adUnitId);
        MMAdConfig adConfig = new MMAdConfig();

        // 可确定广告尺寸的情况
        adConfig.imageHeight = 1920;
        // Requests a portrait image, 1080 wide by 1920 tall, to match a full-screen splash.
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(activity);

        container = new FrameLayout(activity);
        // With a host, the host displays the container. Without one, a simple view is placed in
        // the container and the container is added to a registry container. Any throwable here is
        // only printed and loading still goes on, in which case setSplashContainer may not have
        // run.
        try {
            if (viewHost != null) {
                viewHost.display(container, TextDecoder.decode(new byte[]{},152));
            } else {
                splashView = AppConfig.getInstance().createSimpleView(SdkBridge.getInstance().getTopActivity(), false);
                if (splashView != null) {
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the
                    // view fills the container.
                    container.addView(splashView, new FrameLayout.LayoutParams(-1, -1));
                }
                AdContainerRegistry.getInstance().getContainer(StringDecoder.decode(new byte[]{},63)).addView(container, new ViewGroup.LayoutParams(-1, -1));
            }
            adConfig.setSplashContainer(container);
            adConfig.sloganColor = Color.WHITE;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        log = logPrefix + StringDecoder.decode(new byte[]{},243);
        Logger2.info(TextDecoder.decode(new byte[]{},150), log);

        // The callbacks below refer to fields, not locals, so they act on the controller's state
        // at the time they run.
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            public void onAdClicked() {
                String cbLog = logPrefix + StringDecoder.decode(new byte[]{},169);
                Logger2.info(TextDecoder.decode(new byte[]{},11), cbLog);
                if (listener != null) {
                    listener.onClicked();
                } else {
                    AdRequest.reportEvent(TextDecoder.decode(new byte[]{},60), AdRequest.AdEventType.CLICKED, SplashAdController.this.adUnitId);
                }
            }

            public void onAdDismissed() {
                String cbLog = logPrefix + TextDecoder.decode(new byte[]{},197);
                Logger2.info(TextDecoder.decode(new byte[]{},150), cbLog);
                if (listener != null) {
                    listener.finish();
                }
                // Posts code 25 with "true" and an empty message; onAdSkip posts the same, while
                // onError posts "false" with the SDK's message.
                EventBus.getDefault().post(new CodedArgs(25, String.valueOf(true), ""));
                SplashAdController.this.release();
            }

            public void onAdShow() {
                String cbLog = logPrefix + TextDecoder.decode(new byte[]{},50);
                Logger2.info(StringDecoder.decode(new byte[]{},57), cbLog);
                if (listener != null) {
                    listener.onShown();
                } else {
                    AdRequest.reportEvent(TextDecoder.decode(new byte[]{},25), AdRequest.AdEventType.SHOWN, SplashAdController.this.adUnitId);
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{},196), AdRequest.AdEventType.EXPOSED, SplashAdController.this.adUnitId);
                }
            }

            public void onAdSkip() {
                String cbLog = logPrefix + TextDecoder.decode(new byte[]{},200);
                Logger2.info(StringDecoder.decode(new byte[]{},239), cbLog);
                if (listener != null) {
                    listener.finish();
                }
                EventBus.getDefault().post(new CodedArgs(25, String.valueOf(true), ""));
                SplashAdController.this.release();
            }

            public void onError(MMAdError mmAdError) {
                // The log joins errorCode, externalErrorCode and errorMessage. The listener gets
                // errorCode as its own argument and the other two joined into the last argument.
                String cbLog = logPrefix + StringDecoder.decode(new byte[]{},124) + mmAdError.errorCode + TextDecoder.decode(new byte[]{},167) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{},175) + mmAdError.errorMessage;
                Logger2.info(TextDecoder.decode(new byte[]{},79), cbLog);
                if (listener != null) {
                    listener.reportError(StringDecoder.decode(new byte[]{},85), "", String.valueOf(mmAdError.errorCode), StringDecoder.decode(new byte[]{},213) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{},176) + mmAdError.errorMessage);
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{},55), AdRequest.AdEventType.LOAD_FAILED, SplashAdController.this.adUnitId);
                }
                EventBus.getDefault().post(new CodedArgs(25, String.valueOf(false), mmAdError.errorMessage));
                SplashAdController.this.release();
            }
        });
    }

    /**
     * Ends the current request. With a listener it removes the registry container under the
     * listener's key and calls finish; without one it reports a CLOSED event for the stored unit
     * id. In both cases the splash container is then detached from its parent.
     */
    public final void release() {
        if (listener != null) {
            AdContainerRegistry.getInstance().removeContainer(listener.getKey());
            listener.finish();
        } else {
            AdRequest.reportEvent(TextDecoder.decode(new byte[]{},68), AdRequest.AdEventType.CLOSED, SplashAdController.this.adUnitId);
        }
        ViewUtils.removeFromParent(container);
    }
}
