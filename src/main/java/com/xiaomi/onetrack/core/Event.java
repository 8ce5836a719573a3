/*
 * Holds one tracked event record (name, key, app id, type, JSON payload and two times) and builds
 * the JSON payload such a record carries. Records come either from Builder, whose fields the
 * private constructor copies, or from the no-argument constructor plus setters. The static
 * buildJson, buildJsonWithPlugin and buildJsonFromApiEvent methods each assemble a fresh
 * JSONObject from configuration, device, session and locale lookups. isValid then checks that a
 * record has a payload with two required entries and a non-empty name and key.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EventExtras;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import protect.strings.codec.runtime.impl.EmptyStub;
import protect.strings.codec.runtime.impl.StringDecoder;

/**
 * 标准事件对象，包括事件需要包含的所有基础字段
 */
public class Event {
    private long timestamp;
    private String eventName;
    private String key;
    private String appId;
    /**
     * Delivery category, normally one of the TYPE_ constants (0 normal, 1 realtime, 2 debug);
     * setType and Builder.withType store any int without checking it.
     */
    private int type;
    private JSONObject payload;
    /**
     * Kept apart from timestamp; StoredEvent sets it to the current wall-clock time when a record
     * is rebuilt.
     */
    private long createTime;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_DEBUG = 2;

    /**
     * Copies every Builder field as it stands; the payload is the same JSONObject reference, so
     * later changes made through the builder's object show up in this Event.
     */
    private Event(Builder builder) {
        timestamp = builder.timestamp;
        eventName = builder.eventName;
        key = builder.key;
        appId = builder.appId;
        type = builder.type;
        payload = builder.payload;
        createTime = builder.createTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getKey() {
        return key;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the value given to setType or Builder.withType; if neither was called it is 0, which
     * equals TYPE_NORMAL.
     */
    public int getType2() {
        return type;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public long getCreateTime() {
        return createTime;
    }
    /**
     * Returns false when the payload is null, lacks either of the two required entries, or the
     * event name or key is null or empty. Any exception during the check is logged and also yields
     * false, so callers only ever get a boolean.
     */
    public  boolean isValid() {
        try {
            if (payload == null || !payload.has(StringDecoder.decode(new byte[]{}, 101))
                    || !payload.has(StringDecoder.decode(new byte[]{},
                    118)) || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(key)) {
                return false;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{},
181), StringDecoder.decode(new byte[]{},
    2), e);
            return false;
        }
        return true;
    }

    /**
     * Leaves every field at its default (null or 0), so an instance made this way fails isValid
     * until a payload, name and key are set.
     */
    public Event() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * JSON key names written by the build methods below; each value is computed once, when the
     * class is first initialized.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = StringDecoder.decode(new byte[]{},
36);
        public static String KEY_DEVICE_ID = EmptyStub.decode(new byte[]{},
83);

        public static String KEY_OAID = StringDecoder.decode(new byte[]{},
157);

        public static String KEY_GAID = StringDecoder.decode(new byte[]{},
136);

        public static String KEY_RECOMMEND_ID = StringDecoder.decode(new byte[]{},
182);
        public static String KEY_REGION = StringDecoder.decode(new byte[]{},
127);
        public static String KEY_SDK_VERSION = StringDecoder.decode(new byte[]{},
34);

        public static String KEY_DEVICE_MODEL = EmptyStub.decode(new byte[]{},
145);
        public static String KEY_OS_VERSION = EmptyStub.decode(new byte[]{},
98);
        public static String KEY_PLATFORM = EmptyStub.decode(new byte[]{},
90);
        public static String KEY_LANGUAGE = EmptyStub.decode(new byte[]{},
15);
        public static String KEY_COUNTRY = EmptyStub.decode(new byte[]{},
63);
        public static String KEY_REGION_CODE = EmptyStub.decode(new byte[]{},
19);
        public static String KEY_APP_ID = StringDecoder.decode(new byte[]{},
105);
        public static String KEY_SDK_BUILD = StringDecoder.decode(new byte[]{},
146);
        public static String KEY_PROCESS = EmptyStub.decode(new byte[]{},
40);
        public static String KEY_CHANNEL = StringDecoder.decode(new byte[]{},
216);

        public static String KEY_TIMESTAMP = EmptyStub.decode(new byte[]{},
7);
        public static String KEY_SESSION_ID = StringDecoder.decode(new byte[]{},
201);
        public static String KEY_NETWORK = StringDecoder.decode(new byte[]{},
106);
        public static String KEY_PROPERTIES = EmptyStub.decode(new byte[]{},
17);

        public static String KEY_PLUGIN_ID = EmptyStub.decode(new byte[]{},
126);
        public static String KEY_LOG_TYPE = StringDecoder.decode(new byte[]{},
52);

        public static String KEY_PACKAGE_NAME = EmptyStub.decode(new byte[]{},
228);

        public static String KEY_VERSION_NAME = StringDecoder.decode(new byte[]{},
37);
        public static String KEY_VERSION_CODE = StringDecoder.decode(new byte[]{},
10);

        public static String KEY_MODE = EmptyStub.decode(new byte[]{},
184);
        public static String KEY_ADS_TRACKING = EmptyStub.decode(new byte[]{},
61);
        public static String KEY_DEBUG = EmptyStub.decode(new byte[]{},
229);
        public static String KEY_EXTRA = StringDecoder.decode(new byte[]{},
235);

        public static String KEY_MAC = EmptyStub.decode(new byte[]{},
209);
        public static String KEY_IS_AD = StringDecoder.decode(new byte[]{},
197);

        public static String KEY_IS_PRIVATE = StringDecoder.decode(new byte[]{},
85);
        public static String KEY_FLAGS = EmptyStub.decode(new byte[]{},
116);

        public static String KEY_EXTRA_TAG = EmptyStub.decode(new byte[]{},
182);
    }

    /**
     * Delegates with an empty plugin id, so addPluginId falls back to the configuration's plugin
     * id.
     */
    public static JSONObject buildJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook,
                                       EventExtras extra, boolean isPrivate, boolean isAd) throws JSONException {
        return buildJsonWithPlugin(eventName, configuration, eventHook, "", extra, isPrivate, isAd);
    }

