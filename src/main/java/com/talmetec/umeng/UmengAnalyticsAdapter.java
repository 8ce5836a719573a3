/*
 * Adapts the StatsProvider interface to the Umeng analytics and game SDKs, passing page, profile,
 * level, payment and item calls straight to MobclickAgent or UMGameAgent. applicationOnCreate
 * pre-initialises Umeng, and init runs the shared analytics setup once and sets a flag. Custom
 * events all end in the map-based event method, which merges common parameters, may turn one value
 * into an integer, and sends the result with onEventObject.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.deviceid.DeviceIdProvider;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import sdk.base.common.text.codec.StringDecoder;
import sdk.base.common.text.codec.StringTable;
import sdk.stats.support.util.tools.Logger2;
import sdk.stats.support.util.tools.AdRequest2;
import com.sdk.stats.StatsProvider;
import sdk.stats.provider.helper.StatsUtils;

public class UmengAnalyticsAdapter extends StatsProvider {
	private static final String TAG = null;

	/**
	 * Set by init. Only the resume, pause and destroy callbacks check it, so every other method
	 * reaches Umeng whether or not init ran.
	 */
	private boolean inited = false;

	@Override
	public boolean init(Context context) {
		// StatsUtils.initAnalytics runs only on the first call; later calls just return true
		// again.
		if (!inited) {
			StatsUtils.initAnalytics(context);
		}
		inited = true;
		return true;
	}

	@Override
	public void onResume(Activity activity) {
		if (!inited) {
			return;
		}
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (!inited) {
			return;
		}
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onPageStart(String viewName) {
		MobclickAgent.onPageStart(viewName);
	}

	@Override
	public void onPageEnd(String viewName) {
		MobclickAgent.onPageEnd(viewName);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy(Activity activity) {
		if (!inited) {
			return;
		}
		// Activity destruction is reported to Umeng as a process kill.
		MobclickAgent.onKillProcess(activity);
	}

	@Override
	public void applicationAttachBaseContext(Application application) {

	}

	@Override
	public void applicationOnCreate(Application application) {
		// Pre-initialisation takes the application, a value looked up through AdRequest2 with a
		// decoded default, and the cached code from DeviceIdProvider.
		UMConfigure.preInit(
				application,
				AdRequest2.defaultValue(application,
						StringDecoder.decode(new byte[]{}, 52)),
				DeviceIdProvider.getCachedCode());
	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public void onCreate(Activity activity) {

	}

	/**
	 * Returns a two-slot array holding the device id, then the MAC address. A null context leaves
	 * both slots null. An exception leaves whichever slots were not yet filled as null, and
	 * nothing is thrown.
	 */
	public static String[] getTestDeviceInfo(Context context) {
		String[] deviceInfo = new String[2];
		if (context != null) {
			try {
				deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
				deviceInfo[1] = DeviceConfig.getMac(context);
			} catch (Exception e) {
			}
		}
		return deviceInfo;
	}


	@Override
	public void setOpenGLContext(GL10 gl) {

	}


	@Override
	public void event(Context context, String eventId) {
		// The cast selects the HashMap overload, so a plain event takes the same common-parameter
		// path with null params.
		event(context, eventId, (HashMap<String, String>) null);
	}

	@Override
	public void eventValue(Context context, String eventId,
			HashMap<String, String> map, int duration) {
		MobclickAgent.onEventValue(context, eventId, map, duration);
	}

	@Override
	public void setFirstLaunchEvent(Context context, List<String> eventIds) {
		MobclickAgent.setFirstLaunchEvent(context, eventIds);
	}

	@Override
	public void setPlayerLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	public void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	@Override
	public void finishLevel(String level, String point) {
		UMGameAgent.finishLevel(level);
	}

	@Override
	public void failLevel(String level, String point) {
		UMGameAgent.failLevel(level);
	}

	@Override
	public void profileSignIn(String accountId) {
		MobclickAgent.onProfileSignIn(accountId);
	}

	@Override
	public void profileSignIn(String accountType, String userID) {
		MobclickAgent.onProfileSignIn(accountType, userID);
	}

	@Override
	public void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void pay(double rmb, double coin, int channel) {
		// The channel code is remapped before it reaches UMGameAgent, so channel 3 is sent as 23.
		UMGameAgent.pay(rmb, coin, convertPayType(channel));
	}

	@Override
	public void pay(double rmb, String item, int amount, double price,
			int channel) {
		UMGameAgent.pay(rmb, item, amount, price, convertPayType(channel));
	}

	@Override
	public void bonus(double coin, int channel) {
		UMGameAgent.bonus(coin, channel);
	}

	@Override
	public void bonus(String item, int amount, double price, int channel) {
		UMGameAgent.bonus(item, amount, price, channel);
	}

	@Override
	public void buy(String item, int amount, double price) {
		UMGameAgent.buy(item, amount, price);
	}

	@Override
	public void use(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}

	@Override
	public void event(Context mContext, String eventID, String value) {
		HashMap<String, String> param = new HashMap<String, String>();
		// The value is stored under the event id itself, so ("x", "5") becomes {x=5} before common
		// parameters are added.
		param.put(eventID, value);
		event(mContext, eventID, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void event(Context mContext, String eventID,
			HashMap<String, String> params) {
		// The result is a raw HashMap so that an Integer can later be stored among the String
		// values.
		HashMap res = StatsUtils.buildCommonParams(params);
		Logger2.log(StringTable.decode(new byte[]{}, 117),
				StringDecoder.decode(new byte[]{}, 117) + eventID + StringDecoder.decode(new byte[]{}, 27) + res);

		// For one specific event id, a present key causes a String value to be read, one entry
		// removed, and the value parsed and stored as an Integer. Each key is decoded separately.
		// If parsing throws, the exception is printed and the removal stays in place.
		if (TextUtils.equals(eventID,
				StringTable.decode(new byte[]{}, 167))) {
			if (res.containsKey(StringTable.decode(new byte[]{},
					107))) {
				try {
					String rawValue = (String) res
							.get(StringTable.decode(new byte[]{},
									202));
					res.remove(StringDecoder.decode(new byte[]{},
							92));
					res.put(StringDecoder.decode(new byte[]{},
							60),
							Integer.parseInt(rawValue));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		// An empty result is sent as null, so events with no parameters carry no attribute map.
		if (res.size() == 0) {
			MobclickAgent.onEventObject(mContext, eventID, null);
		} else {
			MobclickAgent.onEventObject(mContext, eventID, res);
		}

	}
	
	// Maps channel codes 1-29 to 21-49 and 100-149 to 50-99; anything else becomes 1.
	private static  int convertPayType(int payType){
		int ret = 1;
		if(payType >= 1 && payType <= 29){
			ret = payType + 20;
		} else if(payType >= 100 && payType < 150){
			ret = payType + 50 - 100;
		}
		// Worked values: 5 gives 25 and 120 gives 70, while 0 or 150 keep the default of 1. This
		// check keeps every result within 1 to 99.
		if(ret > 0 && ret < 100){
			return ret;
		}else{
			return 1;
		}
	}

}
