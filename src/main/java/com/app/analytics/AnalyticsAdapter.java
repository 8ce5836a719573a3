/*
 * Routes the app's analytics calls to the Umeng SDK: lifecycle callbacks, page tracking, custom
 * events and account events go to MobclickAgent, while level, payment, purchase and bonus calls go
 * to UMGameAgent. init must run before onResume, onPause and onDestroy do anything, since those
 * three return early until the inited flag is set; page, event and game calls are forwarded
 * without that check. Custom events all pass through the map-based event overload, which adds base
 * parameters, may turn one entry into an integer and then sends the map.
 */
package com.app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.device.DeviceInfoUtil;

import app.support.text.codec.decode.StringDecoder;
import app.support.text.codec.decode.StringDecoder2;
import app.framework.common.core.util.Logger2;
import app.quaviren.AndroidUtils;
import app.analytics.bridge.AnalyticsBase;
import app.analytics.umeng.UmengTracker;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends AnalyticsBase {
    private static final String TAG = null;

    /**
     * Set by init and never cleared; it gates only the activity lifecycle forwards.
     */
    private boolean inited = false;

    @Override
    public boolean init(Context context) {
        // Repeated calls do not re-run the tracker setup, and the method reports true on every
        // call.
        if (!inited) {
            UmengTracker.initAnalytics(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void onCreate(Activity activity) {


    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Pre-initialises the SDK with a manifest meta-data value and the channel name, without
        // waiting for init.
        UMConfigure.preInit(application, AndroidUtils.getMetaData(application, StringDecoder2.decode(new byte[]{}, 51)), DeviceInfoUtil.getChannelName());
    }

    /**
     * Returns a two-slot array of device id then MAC; with a null context, or if DeviceConfig
     * throws, the unfilled slots stay null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] result = new String[2];
        if (context != null) {
            try {
                result[0] = DeviceConfig.getDeviceIdForGeneral(context);
                result[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        //no implement

    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        // Forwarded to the SDK as a process-kill notice rather than as a per-activity event.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }


    //
    // Custom Events

    /**
     * Key-Value 事件
     */
    @Override
    public void event(Context context, String eventId) {
        // Sends a null map, so the base parameter builder supplies the whole payload.
        event(context, eventId, (HashMap<String, String>) null);
    }

    /**
     * Key-Value 事件
     */
    @Override
    public void event(Context context, String eventId, String event) {
        // The event id doubles as the single key, e.g. eventId "x" with event "y" sends {x=y} plus
        // base parameters.
        HashMap<String, String> value = new HashMap<>();
        value.put(eventId, event);

        event(context, eventId, value);
    }

    /**
     * 数字类型参数的通用的事件
     */
    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> extend, int value ) {

        MobclickAgent.onEventValue(context, eventId, extend, value);
    }


    /**
     * Key-Value 事件
     */
    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // Every key-value overload ends here, so base parameters are added to each custom event.
        HashMap extend = UmengTracker.buildBaseParams(map);

        Logger2.log(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 52) + eventId + StringDecoder.decode(new byte[]{}, 120) + extend);

        // For one specific event id, a string entry is swapped for an integer entry so the SDK
        // receives a number; a non-numeric value throws, is printed, and the event is still sent
        // with the map as it then stands.
        if (TextUtils.equals(eventId, StringDecoder2.decode(new byte[]{}, 55)) && extend.containsKey(StringDecoder.decode(new byte[]{}, 218))) {
            try {
                String value = (String) extend.get(StringDecoder.decode(new byte[]{}, 107));

                extend.remove(StringDecoder.decode(new byte[]{}, 143));
                extend.put(StringDecoder.decode(new byte[]{}, 49), Integer.parseInt(value));

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty map is sent as null rather than as an empty object.
        if (extend.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, extend);
        }
    }

    /**
     * 统计账号登录事件
     */
    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 统计账号登录事件
     */
    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    /**
     * 统计账号登出事件
     */
    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }


    //
    //  友盟游戏统计
    @Override
    public void startLevel(String levelId) {
        UMGameAgent.startLevel(levelId);
    }

    @Override
    public void finishLevel(String levelId, String levelName) {
        // levelName is not forwarded; only the id reaches the SDK.
        UMGameAgent.finishLevel(levelId);
    }

    @Override
    public void failLevel(String levelId, String levelName) {
        UMGameAgent.failLevel(levelId);
    }

    @Override
    public void pay(double cash, double coin, int source) {
        // The app's source code is mapped to an SDK pay type before sending.
        UMGameAgent.pay(cash, coin, convertPayType(source));
    }

    @Override
    public void pay(double cash, String item, int num, double price, int source) {
        UMGameAgent.pay(cash, item, num, price, convertPayType(source));
    }

    @Override
    public void buy(String item, int num, double price) {
        UMGameAgent.buy(item, num, price);
    }

    @Override
    public void use(String item, int num, double price) {
        UMGameAgent.use(item, num, price);
    }

    @Override
    public void bonus(double coin, int source) {
        // Unlike pay, bonus passes source through without mapping.
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String item, int num, double price, int source) {
        UMGameAgent.bonus(item, num, price, source);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    /**
     * 自定义类型的支付来源。实际对应的是UMGameAgent的支付类型，其值范围只考虑1-29和100-149
     */
    private static int convertPayType(int payType){
        // The default 1 covers every code outside the two accepted ranges, e.g. 0 or 150 gives 1.
        int result = 1;
        if(payType >= 1 && payType <= 29 ){
            // Codes 1 to 29 become 21 to 49, e.g. 5 gives 25.
            result = 20 + payType;
        }else if(payType >= 100 && payType < 150){
            // Codes 100 to 149 become 50 to 99, e.g. 120 gives 70.
            result = 50 + payType - 100;
        }

        // Keeps the result within 1 to 99 whichever branch produced it.
        if(result <= 0 || result >= 100){
            result = 1;
        }

        return result;
    }
}
