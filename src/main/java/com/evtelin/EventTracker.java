/*
 * Sends analytics events through the AnalyticsManager singleton, using the Application taken from
 * SdkBridge's holder each time. reportEvent converts arbitrary values to strings before sending.
 * reportEventByName sends a bare event for every name except one decoded name, for which it first
 * gathers four config values under decoded keys. reportEventMap passes a prepared map straight
 * through. Every path catches Throwable and prints the stack trace, so reporting failures never
 * reach the caller. The isEnabled flag starts false and is never assigned here.
 */
package com.evtelin;

import android.text.TextUtils;

import com.pelvizo.ConfigReader;
import com.vr.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import support.shared.shared.util.util.EmptyStub;
import support.shared.shared.util.util.StringDecoder;
import ads.sdk.bridge.SdkBridge;

public final class EventTracker {
    private EventTracker() {
    }

    private static boolean isEnabled = false;

    public static void reportEvent(String event, Map<String, Object> values) {
        try {
            HashMap<String, String> t = new HashMap<>();
            // A null map gives an empty string map, and the event is still sent.
            if (values != null) {
                for (String key : values.keySet()) {
                    // Concatenating with an empty string produces each value's String form, so a
                    // null value is sent as the text "null" rather than dropped.
                    t.put(key, values.get(key) + "");
                }
            }
            AnalyticsManager.getInstance()
                .event(SdkBridge.getHolder().getApplication(), event, t);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void touchFlag() {
        boolean flag = isEnabled;
    }

    public static void reportEventByName(String name) {
        HashMap<String, String> values;
        try {
            // only one event name is sent with the looked-up values attached
            if (!TextUtils.equals(name, StringDecoder.decode(new byte[]{}, 233))) {
                AnalyticsManager.getInstance()
                    .event(SdkBridge.getHolder().getApplication(), name);
                return;
            }
            values = new HashMap<>();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // Each of the four lookups is guarded separately; if one throws, the later keys are
        // skipped and no event is sent at all.
        String firstKey = EmptyStub.decode(new byte[]{}, 251);
        try {
            values.put(firstKey, ConfigReader.getConfigValue(StringDecoder.decode(new byte[]{}, 174)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String secondKey = EmptyStub.decode(new byte[]{}, 190);
        try {
            values.put(secondKey, ConfigReader.getConfigValue(StringDecoder.decode(new byte[]{}, 158)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String thirdKey = EmptyStub.decode(new byte[]{}, 249);
        try {
            values.put(thirdKey, ConfigReader.getConfigValue(StringDecoder.decode(new byte[]{}, 253)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String fourthKey = EmptyStub.decode(new byte[]{}, 26);
        try {
            // The event is sent only after all four values have been added.
            values.put(fourthKey, ConfigReader.getConfigValue(EmptyStub.decode(new byte[]{}, 79)));
            AnalyticsManager.getInstance()
                .event(SdkBridge.getHolder().getApplication(), name, values);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportEventMap(String name, HashMap<String, String> stringHashMap) {
        try {
            // No null check or conversion is made here; name and map go to the manager as given.
            AnalyticsManager.getInstance()
                .event(SdkBridge.getHolder().getApplication(), name, stringHashMap);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
