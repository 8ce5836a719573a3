/*
 * A lazily made singleton turns calls from the game side into calls on analytics, pay, social, ad,
 * launcher and device helpers. Many of its methods have empty bodies or return fixed values such
 * as "", 0 or false. initContext has to run first: it stores the Activity that most calls use and
 * installs the pay callbacks. Results that come later go back as EventBus posts of CodedArgs,
 * tagged 11 for pay and order results, 24 for certification and 26 for unshipped orders. Ad opens
 * wait in the opening map, keyed by request id, until onAdReport sees a LOADED record for them and
 * shows the ad on the main thread.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.brilavan.core.kinetic.autotest.AutoTestParam;
import com.brilavan.game.GameManager;
import com.device.DeviceInfoUtil;
import com.elrivex.WebGameActivity;
import com.f.social.SocialManager;
import com.login.RealNameLoginActivity;
import com.paysdk.PayBridge;
import com.pelvizo.ConfigReader;
import com.talmetec.AnalyticsFacade;
import com.teldazo.WebActivity;
import com.vr.analytics.AnalyticsManager;
import com.y.aw.BaseLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.manager.core.view.DownloadTaskManager;
import ad.mediation.base.adapter.NativeAdDispatcher;
import app.analytics.track.core.config.ConfigManager;
import app.auth.RemoteConfig;
import app.device.util.DeviceUtils;
import app.launch.LauncherFactory;
import app.net.util.NetUtils;
import app.quaviren.AssetTextReader;
import app.bridge.service.Request;
import app.dialog.exit.IdCardValidator;
import app.dialog.exit.PrefsStore;
import app.dialog.exit.RequestClient;
import app.lifecycle.pay.order.OrderDetail;
import app.quaviren.PrefsUtil;
import app.bridge.service.RequestListener;
import app.cache.zip.crypto.notch.StringDecoder;
import app.share.payload.ShareLauncher;
import app.ui.dialog.ConfigLoader;
import app.ui.dialog.OrderPayManager;
import app.ui.dialog.PayManager;
import app.ui.dialog.SettingsState;
import app.ui.dialog.TaskManager;
import app.update.dialog.UpdateDialog;
import app.util.AppContext;
import ad.feed.mi.EventTracker;
import ad.mediation.base.adapter.AdRequest;
import ads.core.text.crypto.strings.StringDecryptor;
import sdk.app.account.auth.SendCodeContract;

/** The one facade that the Unity screen calls; each call goes on to the part of the app that does the work. */
public class AdBridge implements LifecycleObserver {

    private static AdBridge instance;

    /**
     * Set by initContext and null until then. Calls that start activities, show toasts, read
     * preferences or check permissions through it need initContext first.
     */
    private Activity activity;
    private ExitCallback exitCallback;
    /**
     * Only stored by setHideAdFlag and read back by getHideAdFlag; no other method here acts on
     * it.
     */
    private int hideAdFlag;
    /**
     * Holds the latest pay result with a non-zero status for showPayFailDialog. A later successful
     * result does not clear it.
     */
    private SettingsState lastFailedOrder;
    /**
     * Starts true. setKeyEnable changes it at once or after a delay.
     */
    private boolean keyEnable = true;
    /**
     * Ad requests opened but not yet reported LOADED, keyed by request id. onAdReport removes each
     * entry as it shows it.
     */
    private final HashMap<String, AdRequest> opening = new HashMap<>();
    /**
     * Launch parameters set from outside by setDeeplinkParams and returned as JSON by
     * getLaunchOption.
     */
    private HashMap<String, String> deeplinkParams;

    public interface ExitCallback {
        void onExit();
    }

    public interface ResultCallback {
        void onResult(boolean result, String msg);
    }

    /**
     * Synchronized so two threads can't each create an instance on first use.
     */
    public static synchronized AdBridge getInstance() {
        if (instance == null) {
            instance = new AdBridge();
        }
        return instance;
    }

    public boolean CDKeyIsSupport() {return false;}

    /**
     * Starts WebGameActivity with the URL under the extra key the decoder returns; needs the
     * Activity from initContext.
     */
    public void OpenWebGLGame(String url) {
        Intent intent = new Intent(activity, WebGameActivity.class);
        intent.putExtra(sdk.base.util.text.crypt.StringDecoder.decode(new byte[]{}, 236), url);
        activity.startActivity(intent);
    }

    public void TJChargeResult(String data) {}

    /**
     * This TJ call and the other TJ, level, bonus, buy and use calls pass their arguments
     * unchanged to the matching AnalyticsFacade method.
     */
    public void TJCustomEvent(String eventName) {AnalyticsFacade.trackEvent(eventName);}

