/*
 * Requests one native ad and hands it to the app. loadAd builds a JsonPayload with the label and a
 * callback and gives it to RequestDispatcher; both callback paths move to the main thread before
 * calling handleAdList or notifyFailure. handleAdList keeps only the first ad, may pass its DSP
 * weights to the listener, stores it in the binder, then wraps it for onAdLoadSuccess.
 * bindInteraction and destroy delegate to the one AdViewBinder made with the loader, so click and
 * show events report the ad the last successful load stored.
 */
package app.nativead.wrapper;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.error.AdError;
import app.util.AppLog;
import app.quaviren.ThreadUtils;
import app.ads.queue.AdLoadCallback;
import app.net.json.JsonPayload;
import app.network.dispatch.RequestDispatcher;
import decoder.StringDecoder;
import decoder.ByteStringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * NativeAd 加载器
 */
public class NativeAdLoader {

    public NativeAd.NativeAdLoadListener loadListener;
    public AdViewBinder binder = new AdViewBinder();

    public void bindInteraction(View view, NativeAd.NativeAdInteractionListener listener) {
        binder.bind(view, listener);
    }

    public void destroy() {
        if (binder != null) {
            binder.release();
        }
    }

    public void loadAd(String label, NativeAd.NativeAdLoadListener listener) {
        // Each call replaces the listener, and results from any request are delivered to whichever
        // listener was stored last.
        this.loadListener = listener;

        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.label = label;
        payload.handler = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> ads) {
                // Results are handled on the main thread, so the binder and the app listener are
                // touched only from the UI thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdList(ads);
                    }
                });
            }

            @Override
            public void onFailure(AdError err) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(err);
                    }
                });
            }
        };
        // Returns at once; the outcome arrives later through the callback above.
        RequestDispatcher.getInstance().onRequest(payload);
    }

    public final void handleAdList(List<BaseAdInfo> ads) {
        // A null or empty list is reported as ERROR_2001, the same code used when the first entry
        // is null.
        if (ads == null || ads.size() == 0) {
            notifyFailure(new AdError(MimoAdError.ERROR_2001));
            return;
        }
        // Only the first ad is used: with three ads, index 0 is bound and the other two are
        // ignored.
        BaseAdInfo adInfo = ads.get(0);
        if (adInfo == null) {
            notifyFailure(new AdError(MimoAdError.ERROR_2001));
            return;
        }
        // Runs before the success callback, so the listener gets any weights before
        // onAdLoadSuccess.
        applyDspWeight(adInfo);

        binder.setAdInfo(adInfo);

        NativeAdDataWrapper data = new NativeAdDataWrapper();
        data.setAdInfo(adInfo);
        if (loadListener != null) {
            loadListener.onAdLoadSuccess(data);
        }
    }

    // Hands the DSP weights to the listener through a method looked up by reflection
    public final void applyDspWeight(BaseAdInfo adInfo) {
        // Missing weights are only logged; the load still succeeds.
        if (adInfo.getDspWeight() == null) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 15),
                    ByteStringDecoder.decode(new byte[]{}, 232));
            return;
        }
        try {
            // Weights go only to a listener whose class string contains the decoded text;
            // otherwise nothing is invoked.
            if (!this.loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 222))) {
                return;
            }
            Class<?> clazz = Class.forName(ByteStringDecoder.decode(new byte[]{}, 146));
            // The method is looked up by name with a single JSONArray parameter, and the ad's DSP
            // weights are passed as that argument.
            Method method = clazz.getMethod(ByteStringDecoder.decode(new byte[]{}, 77), JSONArray.class);
            method.setAccessible(true);
            method.invoke(this.loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            AppLog.debugWithThrowable(ByteStringDecoder.decode(new byte[]{}, 252),
                    StringDecoder.decode(new byte[]{}, 37), e);
        }
    }

    public final void notifyFailure(AdError err) {
        if (loadListener != null) {
            // Unpacks the AdError into the code and message the listener expects.
            loadListener.onAdLoadFailed(err.getCode(), err.getMessage());
        }
    }
}
