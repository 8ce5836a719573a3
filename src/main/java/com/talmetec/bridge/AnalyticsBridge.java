/*
 * Routes a game's analytics calls to the Umeng game and event agents. init logs a message and
 * hands the context to AnalyticsHelper, and the payment reports go straight to UMGameAgent.pay.
 * reportEvent maps a few known event names to a channel label and copies the event's parameters,
 * turning some of them into integers. It then adds device identifiers, converts the map with
 * AnalyticsHelper.convertParams and sends it through MobclickAgent.onEventObject, either under the
 * raw event name or under names built from parameters and the channel. The lifecycle and
 * event-timing callbacks do nothing.
 */
package com.talmetec.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.deviceid.DeviceInfo;

import java.util.HashMap;

import gamesdk.common.resource.text.strings.StringResolver;
import gamesdk.common.resource.text.strings.StringDecoder;
import gamesdk.platform.analytics.AnalyticsChannel;
import gamesdk.platform.common.util.log.Logger2;
import gamesdk.platform.support.helper.AnalyticsHelper;

public class AnalyticsBridge extends AnalyticsChannel {

    private static final String placeholderKey = null;

    @Override
    public boolean init(Context context) {

        Logger2.log(StringResolver.decode(new byte[0],1), StringDecoder.decode(new byte[0],216));
        // The result is always true, whatever happens during setup.
        AnalyticsHelper.setup(context);
        return true;
    }

    @Override
    public void reportPay(double money, double coin, int source) {
        // Arguments are forwarded unchanged; source is passed through as the caller's
        // payment-source code.
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void reportPayItem(double money, String item, int number, double price, int source) {
        // Item-level overload: forwards item name, count and unit price together with the total
        // amount.
        UMGameAgent.pay(money, item, number, price, source);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventStart(Context context, String eventId) {

    }

    @Override
    public void onEventValue(Context context, String eventId, String value) {

    }

    @Override
    public void reportEvent(Context context, String eventName, HashMap<String, String> eventMap) {
        Logger2.log(StringDecoder.decode(new byte[0],87), StringResolver.decode(new byte[0],90) + eventName);

        HashMap<String, Object> result = new HashMap<>();
        // Stays empty when the name matches none of the six cases below, and an empty channel
        // later selects the single raw-name send.
        String channel = "";
        // Calling equals on eventName means a null name throws NullPointerException before
        // anything is sent.
        if(eventName.equals(StringDecoder.decode(new byte[0],59))){
            channel = StringResolver.decode(new byte[0],124);
        }else if(eventName.equals(StringResolver.decode(new byte[0],208))){
            channel = StringResolver.decode(new byte[0],252);
        }else if(eventName.equals(StringDecoder.decode(new byte[0],175))){
            channel = StringDecoder.decode(new byte[0],179);
        }else if(eventName.equals(StringDecoder.decode(new byte[0],72))){
            channel = StringResolver.decode(new byte[0],167);
        }else if(eventName.equals(StringDecoder.decode(new byte[0],21))){
            channel = StringResolver.decode(new byte[0],221);
        }else if(eventName.equals(StringDecoder.decode(new byte[0],174))){
            channel = StringResolver.decode(new byte[0],168);
        }
        //过滤value
        for (String key : eventMap.keySet()) {
            //跳过排除的字段
            if (StringDecoder.decode(new byte[0],52).equals(key)) {
                continue;
            }
            // A key mapped to null is stored as null, because isEmpty sends it to the plain
            // branch.
            String tmp = eventMap.get(key);
            //匹配的字段尝试转为整数
            if (key.contains(StringDecoder.decode(new byte[0],33)) && !TextUtils.isEmpty(tmp)) {
                try {
                    // For example "42" is stored as Integer 42, while "4.5" or a value beyond int
                    // range throws NumberFormatException and is stored as the original string.
                    result.put(key, Integer.valueOf(tmp));
                }
                catch (Exception e) {
                    result.put(key, tmp);
                }
            }
            else {
                result.put(key, tmp);
            }
        }

        // The device fields are added after the copy loop, so they overwrite any event parameter
        // that uses the same key.
        result.put(StringDecoder.decode(new byte[0],205), DeviceInfo.getAppSignature());
        result.put(StringDecoder.decode(new byte[0],173), DeviceInfo.buildDeviceId());
        result.put(StringDecoder.decode(new byte[0],107), DeviceInfo.getDeviceHash());
        // These two fields are added only when non-empty, so they are absent rather than blank.
        if (!TextUtils.isEmpty(DeviceInfo.getDeviceId())) {
            result.put(StringResolver.decode(new byte[0],135), DeviceInfo.getDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getPrefValue())) {
            result.put(StringResolver.decode(new byte[0],147), DeviceInfo.getPrefValue());
        }

        Logger2.log(StringResolver.decode(new byte[0],74), StringDecoder.decode(new byte[0],222) + eventName + StringResolver.decode(new byte[0],2)+channel+StringResolver.decode(new byte[0],31)+ result.toString());
        // The converted map includes the device fields and is reused for every send below.
        HashMap<String, Object> ums_event = AnalyticsHelper.convertParams(result);
        if(channel.length()>0){
            // For these three names an event with a channel is sent twice, once as event1 and once
            // as event2. A missing parameter is concatenated as the text "null".
            if(eventName.equals(StringResolver.decode(new byte[0],77)) || eventName.equals(StringDecoder.decode(new byte[0],145)) || eventName.equals(StringResolver.decode(new byte[0],122)) ){
                String event1 = StringResolver.decode(new byte[0],195) + eventMap.get(StringDecoder.decode(new byte[0],203)) + StringDecoder.decode(new byte[0],25)+channel;
                MobclickAgent.onEventObject(context, event1, ums_event);
            }

            String tmpValue2 = eventMap.get(StringResolver.decode(new byte[0],170));
            // A channel containing the resolved marker replaces the parameter value with a fixed
            // string in the composed name.
            String tmp2 = channel.contains(StringResolver.decode(new byte[0],188))?StringResolver.decode(new byte[0],183):tmpValue2;
            String event2 = StringDecoder.decode(new byte[0],6) + eventMap.get(StringDecoder.decode(new byte[0],66))+StringDecoder.decode(new byte[0],250)+tmp2+StringDecoder.decode(new byte[0],125)+channel;

            MobclickAgent.onEventObject(context, event2, ums_event);
        }else{
            // Without a channel the event is sent once under its own name.
            MobclickAgent.onEventObject(context, eventName, ums_event);

        }
    }


}
