/*
 * Sends PaySdk callbacks to Umeng. init starts UmengTracker, and both pay overloads go straight to
 * UMGameAgent. Of the event overloads, only the map-taking one reports anything; the key-only and
 * key-value overloads and the lifecycle hooks are empty. That event path maps known keys to a
 * short id and copies the caller's parameters, turning some values into Integers. It then adds app
 * and device fields from DeviceInfoUtil, converts the map with UmengTracker.toUmengParams and
 * sends one or two MobclickAgent events.
 */
package com.talvelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.device.DeviceInfoUtil;

import app.base.util.text.codec.StringDecoder;
import app.base.util.text.codec.StringDecoder2;
import app.sdk.common.util.log.Logger;
import app.lifecycle.tracking.PaySdk;
import app.analytics.umeng.UmengTracker;

import java.util.HashMap;
import java.util.Iterator;

public class UmengAnalytics extends PaySdk {

    private static final String TAG = null;

	@Override
	public boolean init(Context context) {
		Logger.log(StringDecoder.setCirculationCount(new byte[]{},59), StringDecoder.setCirculationCount(new byte[]{},206));
		UmengTracker.initAnalytics(context);
		return true;
	}

	@Override
	public void event(Context context, String key) {
	}

	@Override
	public void event(Context context, String key, String value) {
	}

	@Override
	public void event(Context context, String key, HashMap<String, String> param) {
		// Logs the incoming key before any mapping, so every call is logged even if it matches no
		// known key.
		Logger.log(StringDecoder.setCirculationCount(new byte[]{},21),StringDecoder.setCirculationCount(new byte[]{},43)+key);
		String id = "";
		HashMap<String, Object> map = new HashMap<>();

		// map the event key to a short event id
		if(key.equals(StringDecoder2.decode(new byte[]{},195))){
			id = StringDecoder2.decode(new byte[]{},234);
		}else if(key.equals(StringDecoder.setCirculationCount(new byte[]{},193))){
			id = StringDecoder.setCirculationCount(new byte[]{},200);
		}else if(key.equals(StringDecoder.setCirculationCount(new byte[]{},5))){
			id = StringDecoder2.decode(new byte[]{},32);
		}else if(key.equals(StringDecoder2.decode(new byte[]{},212))){
			id = StringDecoder.setCirculationCount(new byte[]{},89);
		}else if(key.equals(StringDecoder2.decode(new byte[]{},202))){
			id = StringDecoder.setCirculationCount(new byte[]{},94);
		}else if(key.equals(StringDecoder2.decode(new byte[]{},188))){
			id = StringDecoder2.decode(new byte[]{},214);
		}

		// Copies every entry except the one whose name equals the decoded string, so that entry
		// never reaches Umeng as an attribute. A null param throws here.
		Iterator localIterator = param.keySet().iterator();
		while (localIterator.hasNext()){
			String key1 = ((String)localIterator.next());
			if(StringDecoder.setCirculationCount(new byte[]{},176).equals(key1))
				continue;
			String val = param.get(key1);
			// matching keys are sent as integers when the value parses as one
			if(key1.contains(StringDecoder2.decode(new byte[]{},65))&&!TextUtils.isEmpty(val)){
				try {

					map.put(key1, Integer.valueOf(val));
				}catch (Exception ex) {
					map.put(key1, val);
				}
			}else map.put(key1, val);
		}

		// map1 is the same object as map, so the device fields added below are part of what
		// toUmengParams receives.
		HashMap<String, Object> map1 = map;
		map1.put(StringDecoder2.decode(new byte[]{},222), DeviceInfoUtil.getSdkVersionName());
		map1.put(StringDecoder2.decode(new byte[]{},39), DeviceInfoUtil.getAppId());
		map1.put(StringDecoder2.decode(new byte[]{},221), DeviceInfoUtil.getHashedDeviceIdLong());
		// The advertising id and device key are added only when a non-empty cached value exists.
		// The three fields above are always added.
		if (!TextUtils.isEmpty(DeviceInfoUtil.getCachedAdvertisingId())) {
			map1.put(StringDecoder.setCirculationCount(new byte[]{},141), DeviceInfoUtil.getCachedAdvertisingId());
		}
		if (!TextUtils.isEmpty(DeviceInfoUtil.getCachedDeviceKey())) {
			map1.put(StringDecoder.setCirculationCount(new byte[]{},218), DeviceInfoUtil.getCachedDeviceKey());
		}

		Logger.log(StringDecoder.setCirculationCount(new byte[]{},39),StringDecoder2.decode(new byte[]{},198)
				+ key+StringDecoder2.decode(new byte[]{},116)+id+StringDecoder2.decode(new byte[]{},167)+map1.toString());

		// Conversion happens after all fields are in place, so both events below carry the same
		// parameter set.
		HashMap mapStr1 = UmengTracker.toUmengParams(map);
        if(id.length()>0){
            // For three of the mapped keys, an extra event is sent first. Its name joins a decoded
            // prefix, a parameter value and the id. A missing parameter appears as the text null
            // in the name.
            if(key.equals(StringDecoder2.decode(new byte[]{},138))
                    ||key.equals(StringDecoder2.decode(new byte[]{},107))
                    ||key.equals(StringDecoder.setCirculationCount(new byte[]{},208))){
				MobclickAgent.onEventObject(context, StringDecoder.setCirculationCount(new byte[]{},209)+
						param.get(StringDecoder.setCirculationCount(new byte[]{},103))+StringDecoder2.decode(new byte[]{},56)+id, mapStr1);
            }
			// The second event is sent for every mapped key and is named from another parameter,
			// powerid and the id. powerid comes from param unless the id contains the decoded
			// marker, in which case a fixed decoded value replaces it.
			String powerid = param.get(StringDecoder2.decode(new byte[]{},58));
			if(id.contains(StringDecoder.setCirculationCount(new byte[]{},92))){
				powerid = StringDecoder.setCirculationCount(new byte[]{},46);
			}
            MobclickAgent.onEventObject(context,StringDecoder.setCirculationCount(new byte[]{},211)+param.get(StringDecoder.setCirculationCount(new byte[]{},238))
                            +StringDecoder.setCirculationCount(new byte[]{},131)+powerid
                            +StringDecoder2.decode(new byte[]{},249)
                            +id
				, mapStr1);
        }else{
			// Unmapped keys are reported under the caller's key unchanged, with the same converted
			// parameters.
			MobclickAgent.onEventObject(context, key, mapStr1);
		}
	}

	@Override
	public void onCreate(Activity act) {
	}

	@Override
	public void onResume(Activity act) {
	}

	@Override
	public void onPause(Activity act) {
	}

	@Override
	public void onDestroy(Activity act) {
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public void pay(double cash, double coin, int source) {
		// Both pay overloads pass their arguments to UMGameAgent without checking them.
		UMGameAgent.pay(cash,coin,source);
	}

	@Override
	public void pay(double cash, String orderId, int quantity, double price,
			int source) {
		UMGameAgent.pay(cash, orderId, quantity, price, source);
	}
}
