/*
 * Single shared RequestListener that checks connectivity before handing JSON payloads to one
 * AdQueueManager queue. When there is no network, the payload's handler gets an AdError and
 * nothing is queued. Otherwise the payload is queued even if neither Wi-Fi nor 4G is allowed,
 * which only logs a warning.
 */
package app.network.dispatch;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import app.ads.queue.AdQueueManager;
import app.net.json.JsonPayload;
import app.util.AppContext;
import app.util.AppLog;
import app.error.AdError;
import app.net.util.NetUtils;

import text.SecondaryStringDecoder;
import text.StringDecoder;

public class RequestDispatcher implements RequestListener {
    /**
     * One queue shared by every payload sent through the singleton.
     */
    public AdQueueManager client = new AdQueueManager();

    public static RequestDispatcher instance;

    /**
     * Creates the instance lazily on the first call, under the class lock.
     */
    public static RequestListener getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRequest(JsonPayload payload) {
        AppLog.infoMessage(SecondaryStringDecoder.decode(new byte[]{}, 92), SecondaryStringDecoder.decode(new byte[]{}, 175));
        try {
            Context context = AppContext.getContext();
            // check if no network connect
            if (!NetUtils.probeNetState(context)) {
                AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 1));
                AdError adError = new AdError();
                adError.setMessage(SecondaryStringDecoder.decode(new byte[]{}, 107));
                payload.handler.onFailure(adError);
                return;
            }
            // check if allow network connect
            boolean isAllowed = NetUtils.isAllowedForNetwork(context, AdNetType.NETWORK_WIFI.value()) || NetUtils.isAllowedForNetwork(context, AdNetType.NETWORK_4G.value());
            // This is a warning only, so the payload is still queued below.
            if (!isAllowed) {
                AppLog.warnMessage(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 139));
            }
            AppLog.infoMessage(StringDecoder.decode(new byte[]{}, 135), SecondaryStringDecoder.decode(new byte[]{}, 234));
            // add to queue now
            client.enqueue(payload);
        } catch (Exception e) {
            // Exceptions are logged and dropped, and the payload's handler is not called in this
            // case.
            AppLog.errorWithThrowable(SecondaryStringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 219), e);
        }
    }
}
