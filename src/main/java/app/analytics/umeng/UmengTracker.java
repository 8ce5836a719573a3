/*
 * Reports events to the Umeng analytics SDK. initAnalytics must run first, since it configures the
 * SDK and records the session start time that later events measure against. Each event builder
 * adds device and app identifiers, the time since that session start, and a duration capped at 40
 * seconds. sendEvent then merges the identifiers in again and hands the map to MobclickAgent. All
 * state is held in static fields, so every caller shares one session.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.device.DeviceInfoUtil;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;
import ads.sdk.bridge.SdkBridge;
import ads.sdk.bridge.StatsReporter;
import app.analytics.core.base.util.Logger2;
import app.quaviren.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class UmengTracker {

    public static final String LOG_TAG = StringDecoder2.decode(new byte[]{}, 253);

    /**
     * Set by trackSimpleEvent for a single event id; it keeps its empty value until that event is
     * seen.
     */
    private static String currentPage = "";
    private static boolean sdkInitialized = false;
    private static long sessionStartTime = 0L;

    public static void initAnalytics(Context ctx) {
        // The flag is set before any SDK call, so a second call returns at once even if the first
        // one threw partway through.
        if (sdkInitialized) return;
        sdkInitialized = true;
        sessionStartTime = System.currentTimeMillis();
        UMGameAgent.init(ctx);
        String appKey = AndroidUtils.getMetaData(ctx, StringDecoder.decode(new byte[]{}, 92));
        String appSecret = AndroidUtils.getMetaData(ctx, StringDecoder.decode(new byte[]{}, 74));
        String channel = DeviceInfoUtil.getChannelName();
        Logger2.log(StringDecoder2.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 155) + channel);
        UMConfigure.init(ctx, appKey, channel, 1, appSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // In manual page mode the SDK collects no pages by itself; pages are reported only when
        // the code calls for them.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    public static void trackSimpleEvent(String event) {
        // Only this one event id stores the current Wi-Fi SSID before the event is built.
        if (StringDecoder.decode(new byte[]{}, 10).equals(event)) {
            currentPage = DeviceInfoUtil.getWifiSsid();
        }
        HashMap<String, Object> params = buildEventParams(event, 0);
        sendEvent(event, params);
    }

    public static void trackEventWithParams(String event, Map<String, Object> params) {
        HashMap<String, Object> eventMap = buildEventParams(event, 0);
        if (params != null) {
            eventMap.putAll(params);
        }
        sendEvent(event, eventMap);
    }

    public static void trackTimedEvent(String event, int duration) {
        Log.i(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 204) + event);
        HashMap<String, Object> params = buildEventParams(event, duration);
        sendEvent(event, params);
    }

    private static HashMap<String, Object> buildEventParams(String event, int duration) {
        HashMap<String, Object> params = buildBaseParams(null);
        // Milliseconds since initAnalytics ran; a clock moved backwards would give a negative
        // value, so it is clamped to 0.
        int offset = (int) (System.currentTimeMillis() - sessionStartTime);
        if (offset < 0) offset = 0;
        params.put(StringDecoder2.decode(new byte[]{}, 157), offset);
        // Zero means the caller gave no duration, so it is measured from the StatsReporter start
        // time instead, e.g. 95,500 ms becomes 95 seconds.
        if (duration == 0) {
            // The millisecond difference is cast to int before it is divided by 1000.
            duration = (int) (System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000;
        }
        // durations above 40 seconds are reported as 40
        if (duration > 40) {
            // A capped duration such as 95 goes in as 40, under different keys than the uncapped
            // branch uses, with a third entry added as a marker.
            params.put(StringDecoder2.decode(new byte[]{}, 222), 40);
            params.put(StringDecoder2.decode(new byte[]{}, 232), "" + 40);
            params.put(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 142));
        } else {
            // An uncapped duration such as 37 goes in twice, once as an int and once as the string
            // "37".
            params.put(StringDecoder.decode(new byte[]{}, 211), duration);
            params.put(StringDecoder2.decode(new byte[]{}, 0), "" + duration);
        }
        return params;
    }

    public static HashMap<String, Object> buildBaseParams(Map<String, String> extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 161), DeviceInfoUtil.getAppId());

        if (!TextUtils.isEmpty(DeviceInfoUtil.getCachedAdvertisingId())) {
            params.put(StringDecoder2.decode(new byte[]{}, 252), DeviceInfoUtil.getCachedAdvertisingId());
        }
        if (!TextUtils.isEmpty(DeviceInfoUtil.getCachedDeviceKey())) {
            params.put(StringDecoder.decode(new byte[]{}, 186), DeviceInfoUtil.getCachedDeviceKey());
        }
        params.put(StringDecoder.decode(new byte[]{}, 180), DeviceInfoUtil.getSdkVersionName());
        // Extra entries are copied last, so a key that matches a base field replaces the base
        // value.
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[]{}, 236),
            StringDecoder2.decode(new byte[]{}, 60) + eventId + StringDecoder2.decode(new byte[]{}, 44) + params);
        // With no context from SdkBridge the event is dropped without an error.
        android.content.Context ctx = SdkBridge.getInstance().getContext();
        if (ctx != null) {
            if (params != null) {
                // toUmengParams adds the identifiers again under its own keys, then copies the
                // caller's map over them, so the caller's values win on a clash.
                MobclickAgent.onEventObject(ctx, eventId, toUmengParams(params));
            } else {
                MobclickAgent.onEvent(ctx, eventId);
            }
        }
    }

    /**
     * Builds a fresh map of app id, SDK version and any non-empty advertising id or device key,
     * then copies every entry of params over it.
     */
    public static HashMap<String, Object> toUmengParams(Map<String, Object> params) {
        HashMap<String, Object> umengParams = new HashMap<>();
        umengParams.put(StringDecoder.decode(new byte[]{}, 184), DeviceInfoUtil.getAppId());

        if (!TextUtils.isEmpty(DeviceInfoUtil.getCachedAdvertisingId())) {
            umengParams.put(StringDecoder.decode(new byte[]{}, 154), DeviceInfoUtil.getCachedAdvertisingId());
        }
        if (!TextUtils.isEmpty(DeviceInfoUtil.getCachedDeviceKey())) {
            umengParams.put(StringDecoder.decode(new byte[]{}, 198), DeviceInfoUtil.getCachedDeviceKey());
        }
        umengParams.put(StringDecoder2.decode(new byte[]{}, 254), DeviceInfoUtil.getSdkVersionName());
        if (params != null) {
            for (String key : params.keySet()) {
                umengParams.put(key, params.get(key));
            }
        }
        return umengParams;
    }
}