    public void TJCustomEvent(String eventName, HashMap<String, String> evenParam) {AnalyticsFacade.trackEventWithParams(eventName, evenParam);}

    public void TJCustomEvent(String eventName, String eventValue) {AnalyticsFacade.trackEventValue(eventName, eventValue);}

    public void TJEventValue(String eventName, HashMap<String, String> evenParam, int value) {AnalyticsFacade.trackEventWithValue(eventName, evenParam, value);}

    public void TJPay(double money, double virtualCurrency, int valuePair) {AnalyticsFacade.recordPaymentSimple(money, virtualCurrency, valuePair);}

    public void TJPayAndBuy(double money, String orderId, int goodsId, double goodsUnitPrice, int goodsAmount) {AnalyticsFacade.recordPaymentDetailed(money, orderId, goodsId, goodsUnitPrice, goodsAmount);}

    /**
     * Does nothing until setExitCallBack has supplied a callback. The Runnable installed there
     * also reaches this method.
     */
    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
    }

    /**
     * Returns 1 only when OrderPayManager reports certification and certification() has stored a
     * non-empty name; otherwise returns 0.
     */
    public int authState() {return OrderPayManager.getInstance().isCertificationed() && !PrefsStore.getInstance(activity).getText().isEmpty() ? 1 : 0;}

    public void bonus(String goodsName, int goodsAmount, double goodsVirtualPrice, int likedEvent) {AnalyticsFacade.recordBonus(goodsName, goodsAmount, goodsVirtualPrice, likedEvent);}

    public void bonus(double virtualCurrency, int likedEvent) {AnalyticsFacade.recordBonus(virtualCurrency, likedEvent);}

    public void buy(String goodsName, int goodsAmount, double goodsVirtualPrice) {AnalyticsFacade.recordBuy(goodsName, goodsAmount, goodsVirtualPrice);}

    public void cashMoney(int type, String account, String name, float amount, int channel) {}

    /**
     * Verifies the name and ID number through RequestClient. On code 0 it stores the age, name and
     * ID number. Whatever the code, it posts CodedArgs 24 with a JSON object holding code, msg and
     * data.
     */
    public void certification(final String name, final String idCard) {
        RequestClient.getInstance().verify(name, idCard, new SendCodeContract.Callback() {
            @Override
            public void onSendResult(int code, String err, int age) {
                if (code == 0) {
                    PrefsStore.getInstance(activity).setCount(age);
                    PrefsStore.getInstance(activity).setText(name);
                    PrefsStore.getInstance(activity).setSecondaryText(idCard);
                }
                // Example: code 1, err "bad", age 0 is posted as JSON with "code" 1, "msg" "bad"
                // and "data" 0.
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.put("code", code);
                result.put("msg", err);
                result.put("data", age);
                EventBus.getDefault().post(new CodedArgs(24, new JSONObject(result).toString()));
            }
        });
    }

    /**
     * Delegates to StringDecoder.hasNotch. Its reflection exceptions pass straight to the caller.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {return StringDecoder.hasNotch(activity);}

    public void checkOrderId(String orderId) {
        OrderPayManager.getInstance().checkOrderId(orderId);
    }

    /**
     * Shows the confirm dialog from app.auth.UpdateDialog, not the update dialog that
     * hideUpdateWin touches.
     */
    public void closeAccount() {app.auth.UpdateDialog.showUpdateConfirm(activity);}

    /**
     * Builds the same request as openAd for this scene, so the hash-derived id matches the opened
     * ad, and hands it to EventTracker.handleAction.
     */
    public void closeAd(String adscene) {EventTracker.getInstance().handleAction(adRequest(adscene));}

    public void closeAutoPos(String ad) {}

    public void closeMSGAD(String adscene) {NativeAdDispatcher.getInstance().closeNativeAd(adscene);}

    public String consumePayOrder(String payIndex) {
        return OrderPayManager.getInstance().consumeOrderLocked(payIndex);
    }

    /**
     * Wraps the caller's text in a TaskRequest for the DownloadTaskManager bound to the Activity.
     */
    public void downloadApp(String javaObj) {DownloadTaskManager.getInstance(activity).startTask(new DownloadTaskManager.TaskRequest(javaObj));}

    public void exposure(String ad, String state) {}

    public void failLevel(String id, String back) {AnalyticsFacade.failLevel2(id, back);}

    public void finishLevel(String id, String back) {AnalyticsFacade.finishLevel2(id, back);}

    public void gameHolidays() {}

    public void gameSystemBind(String mobile, String username, String password, String qq, String phone, int level) {}

    public void gameSystemLogin(int code, String userId, String mobile, String password, String nickname, int level, int gold, int vip, int safe, HashMap<String, String> extend, String roleId, String serverId, String sign) {}

    public void gameSystemLogin(int code, String userId, String mobile, String password, String nickname, int level, int gold, int vip, int safe, String extend, String roleId, String serverId, String sign) {}

    public void gameSystemReport(int code, String type, int value, int order, int gear, HashMap<String, String> extend, String roleId, String serverId) {}

    public void gameSystemReport(int code, String type, int value, int order, int gear, String extend, String roleId, String serverId) {}

    public void getAccountLevel() {}

    public String getAdPositionParam(String adPosition, String key) {return "";}

    public String getAndroidId() {return app.quaviren.DeviceInfo.getAndroidId(activity);}

    public String getAppKey() {return com.deviceid.DeviceInfo.getAppKey();}

    public String getAppName() {return DeviceInfoUtil.getAppLabel();}

    public String getAppid() {return DeviceInfoUtil.getAppId();}

    public String getAssetsFileData(String fileName) {return AssetTextReader.readAssetText(fileName, activity);}

    public boolean getAuditSwitch() {return false;}

    public String getAutoNodeInfo() {return "";}

    public int getBannerHeight(String adscene) {
        // Looks the banner up by the id that adRequest derives from the scene. Returns 0 when no
        // layout is held for that id, or when the layout has not been measured yet.
        FrameLayout banner = EventTracker.getInstance().dataHandler.layouts.get(adRequest(adscene).getId());
        return banner == null ? 0 : banner.getHeight();
    }

    public void getBlackConfig(String moneyNum) {}

    public int getButtonType(int index) {return 0;}

    public String getBuyChannel() {return "";}

    public String getBuyUserId() {return "";}

    public void getCashConfig() {}

    public String getChannel() {return DeviceInfoUtil.getChannelName();}

    public int getChargeStatus() {return 0;}

    public void getChatList() {}

    public String getCity() {return "";}

    public String getConfigValue(String key) {return ConfigReader.getConfigValue(key);}

    public String getConfigVigameValue(String key) {return "";}

    public boolean getConsumeOrderSwitch() {return false;}

    public int getCurBatteryLev() {return DeviceInfoUtil.getBatteryLevel();}

    public String getCustomSwitch(String data) {return "";}

    /**
     * Returns "" when there is no default fee info or its content is null, so the caller never
     * gets null.
     */
    public String getDefaultFeeInfo() {
        ConfigLoader fee = OrderPayManager.getInstance().getDefaultFeeInfo();
        return fee == null || fee.getContent() == null ? "" : fee.getContent();
    }

    /**
     * Uses the default pay type's fee list; for example, getDefaultFeeItem(3) equals
     * getFeeItemByTypeAndId(getDefaultPayType(), 3).
     */
    public String getDefaultFeeItem(int index) {
        return getFeeItemByTypeAndId(getDefaultPayType(), index);
    }

    public int getDefaultPayType() {
        return OrderPayManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String code) {}

    public String getDnid() {return "";}

    public long getElapsedRealtime() {return SystemClock.elapsedRealtime();}

    public String getFeeInfoByType(int type) {
        ConfigLoader fee = OrderPayManager.getInstance().getFeeInfo(type);
        return fee == null || fee.getContent() == null ? "" : fee.getContent();
    }

    /**
     * Returns the item's describe() text, or "" when the fee info for the type or the item with
     * that id is missing.
     */
    public String getFeeItemByTypeAndId(int type, int id) {
        ConfigLoader fee = OrderPayManager.getInstance().getFeeInfo(type);
        ConfigLoader.ConfigItem item = fee == null ? null : fee.findItemById(id);
        return item == null ? "" : item.describe();
    }

    public void getGameNoticeConfig() {}

    public int getGiftCtrlFlagUse(int index) {return 0;}

    public void getHbGroupMsg(int type, String data) {}

    public int getHideAdFlag() {return hideAdFlag;}

    public String getHostUrl(String type, String defaultUrl) {return defaultUrl;}

    public String getImei() {return DeviceUtils.getImei(activity);}

    public String getImsi() {return app.quaviren.DeviceInfo.getSubscriberId(activity);}

    public void getIntegralData() {}

    public void getInviteDevoteList(int startIdx, int endIdx) {}

    public void getInviteDrawList(int startIdx, int endIdx) {}

    public void getInviteInfo() {}

    public String getIp() {return NetUtils.getLocalIpAddress();}

    public int getIsHarmonyOs() {return 0;}

    public boolean getKeyEnable() {return keyEnable;}

    /**
     * Serializes the stored launch map to JSON, or returns "" when none was set.
     */
    public String getLaunchOption() {return deeplinkParams == null ? "" : new JSONObject(deeplinkParams).toString();}

    public void getLoginNoticeConfig() {}

    public void getLostOrderData() {}

    public void getLostOrderDataV3() {}

    public String getLsn() {return "";}

    public void getMailConfig(String moneyNum) {}

    public int getMarketType() {
        return OrderPayManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {return DeviceInfoUtil.getMusicVolume();}

    public String getNativeData(String key) {return ConfigReader.readNativeValue(key);}

    /**
     * Returns the ordinal of NetUtils' state enum, so the order of that enum's constants defines
     * the numbers the caller sees.
     */
    public int getNetState() {return NetUtils.getNetState(activity).ordinal();}

    public String getOaid() {return DeviceInfoUtil.getStoredOaid();}

    public String getOpenGLVersion() {return "";}

    public void getOrderData(String moneyNum) {}

    public void getOrderDataV3(String moneyNum) {}

    public String getPkgName() {return DeviceInfoUtil.getPackageName();}

    public String getPrjid() {return "";}

    public void getProdouctData() {}

    public void getProdouctDataV3() {}

    public int getQuestionResState() {return 0;}

    public void getQuestionWinConfig() {}

    public String getRedPacketSwitch() {return "";}

    public void getReportUserData() {}

    /**
     * Returns the safe rect from StringDecoder.getSafeRect as its flattened string. Reflection
     * exceptions pass to the caller.
     */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {return StringDecoder.getSafeRect(activity).flattenToString();}

    public String getSignature() {return com.deviceid.DeviceInfo.getAppSignature();}

    public int getSurveyResState() {return 0;}

    public void getSurveyVerForNet() {}

    public void getSurveyWinConfig() {}

    public String getTasksActvitys() {return "";}

    public String getUnshippedOrderList() {
        return OrderPayManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {return "";}

    /**
     * The callback gets its result through answer(), which turns the social request into a success
     * flag and JSON text.
     */
    public void getUserInfo(int type, ResultCallback callback) {
        SocialManager.getInstance().updateUserInfo(type, answer(callback));
    }

    public void getUserSysInfo(String str) {}

    public String getUuid() {return AppContext.getUuid();}

    public void getVerForNet() {}

    public String getVerName() {return DeviceInfoUtil.getSdkVersionName();}

    public int getVideoLimitOpenNum() {return 0;}

    public void getWeChatInfo(int size) {}

    public String getWifiSSID() {return DeviceInfoUtil.getWifiSsid();}

    public String getXyxConfigString() {return "";}

    /**
     * True only when the Activity holds the permission now.
     */
    public boolean grantedPermission(String permission) {return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;}

    /**
     * Only sets UpdateDialog's hidden field; the code that reads that field decides its effect.
     */
    public void hideUpdateWin() {UpdateDialog.getInstance().hidden = true;}

    /**
     * True when IdCardValidator's result text equals the decoded comparison text.
     */
    public boolean identityCardVerification(String value) {return IdCardValidator.validateIdNumber(value).equals(app.common.text.encoding.decoder.StringDecoder.decode(new byte[]{}, 96));}

    /**
     * Must run before most other calls. It stores the Activity, initialises DeviceInfoUtil, and
     * installs three pay callbacks that report to EventBus.
     */
    public void initContext(Activity activity) {
        this.activity = activity;
        DeviceInfoUtil.init(activity);
        OrderPayManager.getInstance().setPayResultCallback(new PayManager.PayListener() {
            @Override
            public void onPayResult(SettingsState result) {
                // Any non-zero status counts as a failure and is kept for showPayFailDialog.
                if (result.getStatus() != 0) {
                    lastFailedOrder = result;
                }
                // Code 11 carries the status as text, then the rank, header and name. onOrder
                // below posts the same shape for orders.
                EventBus.getDefault().post(new CodedArgs(11, String.valueOf(result.getStatus()), result.getRank(), result.getHeader(), result.getName()));
            }

            @Override
            public void onChannelReady(BaseLoader loader) {
            }
        });
        PayManager.getInstance().setOrderCallback(new PayManager.OrderCallback() {
            @Override
            public void onOrder(SettingsState order) {
                EventBus.getDefault().post(new CodedArgs(11, String.valueOf(order.getStatus()), order.getRank(), order.getHeader(), order.getName()));
            }
        });
        OrderPayManager.getInstance().setUnshippedCallback(new OrderPayManager.UnshippedCallback() {
            @Override
            public void onUnshippedResult(int errno, String data) {
                // Code 26 carries the error number as text and the data unchanged.
                EventBus.getDefault().post(new CodedArgs(26, String.valueOf(errno), data));
            }
        });
    }

    public void initGameConfig(int mark) {}

    public void inviteADReport(int adId) {}

    public void inviteBindWX(String devoteRankId, String drawRankId, String code, String state) {}

    public void inviteGetRankInfo() {}

    public void inviteLogin() {}

    public void invitePassReport(int result) {}

    public void inviteShare() {}

    public void inviteVisit() {}

    public void inviteWithDraw(int id, float val) {}

    public boolean isAdBeOpenInLevel(String adscene, int curlevel) {return false;}

    /**
     * Ready when the session, default or data handler holds anything under this scene's id. For
     * example, a banner layout held in dataHandler counts.
     */
    public boolean isAdReady(String adType) {
        EventTracker router = EventTracker.getInstance();
        int id = adRequest(adType).getId();
        return router.sessionHandler.ads.get(id) != null || router.defaultHandler.ads.get(id) != null || router.dataHandler.layouts.get(id) != null;
    }

    public boolean isAdTypeExist(String type) {return false;}

    public boolean isBillingPointExist(String data) {return false;}

    public boolean isExistModule(String msg) {return false;}

    public boolean isKey() {return true;}

    public boolean isMoreGameBtn() {
        return OrderPayManager.getInstance().isMoreGame();
    }

    /**
     * Asks PayManager whether the default pay type's channel can be used.
     */
    public boolean isPayReady() {return PayManager.getInstance().tryChannel(getDefaultPayType());}

    public boolean isSupportExit() {
        return OrderPayManager.getInstance().isExitGame();
    }

    public boolean isSupportSocialAgent(int ret) {return SocialManager.getInstance().isSupportSocialAgent(ret);}

    public void kafkaReport(int type, String data) {}

    public void login(int type, ResultCallback callback) {
        SocialManager.getInstance().login(type, answer(callback));
    }

    /**
     * Fetches user info only once the login listener fires, whatever the login outcome was. The
     * callback then gets the user-info result, not the login result.
     */
    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        SocialManager.getInstance().login(type, new RequestListener() {
            @Override
            public void onRequest(Request request) {
                SocialManager.getInstance().updateUserInfo(type, answer(callback));
            }
        });
    }

    public String nativeGetConfigString() {return ConfigReader.loadDefault();}

    public void netCashAwardCoins(int coins) {}

    public void netCashBindAL(String data) {}

    public void netCashBindWX(String code, String nickname, String avatar, String openId) {}

    public void netCashCustomWithDraw(String type, float amount) {}

    public void netCashEnterWallet() {}

    public void netCashGetCoins() {}

    public void netCashGetNewWithDraw(String type, String account, float amount) {}

    public void netCashGetPiggly() {}

    public void netCashGetPigglyInfo() {}

    public void netCashGetRecordRequire(String data) {}

    public void netCashGetRequireWithDraw(String type, String account, float amount) {}

    public void netCashGetRequireWithDraw(String type, String account, int amount) {}

    public void netCashGetUserInfo(String userId, String token) {}

    public void netCashGetWithDrawConfig() {}

    public void netCashLimitWithdraw(String data, int quantity, float payNum) {}

    public void netCashLogin() {}

    public void netCashQuickAward(int type, String data, int count) {}

    public void netCashWXLogin(String code, String nickname, String avatar, String openId) {}

    public void netCashWithDrawCoins(String type, int coins, float amount) {}

    public void netCashWithdraw(String data, int quantity, float payNum) {}

    public void notifyNotification(int id, String msg, long delayTime, int where, HashMap<String, String> data) {}

    public void onPageEnd(String event) {AnalyticsFacade.endPage(event);}

    /**
     * Sets the scene name before starting the analytics page, as setSceneName does.
     */
    public void onPageStart(String event) {
        GameManager.getInstance().setSceneName(event);
        AnalyticsFacade.startPage(event);
    }

    public void openActivityNotice() {}

    public void openActivityPage() {}

    public void openActivityWeb(String url, String tt) {ShareLauncher.obtain().launchShare(activity, url, tt);}

    /**
     * Records the scene for AutoTestParam, then opens the request. Showing waits for onAdReport.
     */
    public void openAd(String adscene) {
        AutoTestParam.setOpenADParams(adscene);
        open(adRequest(adscene));
    }

    /**
     * Adds position and size as extras. adRequest reads them in pairs, so each decoded key must be
     * followed directly by its value.
     */
    public void openAd(String adscene, int x, int y, int width, int height) {
        AutoTestParam.setOpenADParams(adscene);
        open(adRequest(adscene, sdk.lib.text.codec.strings.StringDecoder2.decode(new byte[]{}, 211), String.valueOf(x),
                sdk.lib.text.codec.strings.StringDecoder2.decode(new byte[]{}, 0), String.valueOf(y),
                sdk.lib.text.codec.strings.StringDecoder2.decode(new byte[]{}, 109), String.valueOf(width),
                sdk.lib.text.codec.strings.StringDecoder.decode(new byte[]{}, 166), String.valueOf(height),
                StringDecryptor.decode(new byte[]{}, 133), String.valueOf(x),
                ads.core.text.crypto.strings.StringDecoder.decode(new byte[]{}, 47), String.valueOf(y),
                ads.core.text.crypto.strings.StringDecoder.decode(new byte[]{}, 108), String.valueOf(width)));
    }

    public void openAppraise() {
        OrderPayManager.getInstance().openAppraise();
    }

    public void openAuth() {activity.startActivity(new Intent(activity, RealNameLoginActivity.class));}

    public void openAutoPos(String ad) {}

    public void openClientCenter(String address, String phone, boolean kind) {}

    public void openDB() {}

    /**
     * Returns 1 when the launcher reports success and 0 otherwise.
     */
    public int openDeepLink(String token) {return LauncherFactory.create().launch(activity, token, null) ? 1 : 0;}

    public void openDialogWeb(String url, String tt) {ShareLauncher.obtain().openPreview(activity, url, tt, "");}

    public void openExitGame() {
        OrderPayManager.getInstance().openExitGame();
    }

    public void openFeedback() {}

    public void openFeedback(String data) {}

    public void openFeedback(String data, String extra) {}

    public void openInnerUrl(String url) {ShareLauncher.obtain().launch(activity, url);}

    public void openIntegralActivity() {}

    public void openMarket(String pkgName) {
        OrderPayManager.getInstance().openMarket(pkgName);
    }

    public void openMarketPlus(String token, String data) {}

    /**
     * Passes 1 as the first argument to launchMiniProgram, followed by the user id and path.
     */
    public void openMiniProgram(String userId, String path) {
        SocialManager.getInstance().launchMiniProgram(1, userId, path);
    }

    public void openMoreGame() {
        OrderPayManager.getInstance().openMoreGame();
    }

    public void openNewIntegralActivity(String data) {}

    public void openNewIntegralActivityV3(String data) {}

    public boolean openNotificationSettings() {return false;}

    public void openPrivacyPolicy() {RemoteConfig.getInstance().openPrivacyPolicy(activity, 0);}

    public void openQuestionH5(String javaObj) {}

    /**
     * Starts WebActivity with the caller's text under the decoded extra key.
     */
    public void openQuestionnaire(String javaObj) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(app.sdk.core.util.text.EmptyStub.decode(new byte[]{}, 33), javaObj);
        activity.startActivity(intent);
    }

    public void openRank() {}

    public void openSurveyH5(String javaObj) {}

    public void openUrl(String url) {DeviceInfoUtil.openUrlInBrowser(url);}

    /**
     * The three user-agreement variants make the same call with 0.
     */
    public void openUserAgreement() {RemoteConfig.getInstance().openAgreement(activity, 0);}

    public void openUserAgreementByWeb() {RemoteConfig.getInstance().openAgreement(activity, 0);}

    public void openUserAgreementNoCompany() {RemoteConfig.getInstance().openAgreement(activity, 0);}

    public void openWxCustomer(String data, String extra, ResultCallback callback) {
        SocialManager.getInstance().openWxCustomer(data, extra, answer(callback));
    }

    /**
     * This and the limit-size variant ignore every argument except the scene and behave like
     * openAd(video).
     */
    public void openYsAd(String video, int num, int kind, int extra) {openAd(video);}

    public void openYsAdLimitSize(String video, int num, int maxLength, int kind, int limitMaxSize, int extra) {openAd(video);}

    /**
     * Copies the string map into the Object-valued map that OrderPayManager.orderPay takes.
     */
    public void orderPay(HashMap<String, String> itemData) {
        OrderPayManager.getInstance().orderPay(new HashMap<String, Object>(itemData));
    }

    /**
     * Tries the text as a flat JSON object. Text that is not one goes to PayBridge.orderPayByJson
     * unparsed.
     */
    public void orderPay(String itemData) {
        try {
            orderPay(PrefsUtil.parseMap(itemData));
        } catch (JSONException e) {
            PayBridge.orderPayByJson(itemData);
        }
    }

    public void orderPay(int index) {
        OrderPayManager.getInstance().orderPay(index);
    }

    public void orderPay(int payId, HashMap<String, String> data) {
        OrderPayManager.getInstance().orderPay(payId, data);
    }

    public void orderPay(int index, String extra) {
        OrderPayManager.getInstance().orderPay(index, extra);
    }

    public void orderPay(int index, int payType) {
        orderPay(index, payType, "");
    }

    /**
     * Example: orderPay(2, 1, "") resolves type 1 through PayManager, finds item 2 in that type's
     * fee list, and orders with the item's priority. An unknown index or a missing fee list does
     * nothing.
     */
    public void orderPay(int index, int payType, String extra) {
        int type = PayManager.getInstance().resolvePayType(payType);
        ConfigLoader fee = OrderPayManager.getInstance().getFeeInfo(type);
        ConfigLoader.ConfigItem item = fee == null ? null : fee.findItemById(index);
        if (item != null) {
            OrderPayManager.getInstance().orderPay(index, item.getPriority(), type, extra);
        }
    }

    public void orderPay(int index, int price, String itemName, String itemDesc, int payType, String orderId, String userData, String extra) {
        orderPay(index, price, itemName, itemDesc, payType, orderId, userData, extra, "");
    }

    /**
     * itemDesc is not passed on; 0 and "" fill two of OrderPayManager's positions, and extra and
     * extraInfo go through as given.
     */
    public void orderPay(int index, int price, String itemName, String itemDesc, int payType, String orderId, String userData, String extra, String extraInfo) {
        OrderPayManager.getInstance().orderPay(index, price, payType, orderId, itemName, 0, userData, "", extra, extraInfo);
    }

    /**
     * sdkType is ignored. This method and orderPayWithType both use the fee-list lookup of
     * orderPay(index, payType, extra).
     */
    public void orderPay(int index, int payType, int sdkType, String extra) {
        orderPay(index, payType, extra);
    }

    public void orderPayWithType(int index, int payType, int sdkType, String extra) {
        orderPay(index, payType, extra);
    }

    public void profileSignIn(String userId, String username) {AnalyticsFacade.signInWithId(userId, username);}

    public void profileSignOff() {AnalyticsFacade.signOffProfile();}

    public void pullLaunchAppList(String data) {}

    public void pvpAdReport(int adId) {}

    public void pvpBindWX(String wxlz, String wxkp, String code) {}

    public void pvpGameStart(String desc) {}

    public void pvpLogin(String gameId, String qqlz, String qqkp) {}

    public void pvpReceiveAward(String data) {}

    public void pvpTicketReport(int status, int result) {}

    public void pvpWithDraw(String key) {}

    public void pvpWithDrawList(int startIdx, int total) {}

    public boolean redeemEnable() {return false;}

    /**
     * Takes each task TaskManager fetches, looks it up again by its order number, and hands both
     * to PayManager.handleOrder.
     */
    public void replenishmentPayOrder() {
        for (OrderDetail detail : TaskManager.getInstance().fetchTasks()) {
            PayManager.getInstance().handleOrder(TaskManager.getInstance().findTask(detail.getOrderNo()), detail);
        }
    }

    public void reportAbTestAction(String javaObj) {}

    public void reportBalance(int balance, int reason) {}

    public void reportIntegral(String jsonData) {}

    public void reportPayResult(String orderId, int payType, int price, int result) {}

    public void reportUserData(String data) {}

    public void reportUserGameInfo(String dataType, String moneyNum, int goldNum, String roleId, String lev, String name, int server, int zyId, String attach) {}

    /**
     * Uses request code 1; the answer arrives in the Activity's own permission-result callback.
     */
    public void requestPermissions(String permission) {ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);}

    public void requestXyxConfig(String data) {}

    public void setALiYunUpData(String data) {}

    public void setAccountId(String id) {AnalyticsManager.getInstance().setAccountId(id);}

    public void setAuthForceClose(boolean data) {}

    /**
     * Text that is not a JSON object is logged and dropped, and nothing is tracked.
     */
    public void setCommonParameter(String data) {
        try {
            AnalyticsManager.getInstance().trackCommonParameter(ConfigManager.toMap(new JSONObject(data)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setConsumeOrderSwitch(boolean enable) {}

    public void setDebug(boolean debug) {}

    public void setDomainType(int type) {}

    /**
     * Also points PayManager's vivo-open Runnable at applicationExit, so the game's callback runs
     * in that case too.
     */
    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
        PayManager.getInstance().setOpenVivoCallback(new Runnable() {
            @Override
            public void run() {
                applicationExit();
            }
        });
    }

    public void setForceUpdate(boolean forceUpdate) {UpdateDialog.getInstance().forced = forceUpdate;}

    public void setGameName(String name) {}

    public void setGameSystemUrl(String offline, String rtp) {}

    public void setHideAdFlag(int mark) {hideAdFlag = mark;}

    /**
     * A delay of 0 or less takes effect at once. Otherwise the change is made on the main thread
     * after delay milliseconds; for example, (false, 500) leaves keys enabled for half a second.
     * Pending delayed changes are not cancelled, so an older one can land after a newer immediate
     * one.
     */
    public void setKeyEnable(final boolean enable, int delay) {
        if (delay <= 0) {
            keyEnable = enable;
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delay);
    }

    public void setLogFlag(boolean enable) {}

    public void setNodeInfo(String data) {}

    public void setPayWxFirst() {}

    public void setPayZfbFirst() {}

    public void setSceneName(String name) {GameManager.getInstance().setSceneName(name);}

    public void setTjParameter(String data) {AnalyticsManager.getInstance().trackCustomParameter(data);}

    public void setTrackArtifact(String data) {}

    public void share(HashMap<String, String> data) {
        SocialManager.getInstance().share(data);
    }

    public void shockPhone() {}

    public void shockPhoneTime(long time) {}

    /**
     * Masking with Integer.MAX_VALUE clears the sign bit so the id is never negative: a hash of 97
     * stays "97", and a hash of -1 becomes "2147483647". The scene name also serves as both adId
     * and adName.
     */
    private AdRequest adRequest(String adscene, String... extras) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(adscene.hashCode() & Integer.MAX_VALUE));
        params.put("adId", adscene);
        params.put("adName", adscene);
        // Extras are read as key/value pairs. An odd trailing key is dropped, and a repeated key
        // keeps its last value.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            params.put(extras[i], extras[i + 1]);
        }
        return new AdRequest(params);
    }

    /**
     * Registers with EventBus on the first open so onAdReport hears results. The request is stored
     * before it is handed on, so a report that arrives during handleItem can find it.
     */
    void open(AdRequest request) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        opening.put(request.getRequestId(), request);
        EventTracker.getInstance().handleItem(request);
    }

    @Subscribe
    public void onAdReport(JsonRecord record) {
        // Only a LOADED report takes its request out of opening, matching the record's level as
        // the request id. Other reports, and ids not in the map, do nothing.
        final AdRequest request = record.getOrder() == AdRequest.AdEventType.LOADED.order ? opening.remove(record.getLevel()) : null;
        if (request != null) {
            // Showing touches views, so it is posted to the main thread whatever thread EventBus
            // delivered on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventTracker.getInstance().routeWithStatus(request, AdContainerRegistry.getInstance().createViewHost(request));
                }
            });
        }
    }

    /**
     * Works like openAd, with data added as one extra under the decoded key.
     */
    public void showMsgAD(String adscene, String data) {
        AutoTestParam.setOpenADParams(adscene);
        open(adRequest(adscene, ads.common.util.text.codec.StringDecoder2.decode(new byte[]{}, 205), data));
    }

    /**
     * Shows a dialog only if a failed pay result has been seen; otherwise does nothing.
     */
    public void showPayFailDialog() {
        if (lastFailedOrder != null) {
            OrderPayManager.getInstance().showPayFailDialog(activity, lastFailedOrder);
        }
    }

    /**
     * Needs the Activity from initContext as the toast's context.
     */
    public void showToast(String text) {Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();}

    public void startLevel(String id) {AnalyticsFacade.startLevel2(id);}

    public void sumbitRankData(String key, int id, int score, int rank, int level) {}

    public void updateADCfg() {}

    public void updateOrderState(String moneyNum) {}

    public void updateOrderStateV3(String moneyNum) {}

    public void use(String goodsName, int goodsAmount, double goodsUnitPrice) {AnalyticsFacade.recordUse(goodsName, goodsAmount, goodsUnitPrice);}

    public void useCDKey(String code) {}

    public String wordFilter(String str) {return str;}

    public void wordFilterUpdate() {}

    public void xyxAdClickExposure(boolean result, String msg) {}

    /**
     * Keeps the caller's map itself, so later changes to it show up in getLaunchOption.
     */
    public void setDeeplinkParams(HashMap<String, String> params) {deeplinkParams = params;}

    /**
     * The callback gets true and the filled map as JSON when request.complete adds entries. A null
     * request, or a fill that adds nothing, gives false and "{}".
     */
    private static RequestListener answer(final ResultCallback callback) {
        return new RequestListener() {
            @Override
            public void onRequest(Request request) {
                HashMap<String, String> result = new HashMap<String, String>();
                if (request != null) {
                    request.complete(result);
                }
                callback.onResult(!result.isEmpty(), new JSONObject(result).toString());
            }
        };
    }
}