    /**
     * Builds the payload for an event raised in this process. When isPrivate is true, the whole
     * identity block (recommend id, device id, OAID, SessionManager id, plugin id, package and
     * version names, version code) is skipped. The device, locale, time, network, app id, channel
     * and mode fields are written in both cases.
     */
    public static JSONObject buildJsonWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook eventHook,
                                                 String sdkPluginId, EventExtras extra, boolean isPrivate, boolean isAd) throws JSONException {
        JSONObject printedInfo = new JSONObject();
        // The context feeds the recommend id, device id, OAID and network state lookups.
        Context context = AppContext.getContext();

        // 通用基础字段
        printedInfo.put(EventKeys.KEY_EVENT_NAME, eventName); // 事件名称

        if (!isPrivate) {
            // A region setting held by ConfigUtil takes precedence; Configuration.isInternational
            // is used only when none exists. E.g. ConfigUtil says international while the
            // configuration says domestic: the international branch runs, so no device id or OAID
            // is written.
            if (ConfigUtil.hasInternationalSetting() ? ConfigUtil.isInternational() : configuration.isInternational()) {
                // A null hook means no event gets a recommend id.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    // 推荐事件中加入RecommendID
                    String recommendId = DeviceUtil.getRecommendId(context);
                    // A null or empty recommend id leaves the key out rather than writing an empty
                    // value.
                    if (!TextUtils.isEmpty(recommendId)) {
                        printedInfo.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // Both values are put without checks; a null from either lookup leaves its key
                // absent, since JSONObject.put with a null value removes the mapping.
                String deviceId = DeviceUtil.getDeviceId(context);
                printedInfo.put(EventKeys.KEY_DEVICE_ID, deviceId); // 当前设备id
                printedInfo.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context)); // 仅国内地区
            }

            printedInfo.put(EventKeys.KEY_SDK_VERSION, SessionManager.getInstance().getId());
            // A non-empty sdkPluginId wins; otherwise the configuration's plugin id is used.
            addPluginId(printedInfo, configuration, sdkPluginId);
            // Package and version name are written as a pair or not at all.
            addDeviceInfo(printedInfo, context);
            printedInfo.put(EventKeys.KEY_VERSION_CODE, ConfigUtil.getVersionCode()); // 区分版本
        }
        // 当前设备信息
        printedInfo.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getModel());
        printedInfo.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getOsVersion()); // 底层系统版本
        printedInfo.put(EventKeys.KEY_PLATFORM, EmptyStub.decode(new byte[]{},
181)); // 平台
        printedInfo.put(EventKeys.KEY_LANGUAGE, ConfigUtil.getLanguage()); // 语言
        printedInfo.put(EventKeys.KEY_COUNTRY, ConfigUtil.getCountry()); // 国家
        printedInfo.put(EventKeys.KEY_REGION_CODE, ConfigUtil.getRegion()); // 地区码
        printedInfo.put(EventKeys.KEY_SDK_BUILD, AppContext.getSdkBuild()); // 当前SDK版本

        // 事件详情
        printedInfo.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis()); // 事件时间戳
        printedInfo.put(EventKeys.KEY_SESSION_ID, ConfigUtil.getSessionId()); // session
        printedInfo.put(EventKeys.KEY_NETWORK,
                NetworkUtils.getNetworkState(context).toString()); // 网络信息
        printedInfo.put(EventKeys.KEY_PROPERTIES, ConfigUtil.getProperties()); // 通用属性
        printedInfo.put(EventKeys.KEY_LOG_TYPE, StringDecoder.decode(new byte[]{},
152)); // logType
        // Ad events report configuration.getAdEventAppId and all others getAppId; KEY_IS_AD below
        // records the same flag.
        if (isAd) {
            printedInfo.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            printedInfo.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        printedInfo.put(EventKeys.KEY_IS_AD, isAd);
        printedInfo.put(EventKeys.KEY_PROCESS, AppContext.getProcessName()); // 进程
        // A null or empty configured channel is replaced by a fixed default string.
        String channel = TextUtils.isEmpty(configuration.getChannel())
                ? EmptyStub.decode(new byte[]{},
190) : configuration.getChannel();
        printedInfo.put(EventKeys.KEY_CHANNEL, channel); // 渠道
        // Falls back to OneTrack.Mode.APP when the configuration has no mode.
        String mode = null != configuration.getMode() ? configuration.getMode().getType()
                : OneTrack.Mode.APP.getType();
        printedInfo.put(EventKeys.KEY_MODE, mode);
        printedInfo.put(EventKeys.KEY_ADS_TRACKING,
                StringUtil.normalize(AppInfoUtil.getAdsTracking()));
        // The debug key is written only in debug mode and is absent otherwise, never false.
        if (Logger2.debugMode) {
            printedInfo.put(EventKeys.KEY_DEBUG, true); // debug级别对应的功能
        }
        // extra.getData() is called directly, so a null extra throws NullPointerException here.
        printedInfo.put(EventKeys.KEY_EXTRA, extra.getData()); // 拓展字段
        printedInfo.put(EventKeys.KEY_MAC, DeviceUtil.getMac());
        printedInfo.put(EventKeys.KEY_IS_PRIVATE, isPrivate);
        return printedInfo;
    }

    /**
     * Same layout as buildJsonWithPlugin, but the event name, timestamp, app id, channel and
     * package/version names come from the ApiEvent. The timestamp is the event's own rather than
     * the current time. The app id ignores isAd, the plugin id is always the configuration's, and
     * a KEY_EXTRA_TAG entry is added at the end.
     */
    public static JSONObject buildJsonFromApiEvent(ApiEvent apiEvent, Configuration configuration, OneTrack.IEventHook eventHook,
                                                   EventExtras extra, boolean isPrivate, boolean isAd) throws JSONException {
        JSONObject printedInfo = new JSONObject();
        Context context = AppContext.getContext();

        // 通用基础字段
        printedInfo.put(EventKeys.KEY_EVENT_NAME, apiEvent.getEventName()); // 事件名称

        if (!isPrivate) {
            // Same region choice as in buildJsonWithPlugin: a ConfigUtil setting, when present,
            // overrides the configuration.
            if (ConfigUtil.hasInternationalSetting() ? ConfigUtil.isInternational() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(apiEvent.getEventName())) {
                    // 推荐事件中加入RecommendID
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        printedInfo.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getDeviceId(context);
                printedInfo.put(EventKeys.KEY_DEVICE_ID, deviceId); // 当前设备id
                printedInfo.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context)); // 仅国内地区
            }

            printedInfo.put(EventKeys.KEY_SDK_VERSION, SessionManager.getInstance().getId());
            printedInfo.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // Both names must be non-empty, mirroring addDeviceInfo, so a half-filled ApiEvent
            // adds neither.
            if (!TextUtils.isEmpty(apiEvent.getPackageName()) && !TextUtils.isEmpty(apiEvent.getVersionName())) {
                printedInfo.put(EventKeys.KEY_PACKAGE_NAME, apiEvent.getPackageName());
                printedInfo.put(EventKeys.KEY_VERSION_NAME, apiEvent.getVersionName());
            }
            printedInfo.put(EventKeys.KEY_VERSION_CODE, ConfigUtil.getVersionCode()); // 区分版本
        }

        // 当前设备信息
        printedInfo.put(EventKeys.KEY_IS_AD, isAd);
        printedInfo.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getModel());
        printedInfo.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getOsVersion()); // 底层系统版本
        printedInfo.put(EventKeys.KEY_PLATFORM, StringDecoder.decode(new byte[]{},
128)); // 平台
        printedInfo.put(EventKeys.KEY_LANGUAGE, ConfigUtil.getLanguage()); // 语言
        printedInfo.put(EventKeys.KEY_COUNTRY, ConfigUtil.getCountry()); // 国家
        printedInfo.put(EventKeys.KEY_REGION_CODE, ConfigUtil.getRegion()); // 地区码
        printedInfo.put(EventKeys.KEY_SDK_BUILD, AppContext.getSdkBuild()); // 当前SDK版本

        // 事件详情
        printedInfo.put(EventKeys.KEY_TIMESTAMP, apiEvent.getTimestamp()); // 事件时间戳
        printedInfo.put(EventKeys.KEY_SESSION_ID, ConfigUtil.getSessionId()); // session
        printedInfo.put(EventKeys.KEY_NETWORK, NetworkUtils.getNetworkState(context).toString()); // 网络信息
        printedInfo.put(EventKeys.KEY_PROPERTIES, ConfigUtil.getProperties()); // 通用属性
        printedInfo.put(EventKeys.KEY_LOG_TYPE, StringDecoder.decode(new byte[]{},
215)); // logType
        // Taken from the ApiEvent whatever isAd says.
        printedInfo.put(EventKeys.KEY_APP_ID, apiEvent.getAppId());
        printedInfo.put(EventKeys.KEY_PROCESS, AppContext.getProcessName()); // 进程
        // An empty or null channel on the ApiEvent is replaced by a fixed default string.
        String channel = TextUtils.isEmpty(apiEvent.getChannel())
                ? EmptyStub.decode(new byte[]{},
40) : apiEvent.getChannel();
        printedInfo.put(EventKeys.KEY_CHANNEL, channel); // 渠道
        String mode = null != configuration.getMode() ? configuration.getMode().getType()
                : OneTrack.Mode.APP.getType();
        printedInfo.put(EventKeys.KEY_MODE, mode);
        printedInfo.put(EventKeys.KEY_ADS_TRACKING,
                StringUtil.normalize(AppInfoUtil.getAdsTracking()));
        if (Logger2.debugMode) {
            printedInfo.put(EventKeys.KEY_DEBUG, true); // debug级别对应的功能
        }
        printedInfo.put(EventKeys.KEY_EXTRA, extra.getData()); // 拓展字段
        printedInfo.put(EventKeys.KEY_MAC, DeviceUtil.getMac());
        printedInfo.put(EventKeys.KEY_IS_PRIVATE, isPrivate);
        printedInfo.put(EventKeys.KEY_EXTRA_TAG, StringDecoder.decode(new byte[]{},
102));
        return printedInfo;
    }

    /**
     * Reads the host app's package and version name; if either is null or empty, neither key is
     * added.
     */
    private static void addDeviceInfo(JSONObject printedInfo, Context context) throws JSONException {
        String packageName = AppInfoUtil.getPackageName();
        String versionName = AppInfoUtil.getVersionName();
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionName)) {
            return;
        }
        printedInfo.put(EventKeys.KEY_PACKAGE_NAME, packageName);
        printedInfo.put(EventKeys.KEY_VERSION_NAME, versionName);
    }

    /**
     * Called only from buildJsonWithPlugin; an empty or null sdkPluginId falls back to
     * configuration.getPluginId().
     */
    private static void addPluginId(
            JSONObject printedInfo,
            Configuration configuration,
            String sdkPluginId) throws JSONException {
        if (!TextUtils.isEmpty(sdkPluginId)) {
            printedInfo.put(EventKeys.KEY_PLUGIN_ID, sdkPluginId);
        } else {
            printedInfo.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Collects fields for the private Event constructor; each with-method returns the same builder
     * for chaining. Unset fields stay 0 or null, and build does no validation, so it can return an
     * Event that fails isValid.
     */
    public static class Builder {
        private long timestamp;
        private String eventName;
        private String key;
        private String appId;
        private int type;
        private JSONObject payload;
        private long createTime;

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Each call makes a new Event, but all of them share this builder's payload reference.
         */
        public Event build() {
            return new Event(this);
        }
    }
}
