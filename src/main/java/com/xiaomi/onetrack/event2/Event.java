/*
 * Holds one tracked event (name, id, session, timestamp, priority, extras JSON and creation time),
 * filled either through setters or through the nested Builder, whose static accessors the private
 * constructor reads. The static JSON builders assemble a fresh object of common fields for a
 * report: device and environment attributes, app identity, channel, mode and flags. Outside test
 * mode they also add device identifiers, the SDK version, the plugin id, category and action, and
 * the build type. EventKeys supplies the key names that both builders write, and isValid decides
 * whether a stored event has the fields a report needs.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EnvInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SdkInfo;
import com.xiaomi.onetrack.util.SharedPrefs;
import com.xiaomi.onetrack.util.StringHelper;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import strcrypt.runtime.core.text.decoder.StringDecoder;
import strcrypt.runtime.core.text.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_DEFERRED = 2;
    private static final String TAG = null;
    private String sessionId;
    private String eventName;
    private String eventId;
    private long timestamp;
    private int priority;
    private JSONObject extras;
    private long createTime;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * True only when extras exists and contains both required keys, and when name and id are
     * non-empty. TextUtils.isEmpty treats null and "" alike, so a missing name fails just as an
     * empty one does.
     */
    public boolean isValid() {
        try {
            return extras != null
                    && extras.has(StringDecoder2.decode(new byte[]{}, 198))
                    && extras.has(StringDecoder2.decode(new byte[]{}, 69))
                    && !TextUtils.isEmpty(eventName)
                    && !TextUtils.isEmpty(eventId);
        } catch (Exception e) {
            // Any failure during the check is logged and reported as an invalid event instead of
            // propagating to the caller.
            Logger2.logError(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 44), e);
            return false;
        }
    }

    /**
     * Leaves every field at its default (null or 0) for callers that fill it through setters.
     * isValid returns false until extras, name and id are all set.
     */
    public Event() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Copies each Builder field through the static accessors. The extras reference is assigned,
     * not cloned, so this Event and its Builder share the same JSONObject.
     */
    private Event(Builder builder) {
        timestamp = Builder.getTimestamp(builder);
        eventName = Builder.getEventName(builder);
        eventId = Builder.getEventId(builder);
        sessionId = Builder.getSessionId(builder);
        priority = Builder.getPriority(builder);
        extras = Builder.getExtras(builder);
        createTime = Builder.getCreateTime(builder);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public static JSONObject buildEventJson(String eventName,
                                            Configuration config,
                                            OneTrack.IEventHook beforeAddEventListener,
                                            EnvInfo env,
                                            boolean isTest,
                                            boolean isAd)
            throws JSONException {
        // Passes an empty plugin id, so putPluginId falls back to the plugin id from the
        // configuration.
        return buildEventJson(eventName, config, beforeAddEventListener, "", env, isTest, isAd);
    }

    public static JSONObject buildEventJson(String eventName,
                                            Configuration config,
                                            OneTrack.IEventHook beforeAddEventListener,
                                            String eventPluginId,
                                            EnvInfo env,
                                            boolean isTest,
                                            boolean isAd)
            throws JSONException {
        // A new object is built on every call, so reports never share mutable state through this
        // map.
        JSONObject commonData = new JSONObject();
        Context context = AppContext.getContext();
        commonData.put(EventKeys.KEY_EVENT_NAME, eventName);

        // Test mode skips all identifiers, the SDK version, the plugin id, category and action,
        // and the build type. The device, app and flag fields below are written either way.
        if (!isTest) {
            // a device-level region setting, when present, takes precedence over the configuration
            boolean isIntl = DeviceInfoUtil.hasRegionOverride() ? DeviceInfoUtil.isInternational() : config.isInternational();
            // In international mode no hardware identifier is sent. A recommend id is added only
            // when a hook exists, the hook classifies this event as a recommend event, and the id
            // is non-empty; otherwise no identifier key appears at all.
            if (isIntl) {
                if (beforeAddEventListener != null && beforeAddEventListener.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        commonData.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // In the domestic branch, IMEI and OAID are put without checks. With org.json,
                // putting a null value removes the key, so a missing identifier leaves its key
                // absent rather than null.
                String imei = DeviceUtil.getImei(context);
                commonData.put(EventKeys.KEY_IMEI, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                commonData.put(EventKeys.KEY_OAID, oaid);
            }
            commonData.put(EventKeys.KEY_SDK_VERSION, SdkInfo.getInstance().getSdkVersion());

            // An explicit non-empty plugin id wins over the configuration; account category and
            // action follow, and are written only as a pair.
            putPluginId(commonData, config, eventPluginId);
            putAccountInfo(commonData, context);

            commonData.put(EventKeys.KEY_BUILD_TYPE, DeviceInfoUtil.getBuildType());
        }

        commonData.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        commonData.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getOsVersion());
        commonData.put(EventKeys.KEY_SDK_TYPE, StringDecoder.decode(new byte[]{}, 107));
        commonData.put(EventKeys.KEY_ROM_TYPE, DeviceInfoUtil.getRomType());
        commonData.put(EventKeys.KEY_ROM_VERSION, DeviceInfoUtil.getRomVersion());
        commonData.put(EventKeys.KEY_ANDROID_VERSION, DeviceInfoUtil.getAndroidVersion());
        commonData.put(EventKeys.KEY_REGION, AppContext.getRegion());
        // The timestamp is taken at build time, unlike the API variant, which copies the time
        // stored on the ActEvent.
        commonData.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis());
        commonData.put(EventKeys.KEY_NETWORK_TYPE, DeviceInfoUtil.getNetworkType());
        commonData.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetworkType(context).toString());
        commonData.put(EventKeys.KEY_MIUI_FLAG, DeviceInfoUtil.getMiuiFlag());

        commonData.put(EventKeys.KEY_PLATFORM, StringDecoder.decode(new byte[]{}, 35));

        // Ad events report the configuration's separate ad app id; all other events report the
        // regular app id.
        if (isAd) {
            commonData.put(EventKeys.KEY_APP_ID, config.getAdEventAppId());
        } else {
            commonData.put(EventKeys.KEY_APP_ID, config.getAppId());
        }

        commonData.put(EventKeys.KEY_IS_AD, isAd);
        commonData.put(EventKeys.KEY_SDK_PACKAGE, AppContext.getSdkPackage());
        // A null or empty configured channel is replaced by a fixed default, so the channel key is
        // always present.
        String channel = !TextUtils.isEmpty(config.getChannel()) ? config.getChannel()
                : StringDecoder.decode(new byte[]{}, 139);
        commonData.put(EventKeys.KEY_CHANNEL, channel);
        // An unset mode defaults to OneTrack.Mode.APP; getType gives the string actually stored.
        String mode = (config.getMode() != null ? config.getMode() : OneTrack.Mode.APP).getType();
        commonData.put(EventKeys.KEY_MODE, mode);
        // The stored user agent is passed through StringHelper.sanitize before it goes into the
        // JSON.
        commonData.put(EventKeys.KEY_USER_AGENT, StringHelper.sanitize(SharedPrefs.getUserAgent()));

        // The debug key appears only when debugMode is on; when debugging is off the key is
        // absent, not false.
        if (Logger2.debugMode) {
            commonData.put(EventKeys.KEY_DEBUG, true);
        }
        commonData.put(EventKeys.KEY_ENV, env.getEnv());
        commonData.put(EventKeys.KEY_DEVICE_TYPE, DeviceUtil.getDeviceType());
        commonData.put(EventKeys.KEY_IS_TEST, isTest);
        return commonData;
    }

    /**
     * Mirrors buildEventJson but takes the event name, timestamp, app id and channel from the
     * ActEvent. The plugin id always comes from the configuration, category and action come from
     * the ActEvent instead of SharedPrefs, and a fixed context id is added. The isAd flag is
     * written, but here it does not switch the app id.
     */
    public static JSONObject buildEventJsonFromApi(com.xiaomi.onetrack.api.ActEvent act,
                                                   Configuration config,
                                                   OneTrack.IEventHook beforeAddEventListener,
                                                   EnvInfo env,
                                                   boolean isTest,
                                                   boolean isAd) throws JSONException {
        JSONObject commonData = new JSONObject();
        Context context = AppContext.getContext();
        commonData.put(EventKeys.KEY_EVENT_NAME, act.getEventName());

        if (!isTest) {
            boolean isIntl = DeviceInfoUtil.hasRegionOverride() ? DeviceInfoUtil.isInternational() : config.isInternational();
            if (isIntl) {
                if (beforeAddEventListener != null && beforeAddEventListener.isRecommendEvent(act.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        commonData.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                commonData.put(EventKeys.KEY_IMEI, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                commonData.put(EventKeys.KEY_OAID, oaid);
            }
            commonData.put(EventKeys.KEY_SDK_VERSION, SdkInfo.getInstance().getSdkVersion());

            commonData.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());

            // Both values must be non-empty; if either is missing, neither is written, so category
            // and action appear only together.
            if (!TextUtils.isEmpty(act.getCategory()) && !TextUtils.isEmpty(act.getAction())) {
                commonData.put(EventKeys.KEY_CATEGORY, act.getCategory());
                commonData.put(EventKeys.KEY_ACTION, act.getAction());
            }

            commonData.put(EventKeys.KEY_BUILD_TYPE, DeviceInfoUtil.getBuildType());
        }

        commonData.put(EventKeys.KEY_IS_AD, isAd);
        commonData.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        commonData.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getOsVersion());
        commonData.put(EventKeys.KEY_SDK_TYPE, StringDecoder2.decode(new byte[]{}, 208));
        commonData.put(EventKeys.KEY_ROM_TYPE, DeviceInfoUtil.getRomType());
        commonData.put(EventKeys.KEY_ROM_VERSION, DeviceInfoUtil.getRomVersion());
        commonData.put(EventKeys.KEY_ANDROID_VERSION, DeviceInfoUtil.getAndroidVersion());
        commonData.put(EventKeys.KEY_REGION, AppContext.getRegion());
        // Uses the time stored on the ActEvent rather than the current clock, keeping the report's
        // time equal to when the event was recorded.
        commonData.put(EventKeys.KEY_TIMESTAMP, act.getTimestamp());
        commonData.put(EventKeys.KEY_NETWORK_TYPE, DeviceInfoUtil.getNetworkType());
        commonData.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetworkType(context).toString());
        commonData.put(EventKeys.KEY_MIUI_FLAG, DeviceInfoUtil.getMiuiFlag());

        commonData.put(EventKeys.KEY_PLATFORM, StringDecoder.decode(new byte[]{}, 61));

        // The app id comes from the ActEvent even when isAd is true.
        commonData.put(EventKeys.KEY_APP_ID, act.getAppId());
        commonData.put(EventKeys.KEY_SDK_PACKAGE, AppContext.getSdkPackage());
        // Same fallback as the configuration path: a null or empty channel on the ActEvent becomes
        // a fixed default.
        String channel = !TextUtils.isEmpty(act.getChannel()) ? act.getChannel()
                : StringDecoder.decode(new byte[]{}, 6);
        commonData.put(EventKeys.KEY_CHANNEL, channel);
        String mode = (config.getMode() != null ? config.getMode() : OneTrack.Mode.APP).getType();
        commonData.put(EventKeys.KEY_MODE, mode);
        commonData.put(EventKeys.KEY_USER_AGENT, StringHelper.sanitize(SharedPrefs.getUserAgent()));

        if (Logger2.debugMode) {
            commonData.put(EventKeys.KEY_DEBUG, true);
        }
        commonData.put(EventKeys.KEY_ENV, env.getEnv());
        commonData.put(EventKeys.KEY_DEVICE_TYPE, DeviceUtil.getDeviceType());
        commonData.put(EventKeys.KEY_IS_TEST, isTest);

        // The context id is a fixed value, the same for every event built by this method.
        commonData.put(EventKeys.KEY_CONTEXT_ID, StringDecoder2.decode(new byte[]{}, 165));
        return commonData;
    }

    /**
     * Reads category and action saved in SharedPrefs and writes them only when both are non-empty.
     * If either is empty, the JSON keeps no partial pair.
     */
    private static void putAccountInfo(JSONObject json, Context context)
            throws JSONException {
        String category = SharedPrefs.getCategory();
        String action = SharedPrefs.getAction();
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action)) {
            json.put(EventKeys.KEY_CATEGORY, category);
            json.put(EventKeys.KEY_ACTION, action);
        }
    }

    /**
     * A non-empty explicit id is used as given. A null or "" id falls back to
     * config.getPluginId(); for example, the short buildEventJson overload passes "", so the
     * configured id is written.
     */
    private static void putPluginId(JSONObject json, Configuration config, String pluginId)
            throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            json.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());
        }
    }

    /**
     * Key names are resolved once, when the class initializes, and then read by both JSON
     * builders. These are plain static fields, so every builder call sees the same strings.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = StringDecoder.decode(new byte[]{}, 172);
        public static String KEY_IMEI = StringDecoder2.decode(new byte[]{}, 28);
        public static String KEY_OAID = StringDecoder.decode(new byte[]{}, 187);
        public static String KEY_GAID = StringDecoder.decode(new byte[]{}, 232);
        public static String KEY_RECOMMEND_ID = StringDecoder2.decode(new byte[]{}, 118);
        public static String KEY_SIGNATURE = StringDecoder.decode(new byte[]{}, 75);
        public static String KEY_SDK_VERSION = StringDecoder2.decode(new byte[]{}, 70);
        public static String KEY_MODEL = StringDecoder.decode(new byte[]{}, 66);
        public static String KEY_OS_VERSION = StringDecoder.decode(new byte[]{}, 142);
        public static String KEY_SDK_TYPE = StringDecoder2.decode(new byte[]{}, 152);
        public static String KEY_ROM_TYPE = StringDecoder2.decode(new byte[]{}, 236);
        public static String KEY_ROM_VERSION = StringDecoder.decode(new byte[]{}, 212);
        public static String KEY_ANDROID_VERSION = StringDecoder.decode(new byte[]{}, 52);
        public static String KEY_APP_ID = StringDecoder2.decode(new byte[]{}, 125);
        public static String KEY_REGION = StringDecoder.decode(new byte[]{}, 123);
        public static String KEY_SDK_PACKAGE = StringDecoder2.decode(new byte[]{}, 185);
        public static String KEY_CHANNEL = StringDecoder2.decode(new byte[]{}, 80);
        public static String KEY_TIMESTAMP = StringDecoder.decode(new byte[]{}, 207);
        public static String KEY_NETWORK_TYPE = StringDecoder.decode(new byte[]{}, 125);
        public static String KEY_NETWORK_INFO = StringDecoder2.decode(new byte[]{}, 71);
        public static String KEY_MIUI_FLAG = StringDecoder2.decode(new byte[]{}, 13);
        public static String KEY_PLUGIN_ID = StringDecoder.decode(new byte[]{}, 100);
        public static String KEY_PLATFORM = StringDecoder2.decode(new byte[]{}, 168);
        public static String KEY_CATEGORY = StringDecoder2.decode(new byte[]{}, 185);
        public static String KEY_ACTION = StringDecoder2.decode(new byte[]{}, 71);
        public static String KEY_BUILD_TYPE = StringDecoder.decode(new byte[]{}, 236);
        public static String KEY_MODE = StringDecoder.decode(new byte[]{}, 101);
        public static String KEY_USER_AGENT = StringDecoder.decode(new byte[]{}, 184);
        public static String KEY_DEBUG = StringDecoder2.decode(new byte[]{}, 240);
        public static String KEY_ENV = StringDecoder.decode(new byte[]{}, 155);
        public static String KEY_DEVICE_TYPE = StringDecoder.decode(new byte[]{}, 84);
        public static String KEY_IS_AD = StringDecoder2.decode(new byte[]{}, 115);
        public static String KEY_IS_TEST = StringDecoder2.decode(new byte[]{}, 66);
        public static String KEY_EXTRA_H = StringDecoder2.decode(new byte[]{}, 224);
        public static String KEY_CONTEXT_ID = StringDecoder2.decode(new byte[]{}, 254);
    }

    /**
     * A fluent builder: each setter stores one value and returns the same Builder, so calls can be
     * chained in any order before build. Fields left unset keep their defaults, null for
     * references and 0 for numbers.
     */
    public static class Builder {

        private String eventName;
        private String eventId;
        private String sessionId;
        private long timestamp;
        private JSONObject extras;
        private int priority;
        private long createTime;

        /**
         * The static accessors take the builder as a parameter so that Event's private constructor
         * can read the builder's private fields.
         */
        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getEventId(Builder builder) {
            return builder.eventId;
        }

        public static String getSessionId(Builder builder) {
            return builder.sessionId;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        /**
         * build does no validation; call isValid on the result. Each call creates a new Event, but
         * every Event built this way shares the builder's extras object.
         */
        public Event build() {
            return new Event(this);
        }
    }
}
