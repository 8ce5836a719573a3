/*
 * Sends custom events from the StatsChannel interface on to AdEvent reporting. The payment,
 * activity lifecycle and result callbacks do nothing, and init always reports success. A plain
 * event goes to eventWithValue with an empty value, which goes to eventWithMap, so every event
 * path ends in one reportEvent call keyed by the event id.
 */
package com.galriren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import sdk.stats.channel.StatsChannel;
import sdk.stats.provider.events.ad.AdEvent;

public class AdEventReporter extends StatsChannel {
    @Override
    public void pay(double money, double coin, int type) {

    }

    @Override
    public void pay(double money, String productId, int count, double price, int type) {

    }

    @Override
    public void event(Context context, String eventId) {
        eventWithValue(context, eventId, "");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void eventWithValue(Context context, String eventId, String value) {
        // Any exception while building the map or reporting is printed and swallowed, so callers
        // never see a failure.
        try {
            HashMap<String, String> map = new HashMap<>();
            // A null or empty value leaves the map empty. A non-empty value is stored under the
            // event id itself, so ("level_up", "3") sends {level_up=3}.
            if (!TextUtils.isEmpty(value)) {
                map.put(eventId, value);
            }
            eventWithMap(context, eventId, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventWithMap(Context context, String eventId, HashMap<String, String> map) {
        AdEvent.apiLevel().reportEvent(eventId, map);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
