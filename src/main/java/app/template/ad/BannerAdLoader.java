/*
 * Loads one template banner ad through the shared request dispatcher, keeps the first ad info it
 * returns and reports success or failure to a caller-supplied listener. loadAd stores the listener
 * and sends the request; the handler callbacks then go through notifyAdLoaded or notifyLoadFailed.
 * showAd and release hand the stored info or teardown to the renderer, so showAd only has ad info
 * after a load has succeeded.
 */
package app.template.ad;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.queue.AdLoadCallback;
import app.error.AdError;
import app.net.json.JsonPayload;
import app.network.dispatch.RequestDispatcher;
import app.strings.StringCipher;
import app.strings.StringDecoder;
import app.util.AppLog;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdLoader {
    public Reporter renderer = new Reporter();
    /**
     * Stays null until a load succeeds, and a later failed load leaves the previous value in
     * place.
     */
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdLoadListener loadListener;

    /**
     * Uses whatever adInfo the last successful load stored, or null if none has succeeded yet.
     */
    public void showAd(ViewGroup container, TemplateAd.TemplateAdInteractionListener adInteractionListener) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 250), StringCipher.decode(new byte[]{}, 178));
        renderer.showAd(adInfo, container, adInteractionListener);
    }

    public void release() {
        AppLog.debugMessage(StringCipher.decode(new byte[]{}, 226), StringCipher.decode(new byte[]{}, 22));
        if (renderer != null) {
            renderer.destroy();
        }
    }

    /**
     * The listener is stored before dispatching, so the callbacks can reach it; each call replaces
     * the listener from any earlier call.
     */
    public void loadAd(String adUnitId, TemplateAd.TemplateAdLoadListener adLoadListener) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 201));
        loadListener = adLoadListener;
        JsonPayload request = new JsonPayload();
        request.version = 1;
        request.label = adUnitId;
        request.handler = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> infoList) {
                // A null list and an empty list both report ERROR_2001; with a list of three
                // entries, only the first is used.
                if (infoList == null || infoList.size() == 0) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo adInfo = infoList.get(0);
                if (adInfo == null) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 253), StringCipher.decode(new byte[]{}, 234));
                // The weights go out before notifyAdLoaded, so the listener gets them before
                // onAdLoaded.
                sendDspWeight(adInfo);
                notifyAdLoaded(adInfo);
            }

            @Override
            public void onFailure(AdError error) {
                String errorLog = StringDecoder.decode(new byte[]{}, 35) + error.getCode();
                AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 122), errorLog);
                notifyLoadFailed(error);
            }
        };
        RequestDispatcher.getInstance().onRequest(request);
    }

    public final void notifyAdLoaded(BaseAdInfo adInfo) {
        AppLog.debugMessage(StringCipher.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 25));
        // The info is stored before the listener is called, so a showAd made from inside
        // onAdLoaded sees the new ad.
        this.adInfo = adInfo;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    public final void notifyLoadFailed(AdError AdError) {
        String log = StringDecoder.decode(new byte[]{}, 74) + AdError.getCode() + StringDecoder.decode(new byte[]{}, 7) + AdError.getMessage();
        AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 19), log);
        if (loadListener != null) {
            // Forwards the error's code and message unchanged.
            loadListener.onAdLoadFailed(AdError.getCode(), AdError.getMessage());
        }
    }

    // Hands the DSP weights to the load listener through a reflectively looked-up method.
    public final void sendDspWeight(BaseAdInfo adInfo) {
        // With no weights, nothing is sent and the method logs and returns.
        if (adInfo.getDspWeight() == null) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 188));
            return;
        }
        try {
            // Continues only when the listener's class description contains the decoded marker;
            // otherwise it returns without logging.
            if (!loadListener.getClass().toString().contains(StringCipher.decode(new byte[]{}, 221))) {
                return;
            }
            // The method is looked up on a class found by name and invoked on the listener, so the
            // listener must be an instance of that class for the call to succeed.
            Class BannerAdClz = Class.forName(StringDecoder.decode(new byte[]{}, 29));
            Method sendWeightM = BannerAdClz.getMethod(StringCipher.decode(new byte[]{}, 48), JSONArray.class);
            sendWeightM.setAccessible(true);
            JSONArray jsonArray = adInfo.getDspWeight();
            sendWeightM.invoke(loadListener, jsonArray);
        } catch (Exception e) {
            AppLog.debugWithThrowable(StringCipher.decode(new byte[]{}, 147), StringCipher.decode(new byte[]{}, 239), e);
        }

    }
}
