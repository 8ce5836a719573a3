/*
 * Limits how many ad requests are in flight, runs each one on a background executor, and turns the
 * reply into BaseAdInfo objects for the request's handler. enqueue either starts a request or
 * parks it. dispatch sends the request through a Reporter from AdRequestFactory, then parses the
 * reply or builds an AdError. Its finally block calls release, which frees the slot and starts the
 * oldest parked request. Caller threads and worker threads share both queues, so enqueue and
 * release lock the instance.
 */
package app.ads.queue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.http.Result;
import app.net.json.JsonPayload;
import app.net.json.ParsedResponse;
import app.util.AppContext;
import app.util.AppLog;
import app.quaviren.ThreadUtils;
import app.error.AdError;

import decoder.strings.util.impl.core.SecondaryStringDecoder;
import decoder.strings.util.impl.core.StringDecoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdQueueManager {

    /**
     * Holds requests in arrival order; release takes from the head, so the earliest parked request
     * starts first.
     */
    public final Deque<JsonPayload> waitingQueue = new ArrayDeque<>();
    /**
     * Holds requests already handed to dispatch; each stays here until release removes it.
     */
    public final Deque<JsonPayload> activeQueue = new ArrayDeque<>();

    // At most 10 requests run at once; further ones wait until a slot is released.
    public synchronized void enqueue(JsonPayload request) {
        // With ten requests active, an eleventh call goes to waitingQueue and starts only when one
        // of the ten reaches release.
        if (activeQueue.size() < 10) {
            activeQueue.add(request);
            // dispatch only submits a task, so calling it under the lock does not hold the lock
            // for the request's duration.
            dispatch(request);
        } else {
            waitingQueue.add(request);
        }
    }

    /**
     * Returns an empty list for a null response or one without payload; otherwise returns one ad
     * per item that parses, in item order.
     */
    public final List<BaseAdInfo> parseAds(ParsedResponse response) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (response != null && response.hasPayload()) {
            JSONArray items = response.getItems();
            // This response-level object's settings are copied onto every parsed ad.
            JSONObject config = response.getData();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject adItem = items.getJSONObject(i);
                    BaseAdInfo info = GsonHolder.b()
                            .iI1iI1I1(adItem.toString(), BaseAdInfo.class);
                    applyConfig(config, info);
                    ads.add(info);
                } catch (JSONException e) {
                    AppLog.errorWithThrowable(
                            StringDecoder.decode(new byte[]{}, 60),
                            StringDecoder.decode(new byte[]{}, 76),
                            e
                    );
                }
            }
        }
        return ads;
    }

    public final void applyConfig(JSONObject config, BaseAdInfo info) {
        try {
            if (config == null || info == null) return;
            // optLong and optInt give 0 for an absent or non-numeric key, so a missing setting
            // writes zero onto the ad.
            long refreshInterval = config.optLong(
                    StringDecoder.decode(new byte[]{}, 85)
            );
            int circulationMaxTime = config.optInt(
                    SecondaryStringDecoder.decode(new byte[]{}, 181)
            );
            info.setRefreshInterval(refreshInterval);
            info.setCirculationMaxTime(circulationMaxTime);
        } catch (Exception e) {
            AppLog.errorWithThrowable(
                    SecondaryStringDecoder.decode(new byte[]{}, 41),
                    StringDecoder.decode(new byte[]{}, 210),
                    e
            );
        }
    }

    // Frees the slot of a finished request and starts the next waiting one, if any.
    public final synchronized void release(JsonPayload request) {
        // Runs from dispatch's finally block, so the slot is freed whether the request succeeded,
        // failed or threw.
        activeQueue.remove(request);
        if (waitingQueue.size() > 0) {
            JsonPayload next = waitingQueue.poll();
            activeQueue.add(next);
            dispatch(next);
        }
    }

    public final void dispatch(JsonPayload request) {
        // Sending, parsing and handler callbacks all run on an executor thread, not the caller's.
        ThreadUtils.cachedExecutor.execute(() -> {
            try {
                Result<ParsedResponse> result = AdRequestFactory
                        .create()
                        .send(AppContext.getContext(), request);
                if (result != null && result.isSuccess() && result.getValue().hasPayload()) {
                    List<BaseAdInfo> ads = parseAds(result.getValue());
                    request.handler.onSuccess(ads);
                } else {
                    AdError error = new AdError();
                    if (result != null) {
                        // A nonzero response type becomes the error code along with its message;
                        // otherwise the code comes from the result's error. If the result is null,
                        // the AdError keeps its defaults.
                        if (result.getValue() != null && result.getValue().getType() != 0) {
                            error.setCode(result.getValue().getType());
                            error.setMessage(result.getValue().getErrorMessage());
                        } else {
                            error.setCode(result.getError().value());
                        }
                    }
                    AppLog.errorMessage(
                            StringDecoder.decode(new byte[]{}, 159),
                            SecondaryStringDecoder.decode(new byte[]{}, 241) + error.getCode()
                    );
                    request.handler.onFailure(error);
                }
            } catch (Exception e) {
                AdError error = new AdError();
                error.setMessage(SecondaryStringDecoder.decode(new byte[]{}, 241));
                request.handler.onFailure(error);
                AppLog.errorWithThrowable(
                        StringDecoder.decode(new byte[]{}, 175),
                        StringDecoder.decode(new byte[]{}, 84),
                        e
                );
            } finally {
                // Without this call, finished requests would keep their slots and waiting requests
                // would never start.
                release(request);
            }
        });
    }
}
