/*
 * Sends PaySdk analytics calls to the AnalyticsReporter singleton. Every event overload ends in
 * the map form, which passes the key and parameters to the reporter. init only returns true, and
 * the lifecycle hooks and both pay overloads do nothing.
 */
package com.evtelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.lifecycle.tracking.PaySdk;
import app.analytics.report.AnalyticsReporter;

import java.util.HashMap;

public class EventTrackerAdapter extends PaySdk {

	@Override
	public boolean init(Context context) {
		return true;
	}

	@Override
	public void event(Context context, String key) {
		// Passes an empty value, so the next overload reports the key with an empty parameter map.
		event(context, key, "");
	}

	@Override
	public void event(Context context, String key, String value) {
		HashMap<String,String> param = new HashMap<String,String>();
		// A null or empty value adds nothing. Otherwise the key is also used as the parameter
		// name, so ("level", "5") becomes {level=5}.
		if(!TextUtils.isEmpty(value)) {
			param.put(key,value);
		}
		event(context, key, param);
	}

	@Override
	public void event(Context context, String key, HashMap<String, String> param) {
		AnalyticsReporter.getInstance().addParam(key, param);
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


	}

	@Override
	public void pay(double cash, String orderId, int quantity, double price,
			int source) {

	}
}
