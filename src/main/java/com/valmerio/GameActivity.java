/*
 * Connects a Unity game to an SDK facade, AdBridge, from inside the game's activity. Calls from
 * Unity land on the many public methods, and most of them forward straight to
 * AdBridge.getInstance(), some deferred through MainHandler.post. Results come back as EventBus
 * events (CodedArgs, JsonRecord or a plain String), and MAIN-thread subscribers turn them into
 * UnityPlayer.UnitySendMessage calls. The activity registers on EventBus in onCreate and
 * unregisters in onDestroy, and forwards lifecycle, permission, configuration and key events to
 * ActivityLifecycleDelegate and AdBridge. It also keeps in-memory lists of successful pay results
 * that Unity can read and trim, and adds an invisible corner view whose rapid taps invoke a class
 * named by ReflectConfig.
 */
package com.valmerio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.f.social.SocialManager;
import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gamesdk.base.base.util.util.StringDecoder;
import gamesdk.base.base.util.util.TextDecoder;
import gamesdk.core.base.base.bridge.ReportSdk;
import gamesdk.core.base.base.config.ReflectConfig;
import gamesdk.core.base.util.common.ContentDecoder;
import gamesdk.core.base.util.common.Logger2;
import gamesdk.core.base.util.common.MainHandler;
import gamesdk.core.base.util.tools.DisplayUtil;
import gamesdk.core.base.util.ui.OverlayHolder;
import gamesdk.core.base.util.ui.layout.OverlayPanel;
import gamesdk.core.base.util.ui.layout.OverlayView;
import app.sdk.bridge.AdBridge;
import app.sdk.bridge.CodedArgs;
import app.sdk.bridge.ActivityLifecycleDelegate;
import app.sdk.bridge.JsonRecord;
import gamesdk.core.bridge.tools.AdData;

