package app.analytics.report;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.support.lib.text.decode.StringDecoder;
import app.support.lib.text.decode.StringDecoder2;
import app.analytics.common.base.util.Logger2;
import app.quaviren.KeyValueStore;
import app.quaviren.TimeSync;
import app.analytics.track.core.config.ConfigManager;
import app.event.cache.EventCache;
import app.device.info.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Collects, enriches and stores analytics events.
 */
public class AnalyticsReporter {

    public Context context;

    /**
     * Time of the last call to {@link #markActive()}.
     */
    public long lastActiveTime = 0;
    /**
     * Start time of the current ad page, 0 when none is running.
     */
    public long pageStartTime = 0;

    public static AnalyticsReporter instance;

    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    /**
     * Initializes the reporting components.
     * @param context application context
     */
    public void init(Context context) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 179));
        this.context = context;
        try {
            ConfigManager.getInstance().saveInt(StringDecoder.decode(new byte[]{}, 218), 0);
            RemoteConfig.getInstance().start();
            TimeSync.getInstance().sync();
            EventCache.getInstance().init(context);
            ConfigManager.getInstance().fetchRemoteConfig();
            DeviceInfo.getInstance().loadDeviceInfo();
            ReportManager.getInstance().restore();
            UploadScheduler.getInstance().start();
            ConfigManager.getInstance().loadSessionParams();
            ConfigManager.getInstance().loadPendingParams();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 191) + e);
        }
    }

    public void setSessionTag(String config) {
        ConfigManager.getInstance().parseAndStoreParams(config);
    }
    /**
     * Reports an event.
     *
     * @param eventId   event id
     * @param eventData event data, may be null
     */
    public synchronized void reportEvent(String eventId, Map<String, Object> eventData) {
        try {
            if (shouldDropEvent(eventId, eventData)) return;

            if (null == eventData) {
                eventData = new HashMap<>();
            }
            if (StringDecoder2.decode(new byte[]{}, 156).equals(eventId) || StringDecoder.decode(new byte[]{}, 111).equals(eventId)) {
                Map<String, ?> sdkData = ConfigManager.getInstance().buildReportParams(eventId, 0);
                eventData.putAll(sdkData);
            }
            fillCommonFields(eventId, eventData);
            ReportManager.getInstance().onEvent(eventId, eventData);
            String tail = new JSONObject(eventData).toString();
            EventCache.getInstance().insertRecord(eventId, tail);
            // upload once enough records are cached
            if (EventCache.getInstance().getRecordCount() >= 30) {
                EventCache.getInstance().upload();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the event must not be stored now.
     * @param eventId event id
     * @param eventData event data
     * @return true if the event is dropped or handed over to the remote config
     */
    public boolean shouldDropEvent(String eventId, Map<String, Object> eventData) {
        if (ConfigManager.getInstance().getStoredVersion() == 0) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 118));
            return true;
        }
        String storedMode = KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 215), "");
        if (StringDecoder.decode(new byte[]{}, 90).equals(storedMode)) {
            if (!RemoteConfig.getInstance().isListed(eventId)) {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 83), eventId + StringDecoder2.decode(new byte[]{}, 221) + storedMode + StringDecoder.decode(new byte[]{}, 61));
                return true;
            }
        }
        int pos = RemoteConfig.getInstance().findListIndex(eventId);
        if (-1 != pos) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 83) + eventId + StringDecoder2.decode(new byte[]{}, 167) + eventData);
            RemoteConfig.getInstance().recordEvent(pos, eventId, eventData);
            return true;
        }
        return false;
    }


    /**
     * Sets common parameters.
     *
     * @param params common parameters
     */
    public void setCommonParams(Map<String, Object> params) {
        ConfigManager.getInstance().setPendingParams(params);
    }

    /**
     * Called when an activity resumes.
     * @param activity the resumed activity
     */
    public void onActivityResume(Activity activity) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 145) + activity.getLocalClassName());
        // only ad activities start the page timer
        if (activity instanceof IBase) {
            if (0 == pageStartTime) {
                pageStartTime = TimeSync.getInstance().now().getTime();
            }
        }
    }

    /**
     * Fills in the common fields.
     *
     * @param eventId   event id
     * @param eventData event data
     */
    public void fillCommonFields(String eventId, Map<String, Object> eventData) {
        eventData.put(StringDecoder.decode(new byte[]{}, 48), eventId);
        eventData.put(StringDecoder2.decode(new byte[]{}, 246), TimeSync.getInstance().now().getTime());
        eventData.put(StringDecoder2.decode(new byte[]{}, 19), UUID.randomUUID().toString());
        eventData.put(StringDecoder2.decode(new byte[]{}, 234), ConfigManager.getInstance().incrementCounter(StringDecoder2.decode(new byte[]{}, 16), 1));
        eventData.put(StringDecoder2.decode(new byte[]{}, 38), ConfigManager.getInstance().incrementCounter(StringDecoder.decode(new byte[]{}, 131), 1));
        eventData.put(StringDecoder.decode(new byte[]{}, 21), TimeSync.getInstance().synced ? 1 : 0);
        eventData.put(StringDecoder2.decode(new byte[]{}, 78), TimeSync.getInstance().elapsedRealtime());
        Map<String, Object> pendingParams = ConfigManager.getInstance().pendingParams;
        if (null != pendingParams && pendingParams.size() > 0) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 223) + pendingParams);
            eventData.putAll(pendingParams);
        }
    }

    public void prepareSession() {
        UploadScheduler.getInstance().stop();
    }

    /**
     * Reports a custom event built from the given values.
     */
    public void reportCustom(int in_s, String tt_s, String clk_s) {
        HashMap<String, Object> extra = ReportManager.getInstance().buildParams(in_s, tt_s, clk_s);
        reportEvent(StringDecoder.decode(new byte[]{}, 94), extra);
    }

    /**
     * Stores the first launch time.
     */
    public void markFirstLaunch() {
        long rgT = KeyValueStore.getLong(StringDecoder2.decode(new byte[]{}, 243), 0l);
        if (0 == rgT) {
            KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 96), TimeSync.getInstance().now().getTime());
        }
    }

    /**
     * Returns one of two states depending on whether a day has passed since the stored time.
     */
    public String getDailyState() {
        long now = TimeSync.getInstance().now().getTime();
        long his = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 242), 0);
        if (now - his >= 24 * 60 * 60 * 1000) {
            return StringDecoder2.decode(new byte[]{}, 99);
        } else {
            return StringDecoder.decode(new byte[]{}, 159);
        }
    }

    public void addParam(String eventId, HashMap<String, String> params) {
        ConfigManager.getInstance().reportEvent(eventId, params);
    }

    /**
     * Called when an activity pauses.
     * @param activity the paused activity
     */
    public void onActivityPause(Activity activity) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 121) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 175) + pageStartTime);
            synchronized (this) {
                if (pageStartTime > 0) {
                    int duration = (int) (TimeSync.getInstance().now().getTime() - pageStartTime);
                    pageStartTime = 0;
                    if (00 < duration) {
                        ReportManager.getInstance().report(duration);
                    }
                }
            }
            EventCache.getInstance().upload();
        }
    }

    /**
     * Stores a custom id.
     * @param cid custom id
     */
    public void saveCustomId(String cid) {
        KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 246), cid);
    }

    /**
     * Records the active time and starts the page timer if it is not running.
     */
    public void markActive() {
        lastActiveTime = TimeSync.getInstance().now().getTime();
        if (0 == pageStartTime) {
            pageStartTime = TimeSync.getInstance().now().getTime();
        }
    }

    public void flushEvents() {
        ConfigManager.getInstance().updateLastFetchTime();
    }



}
