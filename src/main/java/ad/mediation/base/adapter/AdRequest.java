/*
 * Holds one ad request's string parameters and a status that moves through loaded, shown and
 * closed, or to failed. Each status change calls report. report logs the event and posts a
 * JsonRecord on the default EventBus with the request's fields, the event's kind and order, any
 * error and the reward flag. The request id also keys its loaded AdContainer in
 * AdContainerRegistry, which attachAdView, removeSubRequest and isTemplateMode use.
 */
package ad.mediation.base.adapter;

import ad.mediation.core.common.log.Logger2;
import ads.sdk.bridge.StatsReporter;
import ads.view.container.MutableAdContainer;
import app.sdk.bridge.JsonRecord;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The game's request for one ad: its parameters, its state and the reports of its load, show, click and close.
 */
public class AdRequest {
    public static final String TAG = "AdRequest";
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_SHOWN = 2;
    public static final int STATUS_CLOSED = 3;
    public static final int STATUS_FAILED = 4;
    /**
     * Static counter shared by all requests; it grows only when a request has no "id" parameter.
     */
    public static int lastId;
    public HashMap<String, String> params;
    public int id;
    public int status;
    public boolean rewarded;
    public String error;
    public AdDestroyCallback destroyCallback;
    public HashMap<String, String> events = new HashMap<>();

    public AdRequest(HashMap<String, String> params) {
        // A null map is replaced, so every getter can read params without a null check.
        this.params = params == null ? new HashMap<String, String>() : params;
        // An explicit id wins: {"id":"7"} gives 7 and leaves lastId unchanged. A non-numeric id
        // gives -1, so all such requests share that one id.
        this.id = this.params.containsKey("id") ? getInt("id") : ++lastId;
    }

    public int getId() {
        return id;
    }

    public String getRequestId() {
        return String.valueOf(id);
    }

    public String getType() {
        return getExtra("type");
    }

    public String getAdId() {
        return getExtra("adId");
    }

    public String getAdUnitId() {
        return getExtra("adUnitId");
    }

    public String getAppId() {
        return getExtra("appId");
    }

    public String getKey() {
        return getExtra("key");
    }

    public String getContainerId() {
        return getExtra("containerId");
    }

    public String getOpenType() {
        return getExtra("openType");
    }

    public int getSubType() {
        return getInt("subType");
    }

    public String getAdName() {
        return getExtra("adName");
    }

    public String getStyle() {
        return getExtra("style");
    }

    public String getSubtitle() {
        return getExtra("subtitle");
    }

    public String getHint() {
        return getExtra("hint");
    }

    public String getFlavor() {
        return getExtra("flavor");
    }

    public String getChannel() {
        return getExtra("channel");
    }

    public String getExtra(String key) {
        String value = params.get(key);
        // A missing key reads as an empty string, never null.
        return value == null ? "" : value;
    }

    public void setExtra(String key, String value) {
        params.put(key, value);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getExtra(key));
        } catch (NumberFormatException e) {
            // -1 marks a missing or non-numeric value; a missing key reaches parseInt as "", which
            // fails.
            return -1;
        }
    }

    public int getStatus() {
        return status;
    }

    public void onLoaded() {
        // Loaded is reported only from the initial status 0, so a request already shown, closed or
        // failed is not reset.
        if (status == 0) {
            status = STATUS_LOADED;
            report(AdEventType.LOADED);
        }
    }

    public void attachAdView(MutableAdContainer container) {
        AdContainerRegistry.getInstance().putAdContainer(this, container);
        onLoaded();
    }

    public void onShown() {
        // Status 0 or loaded advances to shown; a closed or failed request (3 or 4) does not.
        if (status < STATUS_SHOWN) {
            status = STATUS_SHOWN;
            report(AdEventType.SHOWN);
        }
    }

    public void onClicked() {
        report(AdEventType.CLICKED);
    }

    public void success() {
        rewarded = true;
        report(AdEventType.REWARDED);
    }

    public void reportError(String step, String message, String code, String detail) {
        // Failure overrides any status and is always reported as LOAD_FAILED. The message joins
        // the four parts with spaces, so the two-argument form with "load" and "no native ad data"
        // gives "load no native ad data" followed by two spaces.
        status = STATUS_FAILED;
        error = step + " " + message + " " + code + " " + detail;
        report(AdEventType.LOAD_FAILED);
    }

    public void reportError(String step, String message) {
        reportError(step, message, "", "");
    }

    public void removeSubRequest(AdRequest request) {
        AdContainerRegistry.getInstance().adContainers.remove(request.getId());
    }

    public void finish() {
        // Closed is reported once; a repeated finish does nothing.
        if (status != STATUS_CLOSED) {
            status = STATUS_CLOSED;
            report(AdEventType.CLOSED);
        }
    }

    public void setDestroyCallback(AdDestroyCallback callback) {
        this.destroyCallback = callback;
    }

    public void onDestroy() {
        if (destroyCallback != null) {
            destroyCallback.onDestroy();
        }
    }

    public boolean isTemplateMode() {
        return AdContainerRegistry.getInstance().getAdContainer(this) != null;
    }

    public void trackEvent(String event, String value) {
        events.put(event, value);
    }

    /**
     * Each buffered event goes out as a pair and then the buffer is cleared. Tracking the same
     * name twice keeps only the last value.
     */
    public void flushEvents() {
        for (String event : events.keySet()) {
            StatsReporter.reportPair(event, events.get(event));
        }
        events.clear();
    }

    public void report(AdEventType type) {
        Logger2.log(TAG, type + " " + id + " " + getAdId());
        EventBus.getDefault().post(new JsonRecord(getAdId(), getType(), type.kind, type.order, getRequestId(), getAdUnitId(), getAdName(), getKey(), error, rewarded));
    }

    public static void reportEvent(String message, AdEventType type, String adId) {
        Logger2.log(TAG, type + " " + adId + " " + message);
        EventBus.getDefault().post(new JsonRecord(adId, "", type.kind, type.order, "", "", "", "", message, false));
    }

    public enum AdEventType {
        /**
         * order and kind go into each JsonRecord; kind 1 marks the two failure types.
         */
        CLICKED(0, 0), LOADED(1, 0), SHOWN(2, 0), EXPOSED(2, 0), REWARDED(3, 0), LOAD_FAILED(3, 1), SHOW_FAILED(3, 1), CLOSED(4, 0);

        public final int order;
        public final int kind;

        AdEventType(int order, int kind) {
            this.order = order;
            this.kind = kind;
        }
    }

    public interface AdDestroyCallback {
        void onDestroy();
    }
}