public class GameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Built in the field initializer with this activity, so it exists before onCreate runs.
     * getLifecycle() returns its Lifecycle, which makes this delegate the source of the activity's
     * LifecycleOwner events.
     */
    public ActivityLifecycleDelegate gameLifecycle = new ActivityLifecycleDelegate(this);

    /**
     * Time of the first tap in the current five-tap window used by the view from test(); 0 means
     * no window is open, so the next tap always starts a new one.
     */
    private long clickStartTime;
    /**
     * Number of taps counted in the current window; reset to 0 after a successful five-tap
     * sequence and to 1 when a tap falls outside the window.
     */
    private int clickTime;

    /**
     * Decoded once per instance and used as the log tag by most log calls in this class.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 220);

    /**
     * Indexes of successful payments, in arrival order. Only PayResultCallUnity adds to it and
     * only ClearPayList removes from it; nothing in this class saves or restores it when the
     * activity is recreated.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * One entry per successful payment, built as orderDes, a separator and payIndex;
     * ClearTradeIdList removes entries by substring match.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * One entry per successful payment, built as orderDes, payIndex and orderId joined by
     * separators; ClearTradeInfoList removes entries by substring match.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Set to AdBridge.getInstance() in init(), which onCreate calls. It stays null before that,
     * and onPause, onResume, onKeyDown, onKeyUp and isExistModule dereference it without a check.
     */
    public AdBridge gameManager;//游戏插件相关

    /**
     * Static, so Unity can call it without an activity instance; the reflection exceptions
     * AdBridge declares are passed on to the caller unchanged.
     */
    public static boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return AdBridge.getInstance().checkHasCutout();
    }

    /**
     * Static pass-through; the returned rect format is whatever AdBridge produces.
     */
    public static String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdBridge.getInstance().getScreenSafeRect();
    }

    /***************************sdk回调unity   start***************************/

    /**
     * //登陆回调
     */
    public void loginResultCallUnity(boolean loginResult) {
        // Picks one of two fixed decoded texts by the flag, so Unity receives one of two constant
        // strings rather than the boolean itself.
        String result;
        if (loginResult)
            result = StringDecoder.decode(new byte[]{}, 91);
        else
            result = TextDecoder.decode(new byte[]{}, 67);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 185), result);
    }

    /**
     * //获取用户信息回调
     */
    public void getUserInfoResultCallUnity(boolean getUserResult, String info) {
        // The same info text is sent in both cases; only the suffix appended to it tells Unity
        // whether the lookup succeeded.
        String data;
        if (getUserResult)
            data = info + TextDecoder.decode(new byte[]{}, 172);
        else
            data = info + TextDecoder.decode(new byte[]{}, 140);
        Logger2.i(TextDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 39) + data);
        // Reached from event() for both code 1 (getUserInfo) and code 2 (loginAndGetUserInfo), so
        // Unity cannot tell these two sources apart from this message.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 227), data);
    }


    /**
     * //游戏支付结果回调
     */
    public void PayResultCallUnity(String payResult, int payIndex, String orderId, String orderDes) {
        // Default payload, kept when payResult matches none of the three known texts; the orderDes
        // suffix is still appended below.
        String callbckStr = StringDecoder.decode(new byte[]{}, 4);
        // Only this success branch records the payment in the three lists. For example, payIndex
        // 3, orderId "A1" and orderDes "d" add 3 to payList, "d" plus separator plus "3" to
        // tradeList, and "d", "3" and "A1" joined by separators to tradeInfoList.
        if (payResult.equals(TextDecoder.decode(new byte[]{}, 87))) {
            // The int is boxed into an Integer here; ClearPayList later compares by value, so
            // boxing identity does not matter.
            payList.add(payIndex);
            tradeList.add(orderDes + TextDecoder.decode(new byte[]{}, 37) + payIndex);
            String pidText = orderDes + TextDecoder.decode(new byte[]{}, 97) + payIndex + TextDecoder.decode(new byte[]{}, 55) + orderId;
            tradeInfoList.add(pidText);
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 106) + orderDes + TextDecoder.decode(new byte[]{}, 1) + payIndex + TextDecoder.decode(new byte[]{}, 37) + orderId);
            // Every outcome builds the payload the same way, payIndex then an outcome-specific
            // separator then orderId, so Unity distinguishes success, the second and the third
            // result by that separator.
            callbckStr = payIndex + StringDecoder.decode(new byte[]{}, 237) + orderId;
        } else if (payResult.equals(StringDecoder.decode(new byte[]{}, 6))) {
            callbckStr = payIndex + StringDecoder.decode(new byte[]{}, 229) + orderId;
        } else if (payResult.equals(TextDecoder.decode(new byte[]{}, 39))) {
            callbckStr = payIndex + TextDecoder.decode(new byte[]{}, 137) + orderId;
        }
        // orderDes is appended for every outcome, including the unmatched default.
        String order = callbckStr + TextDecoder.decode(new byte[]{}, 95) + orderDes;
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 252) + order);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 90), TextDecoder.decode(new byte[]{}, 15), order);
    }


    /**
     * Level arrives as a String and is concatenated with "", so a null level is sent as the text
     * "null".
     */
    public void accountLevelUnity(String level) {
        Logger2.i(TAG, TextDecoder.decode(new byte[]{}, 66) + level);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 186), "" + level);
    }

    /**
     * The boolean is turned into "true" or "false" by string concatenation.
     */
    public void questionnaireUnity(boolean bool) {
        Logger2.i(TAG, TextDecoder.decode(new byte[]{}, 81) + bool);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 113), TextDecoder.decode(new byte[]{}, 155), "" + bool);
    }


    /**
     * 认证结果回调，返回给unity
     */
    public void authCertifyCallUnity(String data) {
        // Logs the raw data before any checks; data may be null here, and the empty branch below
        // handles that case.
        Logger2.i(TAG, data);
        if (!TextUtils.isEmpty(data)) {
            // Defaults used when keys are missing: state 1 and ret 0. For example, a JSON object
            // without the state key sends 1 and 0 even though parsing succeeded.
            int state = 1;
            int ret = 0;
            boolean parseFailed = false;
            // Two nested try blocks: the inner one turns JSON errors into the parseFailed path,
            // and the outer one catches anything else, such as a failure inside ContentDecoder,
            // tells Unity and rethrows it.
            try {
                try {
                    JSONObject jo = new JSONObject(data);
                    if (jo.has(StringDecoder.decode(new byte[]{}, 108))) {
                        // The state key is read only when present; a present key whose value is
                        // not an int throws JSONException and takes the parseFailed path.
                        state = jo.getInt(TextDecoder.decode(new byte[]{}, 200));
                        String content;
                        // The nested content is decoded and parsed only when state is 0, so any
                        // non-zero state skips straight to the final message with ret still 0.
                        if (state == 0 && jo.has(StringDecoder.decode(new byte[]{}, 117))) {
                            //字符串解码
                            content = ContentDecoder.decode(jo.getString(StringDecoder.decode(new byte[]{}, 227)));
                            // The decoded content must itself be a JSON object; otherwise
                            // JSONException sends Unity the parse-failure message.
                            JSONObject contentJo = new JSONObject(content);
                            if (contentJo.has(StringDecoder.decode(new byte[]{}, 66))) {
                                ret = contentJo.getInt(TextDecoder.decode(new byte[]{}, 68));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger2.i(TAG, TextDecoder.decode(new byte[]{}, 105));
                    // A flag rather than an early return, so the failure message is sent after the
                    // try blocks with the state value reached so far.
                    parseFailed = true;
                }
            } catch (Throwable e) {
                // 其他异常也先通知unity，再抛出
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 177),
                        StringDecoder.decode(new byte[]{}, 85),
                        state + StringDecoder.decode(new byte[]{}, 173) + data + TextDecoder.decode(new byte[]{}, 140) + "0");
                // Rethrown after Unity has been notified, so the caller still sees the original
                // exception.
                throw e;
            }
            // A failed parse reports a literal "0" in the ret position, with whatever state was
            // read before the failure; for example state 0 read and then broken content gives 0,
            // data and "0".
            if (parseFailed) {
                UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 22),
                        TextDecoder.decode(new byte[]{}, 253),
                        state + StringDecoder.decode(new byte[]{}, 251) + data + TextDecoder.decode(new byte[]{}, 2) + "0");
                return;
            }
            // Normal path: state, the original data and ret joined by separators. Unity gets the
            // raw data back rather than the decoded content.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 198),
                    TextDecoder.decode(new byte[]{}, 143),
                    state + TextDecoder.decode(new byte[]{}, 198) + data + StringDecoder.decode(new byte[]{}, 191) + ret);
        } else {
            // Null or empty data skips parsing and sends a fixed prefix and suffix around it; a
            // null data is concatenated as the text "null".
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 37),
                    TextDecoder.decode(new byte[]{}, 184) + data + StringDecoder.decode(new byte[]{}, 2));
        }
    }


    /**
     * 未发货订单结果回调
     */
    public void unshippedCallUnity(String result, String outTradeNo) {
        Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 252) + result + TextDecoder.decode(new byte[]{}, 116) + outTradeNo);
        // Both values are wrapped in fixed decoded texts; a null result or outTradeNo is sent as
        // "null".
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 90), TextDecoder.decode(new byte[]{}, 44),
                TextDecoder.decode(new byte[]{}, 49) + result + TextDecoder.decode(new byte[]{}, 18) + outTradeNo);
    }


    /**
     * 冷启动调用结果回调
     */
    public void coolSplashCallUnity(String result, String errMsg) {
        Logger2.i(TAG, TextDecoder.decode(new byte[]{}, 205) + result + TextDecoder.decode(new byte[]{}, 61) + errMsg);
        // result and errMsg joined by a single separator, with errMsg sent even when empty.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 213), TextDecoder.decode(new byte[]{}, 170),
                result + StringDecoder.decode(new byte[]{}, 20) + errMsg);
    }

    /**
     * Removes only the first entry equal to payIndex and stops, so duplicates from repeated
     * success callbacks need one call each. payList.get(i) is unboxed before ==, so values are
     * compared, and remove(i) with an int removes by position, not by value.
     */
    public void ClearPayList(int payIndex) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i) == payIndex) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matches with contains, so any entry holding orderId as a substring counts; the first such
     * entry is removed and the loop stops. For example, an argument "7" would match an entry
     * ending in "17".
     */
    public void ClearTradeIdList(String orderId) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(orderId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same first-substring-match rule as ClearTradeIdList, applied to tradeInfoList; since those
     * entries end with the orderId, a full orderId usually identifies one entry.
     */
    public void ClearTradeInfoList(String orderId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(orderId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies into a new int array in list order; an empty list gives a zero-length array. Changing
     * the array does not change payList.
     */
    public int[] GetPayList() {
        int[] temp = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            temp[i] = payList.get(i);
        }

        return temp;
    }

    /**
     * Logs each entry while copying it; the returned array is separate from tradeList.
     */
    public String[] GetLostTradeIdList() {
        String[] temp = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Log.e(TAG, TextDecoder.decode(new byte[]{}, 235) + tradeList.get(i));
            temp[i] = tradeList.get(i);
        }

        return temp;
    }

    /**
     * Plain ordered copy of tradeInfoList; zero-length when nothing is stored.
     */
    public String[] GetLostTradeInfoList() {
        String[] temp = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            temp[i] = tradeInfoList.get(i);
        }

        return temp;
    }


    /**
     * 权限申请结果回调
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int ret) {
        // Any failure, including a malformed item or grantResults shorter than permissions, is
        // caught and only printed, so Unity then receives nothing for this request.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray permissionItems = new JSONArray();
            // Builds each entry as JSON text by concatenating fixed pieces around the permission
            // name and its grant value, then parses it back. grantResults must be at least as long
            // as permissions.
            for (int i = 0; i < permissions.length; i++) {
                String item = TextDecoder.decode(new byte[]{}, 67) + permissions[i]
                        + StringDecoder.decode(new byte[]{}, 194) + grantResults[i]
                        + StringDecoder.decode(new byte[]{}, 87);
                // Parsing the concatenated text means a permission name containing characters that
                // break the JSON text throws, and the catch below ends the whole call.
                permissionItems.put(new JSONObject(item));
            }

            jsonObject.put(StringDecoder.decode(new byte[]{}, 2), requestCode);
            // ret is the outcome chosen in onRequestPermissionsResult: 0 all granted, 1 denied
            // with no rationale to show, 2 denied with rationale, 3 request code other than 1.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 108), ret);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 2), permissionItems);

            Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 221) + jsonObject.toString());
            //请以json格式进行数据传递
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 205), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 广告点击回调
     */
    public void AdClickedCall(String id) {
        // Passes the ad id through unchanged.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 53), TextDecoder.decode(new byte[]{}, 207), id);
    }


    //********************************************************************
    public void AdResultCall(boolean result, JsonRecord json) {
        // The format string is decoded at run time and must accept all eight arguments in this
        // order: id, result, level, value, label, path, hint and enabled. A mismatch throws while
        // formatting.
        String text = String.format(StringDecoder.decode(new byte[]{}, 83), json.getId(), result, json.getLevel(), json.getValue(), json.getLabel(),
                json.getPath(), json.getHint(), json.getEnabled());
        // Two messages per result: first the formatted summary, then the full record's toString(),
        // each to its own target and method.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 91), TextDecoder.decode(new byte[]{}, 5), text);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 122), json.toString());
    }

    public void msgAdResultCall(String retCode) {
        // The retCode is logged at error level before it is forwarded unchanged.
        Log.e(TextDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 121) + retCode);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 104), retCode);
    }


    /**
     * 打开微信客服结果回调
     */
    public void openWxCustomerResultCallUnity(String result, String errMsg) {
        // result, separator and errMsg built in one StringBuilder so the logged text and the sent
        // text are the same.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(result);
        strBuilder.append(StringDecoder.decode(new byte[]{}, 83));
        strBuilder.append(errMsg);
        Logger2.e(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 88) + strBuilder.toString());
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 39), strBuilder.toString());
    }

    /**
     * 游戏上传报表结果回报
     */
    public void reportUserDataCallUnity(String result, int errMsg, String description) {
        Logger2.i(TAG, description);
        // Maps the numeric code to one of two texts: 0 picks the first and any other value,
        // negative included, picks the second.
        String errCode = "";
        if (errMsg == 0)
            errCode = TextDecoder.decode(new byte[]{}, 96);
        else
            errCode = StringDecoder.decode(new byte[]{}, 208);
        // Joined with a literal '#', for example result "ok", code 0 and description "d" give
        // "ok#" plus the first text plus "#d". A '#' inside result or description would make the
        // split on the Unity side ambiguous.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 33), TextDecoder.decode(new byte[]{}, 131), result + "#" + errCode + "#" + description);
    }

    /**
     * 兑换码结果，返回给unity
     */
    public void requestCDKeyCallUnity(String ret, String code, String data) {
        // ret, code and data joined by two separators in that order.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 197), TextDecoder.decode(new byte[]{}, 244),
                ret + StringDecoder.decode(new byte[]{}, 140) + code + StringDecoder.decode(new byte[]{}, 188) + data);
    }

    public void requestCashInfoCallUnity(int state, int result, String json) {
        // Unlike the other state callbacks, the JSON comes first here, followed by state and
        // result.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 85), TextDecoder.decode(new byte[]{}, 1),
                json + StringDecoder.decode(new byte[]{}, 219) + state + StringDecoder.decode(new byte[]{}, 165) + result);
    }

    /**
     * 获取游戏参数，返回给unity
     */
    public void requestGameParamCallUnity(String retCode, int otherFplay) {
        // Only otherFplay reaches Unity; retCode is received but not sent.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 168), "" + otherFplay);
    }

    /**
     * 发送游戏战况信息
     */
    public void requestPvpInfoCallUnity(int state, String lz, String kp) {
        // state, lz and kp joined by separators.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 143),
                state + StringDecoder.decode(new byte[]{}, 105) + lz + TextDecoder.decode(new byte[]{}, 174) + kp);
    }

    /**
     * 红包群游戏信息
     */
    public void requestHbGroupInfoCallUnity(int state, String result, String json) {
        // state, result and json joined by separators in that order.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 103), TextDecoder.decode(new byte[]{}, 157),
                state + StringDecoder.decode(new byte[]{}, 129) + result + StringDecoder.decode(new byte[]{}, 106) + json);
    }

    /**
     * 获取游戏积分数据
     */
    public void requestIntegralDataCallUnity(String result, String json) {
        // result then json behind one separator.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 243),
                result + TextDecoder.decode(new byte[]{}, 216) + json);
    }

    /**
     * 邀请拉新
     */
    public void requestInviteInfoCallUnity(int state, String result, String json) {
        // Same state, result and json order as the red-packet group callback, with its own
        // separators.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 47), TextDecoder.decode(new byte[]{}, 148),
                state + StringDecoder.decode(new byte[]{}, 155) + result + TextDecoder.decode(new byte[]{}, 208) + json);
    }

    /**
     * 提现信息
     */
    public void requestNetCashInfoCallUnity(int state, String result, String json) {
        // state, result and json in the same order as the invite callback.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 107), TextDecoder.decode(new byte[]{}, 95),
                state + StringDecoder.decode(new byte[]{}, 5) + result + StringDecoder.decode(new byte[]{}, 212) + json);
    }

    /**
     * 获取当前场景名
     */
    public void requestGetSceneNameCallUnity() {
        // Sends an empty payload; only the target object and method name carry meaning.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 73), TextDecoder.decode(new byte[]{}, 145), "");
    }

    /**
     * 获取节点信息
     */
    public void requestGetNodeInfoCallUnity() {
        Logger2.d(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 123));
        // Same empty-payload pattern as the scene-name request, with a debug log first.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 30), TextDecoder.decode(new byte[]{}, 225), "");
    }


    /**
     * 推送信息结果，返回给unity
     */
    public void requestPushInfoCallUnity(boolean ret) {
        String data;
        // Sends one of two fixed texts chosen by the flag rather than the boolean itself.
        if (ret)
            data = TextDecoder.decode(new byte[]{}, 189);
        else
            data = TextDecoder.decode(new byte[]{}, 17);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 186), TextDecoder.decode(new byte[]{}, 72), data);
    }

    /**
     * 日常答题结果回调
     */
    public void requestQuestionCallUnity(String ret, String data) {
        // ret then data behind one separator.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 221), TextDecoder.decode(new byte[]{}, 94),
                ret + TextDecoder.decode(new byte[]{}, 215) + data);
    }

    /**
     * 问卷结果回调
     */
    public void requestSurveyCallUnity(String ret, String data) {
        // Same ret-then-data layout as the daily-question callback.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 151),
                ret + StringDecoder.decode(new byte[]{}, 103) + data);
    }

    /**
     * apk更新结果回调
     */
    public void requestApkUpdateCallUnity(String result) {
        // Forwards the result text unchanged.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 37), result);
    }

    /***************************sdk回调unity  end***************************/


    public void TJPay(String money, String virtual_currency, int valuePair) {
        // Both amounts are parsed with Double.parseDouble, so a null string throws
        // NullPointerException and non-numeric text throws NumberFormatException back to the
        // caller.
        AdBridge.getInstance().TJPay(Double.parseDouble(money), Double.parseDouble(virtual_currency), valuePair);
    }

    /**
     * Numeric overload, for callers that already hold doubles; no parsing happens.
     */
    public void TJPay(double money, double virtualCurrency, int valuePair) {
        AdBridge.getInstance().TJPay(money, virtualCurrency, valuePair);
    }


    public void TJPayAndBuy(String money, String orderId, int goodsId, String goodsUnitPrice, int goodsAmount) {
        // money and goodsUnitPrice are parsed as doubles, with the same exceptions as TJPay;
        // orderId, goodsId and goodsAmount pass through.
        AdBridge.getInstance().TJPayAndBuy(Double.parseDouble(money), orderId, goodsId, Double.parseDouble(goodsUnitPrice), goodsAmount);
    }

    public void TJPayAndBuy(double money, String orderId, int goodsId, double goodsUnitPrice, int goodsAmount) {
        AdBridge.getInstance().TJPayAndBuy(money, orderId, goodsId, goodsUnitPrice, goodsAmount);
    }

    /**
     * Fills in the pay type from AdBridge's default, so this report always carries the default
     * type whatever method the payment used.
     */
    public void TJPayCharge(String orderId, int price, int result) {
        AdBridge.getInstance().reportPayResult(orderId, AdBridge.getInstance().getDefaultPayType(), price, result);
    }

    public void TJChargeResult(String data) {
        AdBridge.getInstance().TJChargeResult(data);
    }

    public void TJUse(String goodsName, int goodsAmount, double goodsUnitPrice) {
        AdBridge.getInstance().use(goodsName, goodsAmount, goodsUnitPrice);
    }


    public void TJBonus(String goodsName, int goodsAmount, double goodsVirtualPrice, int likedEvent) {
        AdBridge.getInstance().bonus(goodsName, goodsAmount, goodsVirtualPrice, likedEvent);
    }

    public void TJBonus(double virtualCurrency, int likedEvent) {
        AdBridge.getInstance().bonus(virtualCurrency, likedEvent);
    }


    public void TJBuy(String goodsName, int goodsAmount, double goodsVirtualPrice) {
        AdBridge.getInstance().buy(goodsName, goodsAmount, goodsVirtualPrice);
    }

    public void TJProfileSignIn(String userId, String username) {
        AdBridge.getInstance().profileSignIn(userId, username);
    }

    public void TJProfileSignOff() {
        AdBridge.getInstance().profileSignOff();
    }

    public void TJCustomEvent(String eventName, HashMap<String, String> evenParam) {
        AdBridge.getInstance().TJCustomEvent(eventName, evenParam);
    }

    public void TJCustomEvent(String eventName) {
        AdBridge.getInstance().TJCustomEvent(eventName);
    }

    public void TJCustomEvent(String eventName, String eventValue) {
        AdBridge.getInstance().TJCustomEvent(eventName, eventValue);
    }

    public void TJEventValue(String eventName, HashMap<String, String> evenParam, int value) {
        AdBridge.getInstance().TJEventValue(eventName, evenParam, value);
    }

    /**
     * 参数为json字符串，value为-1时按自定义事件上报
     */
    public void TJEventValue(String eventName, String evenParam, int value) {
        // Any JSON or SDK failure is caught and printed, so the event is then not reported at all.
        try {
            // Null or empty evenParam skips everything, even the event name alone is not reported.
            if (!TextUtils.isEmpty(evenParam)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject jo = new JSONObject(evenParam);
                Iterator<String> iterator = jo.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    // Every key in the JSON is read with getString, so each value is sent as text.
                    String keyValue = jo.getString(key);
                    // Entries with an empty key are left out of the map.
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, keyValue);
                    }
                }
                // -1 is the marker for a custom event: the map is sent without a value. Any other
                // number, 0 included, goes to TJEventValue with that value.
                if (value == -1) {
                    AdBridge.getInstance().TJCustomEvent(eventName, map);
                } else {
                    AdBridge.getInstance().TJEventValue(eventName, map, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //*********************************************************************


    /**
     * 事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CodedArgs event) {
        // Runs on the main thread because of ThreadMode.MAIN. Each case casts args by position, so
        // a poster must supply the right types in the right order: a wrong type throws
        // ClassCastException and a null in an int or boolean slot throws NullPointerException on
        // unboxing.
        if (event != null) {
            Object[] args = event.getArgs();
            switch (event.getCode()) {
                // Posted by login() below with only the boolean result.
                case 0:
                    loginResultCallUnity((boolean) args[0]);
                    break;
                // Codes 1 and 2, from getUserInfo and loginAndGetUserInfo, both end in the same
                // Unity message.
                case 1:
                case 2:
                    getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                    break;
                case 3:
                    requestPushInfoCallUnity((boolean) args[0]);
                    break;
                case 4:
                    requestGameParamCallUnity((String) args[0], (int) args[1]);
                    break;
                case 5:
                    requestCashInfoCallUnity((int) args[0], (int) args[1], (String) args[2]);
                    break;
                case 6:
                    requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                    break;
                case 7:
                    requestNetCashInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                    break;
                case 8:
                    requestInviteInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                    break;
                case 9:
                    requestGetSceneNameCallUnity();
                    break;
                case 11:
                    PayResultCallUnity((String) args[0], (int) args[1], (String) args[2], (String) args[3]);
                    break;
                case 12:
                    requestHbGroupInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                    break;
                case 13:
                    requestQuestionCallUnity((String) args[0], (String) args[1]);
                    break;
                case 14:
                    requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                    break;
                case 15:
                    requestPvpInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                    break;
                case 16:
                    requestSurveyCallUnity((String) args[0], (String) args[1]);
                    break;
                case 17:
                    requestApkUpdateCallUnity((String) args[0]);
                    break;
                case 18:
                    requestGetNodeInfoCallUnity();
                    break;
                // Codes not listed here, for example 10 and 19, fall to default and are dropped.
                case 20:
                    onAdStart((boolean) args[0], (String) args[1]);
                    break;
                case 21:
                    msgAdResultCall((String) args[0]);
                    break;
                // Posted by openWxCustomer's callback after it has pulled two fields out of the
                // SDK's JSON reply.
                case 22:
                    openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                    break;
                case 23:
                    reportUserDataCallUnity((String) args[0], (int) args[1], (String) args[2]);
                    break;
                case 24:
                    authCertifyCallUnity((String) args[0]);
                    break;
                case 25:
                    coolSplashCallUnity((String) args[0], (String) args[1]);
                    break;
                case 26:
                    unshippedCallUnity((String) args[0], (String) args[1]);
                    break;
                case 27:
                    questionnaireUnity((boolean) args[0]);
                    break;
                case 28:
                    accountLevelUnity((String) args[0]);
                    break;
                default:
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(JsonRecord record) {
        // A record is handled only for order 0 (click) and order 3 (result); every other order is
        // logged and then ignored.
        if (record != null) {
            String id = record.getId();
            String msg = record.getType();
            int ret = record.getKind();
            Logger2.d(StringDecoder.decode(new byte[]{}, 183), TextDecoder.decode(new byte[]{}, 56) + record.getOrder() + TextDecoder.decode(new byte[]{}, 84) + id);
            if (record.getOrder() == 0) {
                AdClickedCall(id);
            } else if (record.getOrder() == 3 && !msg.equals(TextDecoder.decode(new byte[]{}, 45))) {
                Logger2.d(TextDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 107) + ret);
                // kind 0 means success; any other value, negative included, is reported as a
                // failure with the same record.
                if (ret == 0) {
                    AdResultCall(true, record);
                } else {
                    AdResultCall(false, record);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String message) {
        // Checks run in order and only the first matching substring is handled. split takes a
        // regular expression and element [1] is used, so the message must contain the split
        // delimiter with text after it; otherwise ArrayIndexOutOfBoundsException is thrown on the
        // main thread.
        if (!TextUtils.isEmpty(message) && message.contains(TextDecoder.decode(new byte[]{}, 6))) {
            // The split delimiter is a different decoded text from the one tested by contains, so
            // a message can pass the test and still fail the split.
            String result = message.split(TextDecoder.decode(new byte[]{}, 216))[1];
            UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 53), result);
        } else if (!TextUtils.isEmpty(message) && message.contains(TextDecoder.decode(new byte[]{}, 200))) {
            // Only the text between the first and second delimiter is used; anything after a
            // second delimiter is dropped.
            String result = message.split(TextDecoder.decode(new byte[]{}, 222))[1];
            UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 19), TextDecoder.decode(new byte[]{}, 28),
                    StringDecoder.decode(new byte[]{}, 59) + result);
        } else if (!TextUtils.isEmpty(message) && message.contains(TextDecoder.decode(new byte[]{}, 83))) {
            String result = message.split(StringDecoder.decode(new byte[]{}, 142))[1];
            UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 31),
                    TextDecoder.decode(new byte[]{}, 245) + result);
        }
    }


    public void onAdStart(boolean kind, String video) {
        // Boolean.toString gives "true" or "false", joined to the video text by a separator.
        String result = Boolean.toString(kind) + StringDecoder.decode(new byte[]{}, 94) + video;
        Log.e(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 54) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 33), TextDecoder.decode(new byte[]{}, 93), result);
    }


    /******************************************************************************************************************************/


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The default handling runs first, then the delegate sees the same result.
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Does not call super, so the default back behavior does not run; Back is passed to the
     * delegate as a user-leave hint instead.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // SocialManager is told first, then the two static overlays, each only when its holder
        // field is non-null.
        SocialManager.getInstance().activityOnConfigurationChanged(this, newConfig);
        OverlayView overlayView = OverlayHolder.overlayView;
        if (overlayView != null) {
            overlayView.onConfigurationChanged();
        }
        OverlayPanel overlayPanel = OverlayHolder.overlayPanel;
        if (overlayPanel != null) {
            overlayPanel.onConfigurationChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so the Unity player starts with it.
        // Any failure while reading it is swallowed and the manifest orientation stays.
        try {
            setRequestedOrientation(ReportSdk.getInstance().getOrientation());
        } catch (Exception e) {
        }
        // Resets the tap detector so a fresh instance starts with no open window.
        clickStartTime = 0;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so the event subscribers can reach a built activity.
        // init() then sets gameManager before anything else in this class uses it.
        EventBus.getDefault().register(this);
        init();
        // Adds the invisible tap area; it must run after super.onCreate because addContentView
        // needs the window content set up.
        test();
        gameLifecycle.onCreate(savedInstanceState, this);
        try {
            // Both flags are read from ReportSdk inside one try; an exception while reading the
            // first skips the second silently.
            if (ReportSdk.getInstance().isHideUpdate()) {//关闭更新版本弹窗
                hideUpdateWin();
            }

            boolean forceUpdate = ReportSdk.getInstance().isForceUpdate();//是否开启强制更新版本
            // Only true is pushed to AdBridge; false leaves whatever AdBridge already had.
            if (forceUpdate) {
                AdBridge.getInstance().setForceUpdate(forceUpdate);
            }
        } catch (Exception e) {
        }


        AdBridge.getInstance().setExitCallBack(new AdBridge.ExitCallback() {//退出游戏回调
            @Override
            public void onExit() {
                Logger2.d(TAG, TextDecoder.decode(new byte[]{}, 166));
                // mUnityPlayer is the player field inherited from UnityPlayerActivity; destroying
                // it ends the Unity side when the SDK reports an exit.
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to this destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * 初始化游戏sdk
     */
    public void init() {
        // AdData is refreshed with this activity before the bridge gets its context.
        AdData.getInstance().refresh(this);
        gameManager = AdBridge.getInstance();
        gameManager.initContext(this);
        // Goes through this class's getLifecycle(), so gameManager observes the delegate's
        // Lifecycle rather than a default one.
        this.getLifecycle().addObserver(gameManager);
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called here, so getIntent() keeps returning the intent the activity
        // started with.
        gameLifecycle.onNewIntent(this, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Key handling is turned off on every pause, so onKeyDown and onKeyUp return false until
        // onResume turns it back on.
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any request code other than 1 reports ret 3 at once and returns without calling super.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // On versions before M nothing is sent to Unity for code 1, but super is still called.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < permissions.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED; one denied entry is enough to set the
                // flag.
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            if (!hasPermissionDismiss) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else {
                // Only the first permission decides between 1 and 2.
                // shouldShowRequestPermissionRationale returns false after a denial with the
                // "don't ask again" choice, which gives ret 1.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                } else {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores key handling to the state gameManager keeps, passing 600 where onPause passes
        // 0.
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        // Calls the focus handler directly, so every resume asks the delegate to show an
        // interstitial, on top of the system's own focus callbacks.
        onWindowFocusChanged(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super leaves the key unhandled by this activity while
        // keys are disabled.
        if (!gameManager.getKeyEnable())
            return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same rule as onKeyDown, so a key-up is also dropped while keys are disabled.
        if (!gameManager.getKeyEnable())
            return false;
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The current focus flag is passed on, including false when focus is lost.
        gameLifecycle.showInterstitialAd(hasFocus);
        Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 225));
    }


    //************************公共接口*************************************************************************

    public int getNetState() {return AdBridge.getInstance().getNetState();}


    /**
     * Each orderPay overload queues its call through MainHandler instead of running it inline, so
     * it returns before the payment starts and the SDK call runs when that handler processes it.
     */
    public void orderPay(int index) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(index);
            }
        });
    }

    public void orderPay(int index, int payType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(index, payType);
            }
        });
    }

    public void orderPay(int index, String extra) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(index, extra);
            }
        });
    }

    public void orderPay(int index, int payType, String extra) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(index, payType, extra);
            }
        });
    }

    /**
     * sdkType chooses the SDK-side variant; the values are defined by AdBridge.
     */
    public void orderPay(int index, int payType, int sdkType, String extra) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(index, payType, sdkType, extra);
            }
        });
    }

    /**
     * The full overload passes price, item text, pay type, order id and user data through in the
     * same order.
     */
    public void orderPay(int index, int price, String itemName, String itemDesc, int payType,
            String orderId, String userData, String extra) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(index, price, itemName, itemDesc, payType, orderId, userData, extra);
            }
        });
    }

    public void orderPay(int index, int price, String itemName, String itemDesc, int payType,
            String orderId, String userData, String extra, String extraInfo) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(index, price, itemName, itemDesc, payType, orderId, userData, extra, extraInfo);
            }
        });
    }

    /**
     * Payment described by one string; its format is whatever AdBridge.orderPay(String) expects.
     */
    public void orderPay(String itemData) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(itemData);
            }
        });
    }

    public void orderPay(HashMap<String, String> itemData) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(itemData);
            }
        });
    }

    public void orderPay(int payId, HashMap<String, String> data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPay(payId, data);
            }
        });
    }

    /**
     * Same arguments as the four-argument orderPay overload but a separate AdBridge entry point.
     */
    public void orderPayWithType(int index, int payType, int sdkType, String extra) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().orderPayWithType(index, payType, sdkType, extra);
            }
        });
    }

    public boolean isPayReady() {return AdBridge.getInstance().isPayReady();}

    /**
     * Deferred like the payment calls; all five values are captured when this method is called.
     */
    public void sumbitRankData(final String key, final int id, final int score, final int rank, final int level) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().sumbitRankData(key, id, score, rank, level);
            }
        });
    }

    /**
     * Deferred call; delayTime and where pass through unchanged.
     */
    public void notifyNotification(final int id, final String msg, final long delayTime, final int where, final HashMap<String, String> data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().notifyNotification(id, msg, delayTime, where, data);
            }
        });
    }

    public boolean openNotificationSettings() {return AdBridge.getInstance().openNotificationSettings();}

    public int getCurBatteryLev() {return AdBridge.getInstance().getCurBatteryLev();}

    public int getMusicVolume() {return AdBridge.getInstance().getMusicVolume();}

    public long getElapsedRealtime() {return AdBridge.getInstance().getElapsedRealtime();}

    public void setSceneName(String name) {
        AdBridge.getInstance().setSceneName(name);
    }

    public void setGameName(String name) {
        AdBridge.getInstance().setGameName(name);
    }

    public String getLaunchOption() {return AdBridge.getInstance().getLaunchOption();}

    public String getAppid() {return AdBridge.getInstance().getAppid();}

    public String getAppKey() {return AdBridge.getInstance().getAppKey();}

    public String getAppName() {return AdBridge.getInstance().getAppName();}

    public String getPrjid() {return AdBridge.getInstance().getPrjid();}

    public String getSignature() {return AdBridge.getInstance().getSignature();}

    public String getPkgName() {return AdBridge.getInstance().getPkgName();}

    /**
     * Looks up a value by key in AdBridge; what comes back for an unknown key is defined there.
     */
    public String getNativeData(String key) {return AdBridge.getInstance().getNativeData(key);}

    public String getBuyUserId() {return AdBridge.getInstance().getBuyUserId();}

    public String getBuyChannel() {return AdBridge.getInstance().getBuyChannel();}

    public int getDefaultPayType() {return AdBridge.getInstance().getDefaultPayType();}

    public void setDebug(boolean debug) {AdBridge.getInstance().setDebug(debug);}

    public void setLogFlag(boolean enable) {AdBridge.getInstance().setLogFlag(enable);}

    public void setPayWxFirst() {AdBridge.getInstance().setPayWxFirst();}

    public void setPayZfbFirst() {AdBridge.getInstance().setPayZfbFirst();}

    public void gameHolidays() {AdBridge.getInstance().gameHolidays();}

    public String getChannel() {return AdBridge.getInstance().getChannel();}

    public String getVerName() {return AdBridge.getInstance().getVerName();}

    public void getChatList() {
        AdBridge.getInstance().getChatList();
    }

    /**
     * Pass-through permission check; requests made through requestPermissions below come back via
     * onRequestPermissionsResult.
     */
    public boolean grantedPermission(String permission) {return AdBridge.getInstance().grantedPermission(permission);}

    public void requestPermissions(String permission) {AdBridge.getInstance().requestPermissions(permission);}

    public String getImei() {return AdBridge.getInstance().getImei();}

    public String getImsi() {return AdBridge.getInstance().getImsi();}

    public String getLsn() {return AdBridge.getInstance().getLsn();}

    public String getDnid() {return AdBridge.getInstance().getDnid();}

    public String getWifiSSID() {return AdBridge.getInstance().getWifiSSID();}

    public String getIp() {return AdBridge.getInstance().getIp();}

    public String getUuid() {return AdBridge.getInstance().getUuid();}

    public String getAndroidId() {return AdBridge.getInstance().getAndroidId();}

    public String getOaid() {return AdBridge.getInstance().getOaid();}

    public String getCity() {return AdBridge.getInstance().getCity();}

    public void exposure(String ad, String state) {
        AdBridge.getInstance().exposure(ad, state);
    }

    public boolean identityCardVerification(String value) {
        return AdBridge.getInstance().identityCardVerification(value);
    }

    public void certification(String name, String idCard) {AdBridge.getInstance().certification(name, idCard);}

    public void initGameConfig(int mark) {AdBridge.getInstance().initGameConfig(mark);}

    /**
     * Level start, finish and fail are all deferred through MainHandler, so they run in the order
     * they were queued.
     */
    public void startLevel(final String id) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().startLevel(id);
            }
        });
    }

    public void finishLevel(final String id, final String back) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().finishLevel(id, back);
            }
        });
    }

    public void failLevel(final String id, final String back) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().failLevel(id, back);
            }
        });
    }

    public String getAssetsFileData(String fileName) {return AdBridge.getInstance().getAssetsFileData(fileName);}

    public void openSurveyH5(String javaObj) {AdBridge.getInstance().openSurveyH5(javaObj);}

    public int getSurveyResState() {return AdBridge.getInstance().getSurveyResState();}

    /**
     * Page start and end are deferred the same way, so a quick start-then-end pair keeps its
     * order.
     */
    public void onPageStart(final String event) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().onPageStart(event);
            }
        });
    }

    public void onPageEnd(final String event) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().onPageEnd(event);
            }
        });
    }

    public void wordFilterUpdate() {AdBridge.getInstance().wordFilterUpdate();}

    public String wordFilter(String str) {return AdBridge.getInstance().wordFilter(str);}

    public String getUpdateInfo() {return AdBridge.getInstance().getUpdateInfo();}

    public void hideUpdateWin() {AdBridge.getInstance().hideUpdateWin();}

    public int getIsHarmonyOs() {return AdBridge.getInstance().getIsHarmonyOs();}

    public void setHideAdFlag(int mark) {AdBridge.getInstance().setHideAdFlag(mark);}

    public int getHideAdFlag() {return AdBridge.getInstance().getHideAdFlag();}

    public void shockPhone() {AdBridge.getInstance().shockPhone();}

    public void shockPhoneTime(long time) {AdBridge.getInstance().shockPhoneTime(time);}

    public void getReportUserData() {AdBridge.getInstance().getReportUserData();}

    public void reportUserData(String data) {AdBridge.getInstance().reportUserData(data);}

    public void reportUserGameInfo(String dataType, String moneyNum, int goldNum, String roleId, String lev, String name, int server, int zyId, String attach) {AdBridge.getInstance().reportUserGameInfo(dataType, moneyNum, goldNum, roleId, lev, name, server, zyId, attach);}

    public void getMailConfig(String moneyNum) {AdBridge.getInstance().getMailConfig(moneyNum);}

    public void getBlackConfig(String moneyNum) {AdBridge.getInstance().getBlackConfig(moneyNum);}

    public void getGameNoticeConfig() {AdBridge.getInstance().getGameNoticeConfig();}

    public void getLoginNoticeConfig() {AdBridge.getInstance().getLoginNoticeConfig();}

    public void updateOrderState(String moneyNum) {AdBridge.getInstance().updateOrderState(moneyNum);}

    public void updateOrderStateV3(String moneyNum) {AdBridge.getInstance().updateOrderStateV3(moneyNum);}

    public void getOrderData(String moneyNum) {AdBridge.getInstance().getOrderData(moneyNum);}

    public void getOrderDataV3(String moneyNum) {AdBridge.getInstance().getOrderDataV3(moneyNum);}

    public void getProdouctData() {AdBridge.getInstance().getProdouctData();}

    public void getProdouctDataV3() {AdBridge.getInstance().getProdouctDataV3();}

    public void reportIntegral(String jsonData) {AdBridge.getInstance().reportIntegral(jsonData);}

    public void getLostOrderData() {AdBridge.getInstance().getLostOrderData();}

    public void getLostOrderDataV3() {AdBridge.getInstance().getLostOrderDataV3();}

    public void getUnshippedOrderListInThread() {AdBridge.getInstance().getUnshippedOrderListInThread();}

    public String getUnshippedOrderList() {return AdBridge.getInstance().getUnshippedOrderList();}

    /**
     * Returns whatever AdBridge reports for the given pay index; nothing in payList is removed
     * here.
     */
    public String consumePayOrder(String payIndex) {return AdBridge.getInstance().consumePayOrder(payIndex);}

    public void replenishmentPayOrder() {AdBridge.getInstance().replenishmentPayOrder();}

    public void checkOrderId(String orderId) {AdBridge.getInstance().checkOrderId(orderId);}

    public void showPayFailDialog() {AdBridge.getInstance().showPayFailDialog();}

    /**
     * Account closing is deferred through MainHandler like the other calls that open screens.
     */
    public void closeAccount() {MainHandler.post(new Runnable() {
        @Override
        public void run() {
            AdBridge.getInstance().closeAccount();
        }
    });}

    public void share(HashMap<String, String> data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().share(data);
            }
        });
    }

    /**
     * 参数为json字符串，转换为键值对后分享
     */
    public void share(String json) {
        // Any JSONException, including non-object input, is printed and nothing is shared.
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> iterator = jo.keys();
            HashMap<String, String> data = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value is read with getString, so each value is sent as text.
                data.put(key, jo.getString(key));
            }
            // The map is fully built before posting, so the deferred call sees every key.
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdBridge.getInstance().share(data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isMoreGameBtn() {return AdBridge.getInstance().isMoreGameBtn();}

    public void openRank() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openRank();
            }
        });
    }

    /**
     * This overload calls openYsAd without maxLength; the six-argument overload below passes it to
     * openYsAdLimitSize.
     */
    public void openYsAd(String video, int num, int maxLength, int kind, int extra) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openYsAd(video, num, kind, extra);
            }
        });
    }

    /**
     * Adds limitMaxSize and routes to a different AdBridge method than the five-argument overload.
     */
    public void openYsAd(String video, int num, int maxLength, int kind, int limitMaxSize, int extra) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openYsAdLimitSize(video, num, maxLength, kind, limitMaxSize, extra);
            }
        });
    }

    public void showMsgAD(String adscene, String data) {AdBridge.getInstance().showMsgAD(adscene, data);}

    public void closeMSGAD(String adscene) {AdBridge.getInstance().closeMSGAD(adscene);}

    public void openAuth() {AdBridge.getInstance().openAuth();}

    public int authState() {return AdBridge.getInstance().authState();}

    public void setAuthForceClose(boolean data) {AdBridge.getInstance().setAuthForceClose(data);}

    public void openActivityPage() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityNotice() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openActivityNotice();
            }
        });
    }

    public void openQuestionnaire(String javaObj) {AdBridge.getInstance().openQuestionnaire(javaObj);}

    public void downloadApp(String javaObj) {AdBridge.getInstance().downloadApp(javaObj);}

    public void reportAbTestAction(String javaObj) {AdBridge.getInstance().reportAbTestAction(javaObj);}

    public void openMarket(String pkgName) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openMarket(pkgName);
            }
        });
    }


    public void openMoreGame() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openMoreGame();
            }
        });
    }

    public void openMiniProgram(String userId, String path) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openMiniProgram(userId, path);
            }
        });
    }

    public void openFeedback() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openFeedback();
            }
        });
    }

    public void openFeedback(final String data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openFeedback(data);
            }
        });
    }

    public void openFeedback(final String data, final String extra) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openFeedback(data, extra);
            }
        });
    }

    public String getOpenGLVersion() {return AdBridge.getInstance().getOpenGLVersion();}

    public void openDialogWeb(final String url, final String tt) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openDialogWeb(url, tt);
            }
        });
    }

    public void openActivityWeb(final String url, final String tt) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openActivityWeb(url, tt);
            }
        });
    }

    public void OpenWebGLGame(String url) {AdBridge.getInstance().OpenWebGLGame(url);}

    public void openUserAgreement() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openPrivacyPolicy() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openAppraise() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openAppraise();
            }
        });
    }

    public void openExitGame() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openExitGame();
            }
        });
    }

    public boolean isSupportExit() {return AdBridge.getInstance().isSupportExit();}

    /**
     * Uses 0 as the second argument, the same value onPause passes.
     */
    public void setKeyEnable(boolean enable) {AdBridge.getInstance().setKeyEnable(enable, 0);}

    public boolean getKeyEnable() {return AdBridge.getInstance().getKeyEnable();}

    public void xyxAdClickExposure(boolean result, String msg) {AdBridge.getInstance().xyxAdClickExposure(result, msg);}

    public String getXyxConfigString() {return AdBridge.getInstance().getXyxConfigString();}

    public void requestXyxConfig(String data) {AdBridge.getInstance().requestXyxConfig(data);}

    public boolean getAuditSwitch() {return AdBridge.getInstance().getAuditSwitch();}

    public boolean getConsumeOrderSwitch() {return AdBridge.getInstance().getConsumeOrderSwitch();}

    public void setConsumeOrderSwitch(boolean enable) {AdBridge.getInstance().setConsumeOrderSwitch(enable);}

    /**
     * Ad close and open are deferred through MainHandler; openAutoPos and closeAutoPos below run
     * inline instead.
     */
    public void closeAd(String adscene) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().closeAd(adscene);
            }
        });
    }

    public void openUrl(String url) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openUrl(url);
            }
        });
    }

    public void openInnerUrl(String url) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openAd(String adscene) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openAd(adscene);
            }
        });
    }

    /**
     * The position and size go to AdBridge unchanged; their units are whatever AdBridge uses.
     */
    public void openAd(String adscene, int x, int y, int width, int height) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openAd(adscene, x, y, width, height);
            }
        });
    }

    public void openAutoPos(String ad) {
        AdBridge.getInstance().openAutoPos(ad);
    }

    public void closeAutoPos(String ad) {
        AdBridge.getInstance().closeAutoPos(ad);
    }

    public String getAutoNodeInfo() {return AdBridge.getInstance().getAutoNodeInfo();}

    public void setNodeInfo(String data) {AdBridge.getInstance().setNodeInfo(data);}

    /**
     * 显示Toast
     */
    public void showToast(final String text) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().showToast(text);
            }
        });
    }

    public void updateADCfg() {
        AdBridge.getInstance().updateADCfg();
    }

    /**
     * 获取配置参数
     */
    public String nativeGetConfigString() {
        // Returns the SDK's config text unchanged.
        String str = AdBridge.getInstance().nativeGetConfigString();
        return str;
    }

    public String getConfigValue(String key) {return AdBridge.getInstance().getConfigValue(key);}

    public String getConfigVigameValue(String key) {return AdBridge.getInstance().getConfigVigameValue(key);}

    public String getAdPositionParam(String adPosition, String key) {return AdBridge.getInstance().getAdPositionParam(adPosition, key);}

    public int getBannerHeight(String adscene) {return AdBridge.getInstance().getBannerHeight(adscene);}

    public int getVideoLimitOpenNum() {return AdBridge.getInstance().getVideoLimitOpenNum();}

    public int getButtonType(int index) {return AdBridge.getInstance().getButtonType(index);}

    public int getGiftCtrlFlagUse(int index) {return AdBridge.getInstance().getGiftCtrlFlagUse(index);}

    public int getMarketType() {return AdBridge.getInstance().getMarketType();}

    public int getChargeStatus() {return AdBridge.getInstance().getChargeStatus();}

    public String getDefaultFeeInfo() {return AdBridge.getInstance().getDefaultFeeInfo();}

    public String getDefaultFeeItem(int index) {return AdBridge.getInstance().getDefaultFeeItem(index);}

    public String getFeeInfoByType(int type) {return AdBridge.getInstance().getFeeInfoByType(type);}

    public String getFeeItemByTypeAndId(int type, int id) {return AdBridge.getInstance().getFeeItemByTypeAndId(type, id);}

    public String getRedPacketSwitch() {return AdBridge.getInstance().getRedPacketSwitch();}

    public String getCustomSwitch(String data) {
        return AdBridge.getInstance().getCustomSwitch(data);
    }

    public void reportBalance(int balance, int reason) {
        AdBridge.getInstance().reportBalance(balance, reason);
    }

    public void kafkaReport(int type, String data) {AdBridge.getInstance().kafkaReport(type, data);}

    public boolean isAdTypeExist(String type) {return AdBridge.getInstance().isAdTypeExist(type);}

    public boolean isAdReady(String adType) {return AdBridge.getInstance().isAdReady(adType);}

    public boolean isAdBeOpenInLevel(String adscene, int curlevel) {return AdBridge.getInstance().isAdBeOpenInLevel(adscene, curlevel);}

    public void getInviteInfo() {AdBridge.getInstance().getInviteInfo();}

    public void inviteLogin() {AdBridge.getInstance().inviteLogin();}

    public void inviteShare() {AdBridge.getInstance().inviteShare();}

    public void inviteVisit() {AdBridge.getInstance().inviteVisit();}

    public void inviteGetRankInfo() {AdBridge.getInstance().inviteGetRankInfo();}

    public void inviteADReport(int adId) {AdBridge.getInstance().inviteADReport(adId);}

    public void invitePassReport(int result) {AdBridge.getInstance().invitePassReport(result);}

    public void inviteWithDraw(int id, float val) {AdBridge.getInstance().inviteWithDraw(id, val);}

    public void openIntegralActivity() {AdBridge.getInstance().openIntegralActivity();}

    public void getIntegralData() {AdBridge.getInstance().getIntegralData();}

    public void inviteBindWX(String devoteRankId, String drawRankId, String code, String State) {AdBridge.getInstance().inviteBindWX(devoteRankId, drawRankId, code, State);}

    public void getInviteDevoteList(int startIdx, int endIdx) {AdBridge.getInstance().getInviteDevoteList(startIdx, endIdx);}

    public void getInviteDrawList(int startIdx, int endIdx) {AdBridge.getInstance().getInviteDrawList(startIdx, endIdx);}

    public void pvpLogin(String gameId, String qqlz, String qqkp) {AdBridge.getInstance().pvpLogin(gameId, qqlz, qqkp);}

    public void pvpBindWX(String wxlz, String wxkp, String code) {AdBridge.getInstance().pvpBindWX(wxlz, wxkp, code);}

    public void pvpReceiveAward(String data) {AdBridge.getInstance().pvpReceiveAward(data);}

    public void pvpAdReport(int adId) {AdBridge.getInstance().pvpAdReport(adId);}

    public void pvpTicketReport(int status, int result) {AdBridge.getInstance().pvpTicketReport(status, result);}

    public void pvpWithDraw(String key) {AdBridge.getInstance().pvpWithDraw(key);}

    public void pvpWithDrawList(int startIdx, int total) {AdBridge.getInstance().pvpWithDrawList(startIdx, total);}

    public void pvpGameStart(String desc) {AdBridge.getInstance().pvpGameStart(desc);}

    public void netCashWithdraw(int quantity, float payNum) {
        // Supplies a fixed decoded button value for callers that do not pass one.
        AdBridge.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 107), quantity, payNum);
    }

    public void netCashWithdraw(String btn, int quantity, float payNum) {
        AdBridge.getInstance().netCashWithdraw(btn, quantity, payNum);
    }

    public void netCashLimitWithdraw(int quantity, float payNum) {
        // Same default-button pattern as netCashWithdraw, with its own decoded value.
        AdBridge.getInstance().netCashLimitWithdraw(TextDecoder.decode(new byte[]{}, 63), quantity, payNum);
    }

    public void netCashLimitWithdraw(String btn, int quantity, float payNum) {
        AdBridge.getInstance().netCashLimitWithdraw(btn, quantity, payNum);
    }

    public void netCashGetWithDrawConfig() {
        AdBridge.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashGetRecordRequire(String data) {
        AdBridge.getInstance().netCashGetRecordRequire(data);
    }

    public void netCashBindAL(String data) {
        AdBridge.getInstance().netCashBindAL(data);
    }

    public void netCashBindWX(String code, String nickname, String avatar, String openId) {
        AdBridge.getInstance().netCashBindWX(code, nickname, avatar, openId);
    }

    public void netCashWXLogin(String code, String nickname, String avatar, String openId) {
        AdBridge.getInstance().netCashWXLogin(code, nickname, avatar, openId);
    }

    public void netCashLogin() {
        AdBridge.getInstance().netCashLogin();
    }

    public void netCashGetUserInfo(String userId, String token) {
        AdBridge.getInstance().netCashGetUserInfo(userId, token);
    }

    /**
     * int and float overloads of the same call; Java picks one from the static type of amount.
     */
    public void netCashGetRequireWithDraw(String type, String account, int amount) {
        AdBridge.getInstance().netCashGetRequireWithDraw(type, account, amount);
    }

    public void netCashGetRequireWithDraw(String type, String account, float amount) {
        AdBridge.getInstance().netCashGetRequireWithDraw(type, account, amount);
    }

    public void netCashGetCoins() {
        AdBridge.getInstance().netCashGetCoins();
    }

    public void netCashAwardCoins(int coins) {
        AdBridge.getInstance().netCashAwardCoins(coins);
    }

    public void netCashWithDrawCoins(String type, int coins, float amount) {
        AdBridge.getInstance().netCashWithDrawCoins(type, coins, amount);
    }

    public void netCashGetNewWithDraw(String type, String account, float amount) {
        AdBridge.getInstance().netCashGetNewWithDraw(type, account, amount);
    }

    public void netCashCustomWithDraw(String type, float amount) {
        AdBridge.getInstance().netCashCustomWithDraw(type, amount);
    }

    public void netCashEnterWallet() {
        AdBridge.getInstance().netCashEnterWallet();
    }

    public void netCashGetPiggly() {
        AdBridge.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        AdBridge.getInstance().netCashGetPigglyInfo();
    }

    public void netCashQuickAward(int type, String data, int count) {
        AdBridge.getInstance().netCashQuickAward(type, data, count);
    }

    public void cashMoney(int type, String account, String name, float amount, int channel) {
        AdBridge.getInstance().cashMoney(type, account, name, amount, channel);
    }

    public void getCashConfig() {AdBridge.getInstance().getCashConfig();}

    public void useCDKey(String code) {
        AdBridge.getInstance().useCDKey(code);
    }

    public boolean CDKeyIsSupport() {return AdBridge.getInstance().CDKeyIsSupport();}

    public void getDhmInfo(String code) {AdBridge.getInstance().getDhmInfo(code);}

    /**
     * 打开客服，结果通过事件回传
     */
    public void openWxCustomer(String data, String extra) {
        // The result is not sent to Unity directly: it is posted as CodedArgs code 22 and
        // delivered by event() on the main thread.
        AdBridge.getInstance().openWxCustomer(data, extra, new AdBridge.ResultCallback() {
            @Override
            public void onResult(boolean result, String msg) {
                String errMsg = "";
                String resultText = "";
                try {
                    JSONObject jo = new JSONObject(msg);
                    // If the message is not JSON or a key is missing, the fields keep empty
                    // strings. If the first field is read and the second fails, the first keeps
                    // its value.
                    resultText = jo.getString(StringDecoder.decode(new byte[]{}, 201));
                    errMsg = jo.getString(TextDecoder.decode(new byte[]{}, 183));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new CodedArgs(22, resultText, errMsg));
            }
        });
    }

    public void gameSystemBind(String mobile, String username, String password, String qq, String phone, int level) {
        AdBridge.getInstance().gameSystemBind(mobile, username, password, qq, phone, level);
    }

    public void gameSystemLogin(String userId, String mobile, String password, String nickname, int level, int gold, int vip, int safe,
            HashMap<String, String> extend, String roleId, String serverId, String sign) {
        // Passes 1001 as the first argument; the query overloads below pass 1002 to the same
        // AdBridge method.
        AdBridge.getInstance().gameSystemLogin(1001, userId, mobile, password, nickname, level, gold, vip, safe, extend, roleId, serverId, sign);
    }

    public void gameSystemLogin(String mobile, String password, String nickname, int level, int gold, int vip, int safe,
            HashMap<String, String> extend, String roleId, String serverId, String sign) {
        // Same as the overload above but with an empty userId.
        AdBridge.getInstance().gameSystemLogin(1001, "", mobile, password, nickname, level, gold, vip, safe, extend, roleId, serverId, sign);
    }

    public void gameSystemLogin(String mobile, String password, String nickname, int level, int gold, int vip, int safe,
            String extend, String roleId, String serverId, String sign) {
        // String-extend variant of the same call, again with an empty userId.
        AdBridge.getInstance().gameSystemLogin(1001, "", mobile, password, nickname, level, gold, vip, safe, extend, roleId, serverId, sign);
    }

    public void gameSystemRegister(String mobile, String password, String nickname, int level, int gold, int vip, int safe,
            HashMap<String, String> extend, String roleId, String serverId, String sign) {
        // Goes to gameSystemLogin with 1001 and an empty userId, the same arguments as the HashMap
        // login overload.
        AdBridge.getInstance().gameSystemLogin(1001, "", mobile, password, nickname, level, gold, vip, safe, extend, roleId, serverId, sign);
    }

    /**
     * 资源查询
     */
    public void gameSystemQuery(String userId, String mobile, String password, String nickname, int level, int gold, int vip, int safe,
            HashMap<String, String> extend, String roleId, String serverId, String sign) {
        // Uses 1002 with the same argument list as the login overloads.
        AdBridge.getInstance().gameSystemLogin(1002, userId, mobile, password, nickname, level, gold, vip, safe, extend, roleId, serverId, sign);
    }

    public void gameSystemQuery(String userId, String mobile, String password, String nickname, int level, int gold, int vip, int safe,
            String extend, String roleId, String serverId, String sign) {
        AdBridge.getInstance().gameSystemLogin(1002, userId, mobile, password, nickname, level, gold, vip, safe, extend, roleId, serverId, sign);
    }

    public void gameSystemQuery(String userId) {
        // Only userId is real; every other field is an empty string or 0.
        AdBridge.getInstance().gameSystemLogin(1002, userId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void gameSystemReport(String type, int value, int order, int gear, HashMap<String, String> extend, String roleId, String serverId) {
        // Report calls pass 2001 to gameSystemReport; the HashMap and String extend variants
        // differ only in that type.
        AdBridge.getInstance().gameSystemReport(2001, type, value, order, gear, extend, roleId, serverId);
    }

    public void gameSystemReport(String type, int value, int order, int gear, String extend, String roleId, String serverId) {
        AdBridge.getInstance().gameSystemReport(2001, type, value, order, gear, extend, roleId, serverId);
    }

    public String getHostUrl(String type, String defaultUrl) {
        return AdBridge.getInstance().getHostUrl(type, defaultUrl);
    }

    /**
     * The SDK result is posted as CodedArgs code 1 with the flag and message, then handled in
     * event() on the main thread.
     */
    public void getUserInfo(int type) {AdBridge.getInstance().getUserInfo(type, new AdBridge.ResultCallback() {
        @Override
        public void onResult(boolean result, String msg) {
            EventBus.getDefault().post(new CodedArgs(1, result, msg));
        }
    });}

    public void getUserSysInfo(String str) {AdBridge.getInstance().getUserSysInfo(str);}

    public void getWeChatInfo(int size) {AdBridge.getInstance().getWeChatInfo(size);}

    public void getAccountLevel() {AdBridge.getInstance().getAccountLevel();}

    public void login(int type) {
        AdBridge.getInstance().login(type, new AdBridge.ResultCallback() {
            @Override
            public void onResult(boolean result, String msg) {
                // Only the boolean is posted; the message is dropped, which matches event()
                // reading just args[0] for code 0.
                EventBus.getDefault().post(new CodedArgs(0, result));
            }
        });
    }

    public void loginAndGetUserInfo(int type) {
        AdBridge.getInstance().loginAndGetUserInfo(type, new AdBridge.ResultCallback() {
            @Override
            public void onResult(boolean result, String msg) {
                // Posted as code 2, so it goes through the same user-info callback as getUserInfo.
                EventBus.getDefault().post(new CodedArgs(2, result, msg));
            }
        });
    }

    public void setAccountId(String id) {AdBridge.getInstance().setAccountId(id);}

    /**
     * Uses the gameManager field rather than getInstance(), so it throws NullPointerException if
     * called before init().
     */
    public boolean isExistModule(String msg) {return gameManager.isExistModule(msg);}

    public void setALiYunUpData(String data) {
        AdBridge.getInstance().setALiYunUpData(data);
    }

    public void showYXDebugDialog() {AdData.getInstance().show();}

    public void setCommonParameter(String data) {
        AdBridge.getInstance().setCommonParameter(data);
    }

    public void setTjParameter(String data) {
        AdBridge.getInstance().setTjParameter(data);
    }

    public void setTrackArtifact(String data) {
        AdBridge.getInstance().setTrackArtifact(data);
    }

    public void setDomainType(int type) {AdBridge.getInstance().setDomainType(type);}

    public boolean isBillingPointExist(String data) {return AdBridge.getInstance().isBillingPointExist(data);}

    public void getVerForNet() {AdBridge.getInstance().getVerForNet();}

    public void setGameSystemUrl(String offline) {
        // Supplies a fixed decoded value for the second URL.
        AdBridge.getInstance().setGameSystemUrl(offline, TextDecoder.decode(new byte[]{}, 223));
    }

    public void setGameSystemUrl(String offline, String rtp) {AdBridge.getInstance().setGameSystemUrl(offline, rtp);}


    public void openDB() {AdBridge.getInstance().openDB();}

    public void getSurveyWinConfig() { AdBridge.getInstance().getSurveyWinConfig(); }

    public void getSurveyVerForNet() { AdBridge.getInstance().getSurveyVerForNet(); }

    public void getQuestionWinConfig() { AdBridge.getInstance().getQuestionWinConfig(); }

    public void openQuestionH5(String javaObj) { AdBridge.getInstance().openQuestionH5(javaObj); }

    public int getQuestionResState() { return AdBridge.getInstance().getQuestionResState(); }

    public void openClientCenter(String address, String phone, boolean kind) {AdBridge.getInstance().openClientCenter(address, phone, kind);}

    public boolean isSupportSocialAgent(int ret) {return AdBridge.getInstance().isSupportSocialAgent(ret);}

    public void getHbGroupMsg(int type, String data) {AdBridge.getInstance().getHbGroupMsg(type, data);}

    public void openNewIntegralActivity(String data) {
        AdBridge.getInstance().openNewIntegralActivity(data);
    }

    public void openNewIntegralActivityV3(String data) {
        AdBridge.getInstance().openNewIntegralActivityV3(data);
    }

    public int openDeepLink(String token) {return AdBridge.getInstance().openDeepLink(token);}

    public boolean redeemEnable() {return AdBridge.getInstance().redeemEnable();}

    public void pullLaunchAppList(String data) {
        AdBridge.getInstance().pullLaunchAppList(data);
    }

    public void openMarketPlus(String token, String data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().openMarketPlus(token, data);
            }
        });
    }

    public int openZfbDp() {
        // The asset file's contents are used as the deep-link token, so the result depends on that
        // file being present and readable.
        String data = getAssetsFileData(TextDecoder.decode(new byte[]{}, 41));
        return AdBridge.getInstance().openDeepLink(data);
    }

    public String getTasksActvitys() {return AdBridge.getInstance().getTasksActvitys();}

    public void applicationExit() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBridge.getInstance().applicationExit();
            }
        });
    }

    /**
     * 右上角透明区域，2秒内连续点击5次通过反射打开调试页面
     */
    public void test() {
        // A transparent 10dp by 60dp strip pinned to the top-right corner above the Unity view. It
        // takes the taps that land on it.
        FrameLayout testLayout = new FrameLayout(this);
        testLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        testLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long mCurrentTime = System.currentTimeMillis();
                // The window is measured from the first tap, not between taps. For example, taps
                // at 0, 500, 900, 1400 and 1800 ms reach five and fire; a tap at 2100 ms after a
                // start at 0 restarts the count at 1. Because clickStartTime starts at 0, the
                // first tap always takes the restart branch.
                if (mCurrentTime - clickStartTime < 2000) {
                    clickTime = clickTime + 1;
                    if (clickTime >= 5) {
                        // Both values are reset before the reflective call, so a failure below
                        // does not leave the counter at five.
                        clickTime = 0;
                        clickStartTime = 0;
                        Logger2.d(TAG, TextDecoder.decode(new byte[]{}, 64));
                        String mac = ReflectConfig.getInstance().getClassName(StringDecoder.decode(new byte[]{}, 43));
                        Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 194) + mac);
                        try {
                            // The class must have a public no-argument constructor and a public
                            // method taking one Activity. When ReflectConfig returns an empty
                            // method name, a decoded default name is used.
                            Class<?> macClass = Class.forName(mac);
                            Object macInstance = macClass.newInstance();
                            Class[] objects = {Activity.class};
                            Object[] object = {GameActivity.this};
                            String methodName = ReflectConfig.getInstance().getMethodName(StringDecoder.decode(new byte[]{}, 92),
                                    TextDecoder.decode(new byte[]{}, 247));
                            macClass.getMethod(TextUtils.isEmpty(methodName)
                                    ? StringDecoder.decode(new byte[]{}, 67) : methodName, objects).invoke(macInstance, object);
                        } catch (Exception e) {
                            Logger2.d(TAG, TextDecoder.decode(new byte[]{}, 112) + e.toString());
                        }

                    }
                } else {
                    clickTime = 1;
                    clickStartTime = mCurrentTime;
                }
                Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 167) + clickTime);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DisplayUtil.dp(this, 10f),
                DisplayUtil.dp(this, 60f));
        // TOP | RIGHT is combined with the FrameLayout parameters that addContentView applies to
        // the strip.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(testLayout, params);
    }
}
