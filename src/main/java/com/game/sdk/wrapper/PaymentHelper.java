/*
 * Connects the game's payment requests to the MiCommplatform SDK and also runs login reporting,
 * exit handling and a banner. canLoad reads the product and channel codes, registers the exit
 * callbacks, starts a 200 ms poll task and schedules the banner. onLoad sends each SettingsState
 * either straight to doPay or first through loginFlow, and miPay turns the SDK's pay code into a
 * result passed to handleResult. loginFlow's success path fills userId, sessionId and loggedIn,
 * which reportLoginToServer then posts from a background thread. Banner views are shown and hidden
 * on the main thread, gated by bannerEnabled, which the poll task flips.
 */
package com.game.sdk.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.config.RemoteConfig;
import com.vr.analytics.AnalyticsManager;
import com.deviceid.DeviceInfo;
import com.y.aw.BaseLoader;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.core.base.util.text.StringDecoder;
import app.core.base.util.text.TextDecoder;
import app.sdk.channel.AdEvent;
import app.ui.dialog.PayManager;
import app.info.util.RetryTask;
import model.Credential;
import model.CredentialManager;
import app.ui.dialog.SettingsState;
import app.sdk.common.base.activity.ActivityHolder;
import app.sdk.common.base.config.GameConfig;
import app.quaviren.ThreadUtils;
import app.sdk.common.thread.util.Logger;
import ad.mediation.base.adapter.AdContainerRegistry;
import lib.common.base.drawable.ImageLoader;
import app.util.activity.AppExitHelper;

/**
 * A BaseLoader whose work starts in canLoad and whose per-request entry point is onLoad; most
 * callbacks reach instance state through the static forwarders further down.
 */
public class PaymentHelper extends BaseLoader {

    /**
     * Target address for the single POST made by reportLoginToServer; getServerUrl reads it.
     */
    public static String serverUrl = TextDecoder.decode(new byte[]{}, 227);

    /**
     * Runs pollTask, scheduled in canLoad with no initial delay and 200 ms between runs.
     */
    public ScheduledExecutorService pollExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Runs heartbeatTask. stopHeartbeat calls shutdownNow on it, and after that
     * scheduleWithFixedDelay throws RejectedExecutionException, so startHeartbeat must not run
     * once shutdown has happened.
     */
    public ScheduledExecutorService heartbeatExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Stays null until showBanner fetches it from AdContainerRegistry; hideBanner does nothing
     * while it is null.
     */
    public FrameLayout bannerContainer;
    /**
     * Created lazily by the first startHeartbeat call and reused by later calls.
     */
    public RetryTask heartbeatTask;
    /**
     * Its body is installed by setupExitListener and it is marked done by exitCallback.
     */
    public RetryTask pollTask = new RetryTask();
    /**
     * True while the SDK exit dialog opened by exitGameCallback is showing, so repeated exit
     * requests are ignored; the dialog's callback, onPause and onCreate clear it.
     */
    public boolean resumePending;
    /**
     * Set while a delayed login-failure callback is pending, so only one onFailure is queued at a
     * time.
     */
    public boolean loginInProgress = false;
    public String userId = null;
    public String sessionId = null;
    /**
     * Becomes true only on loginFlow's success path; onLoad reads it to decide whether to log in
     * before paying.
     */
    public boolean loggedIn = false;
    /**
     * Read from PayManager config in canLoad and sent as one of the login report's parameters.
     */
    public String productCode = null;
    /**
     * Read from PayManager config in canLoad and passed to AdEvent.request when encrypting the
     * login report.
     */
    public String channelId = null;
    /**
     * Gate for showBanner; the poll task, checkAndLogin and setBannerEnabled change it.
     */
    public boolean bannerEnabled = true;

    static {
        StringDecoder.decode(new byte[]{}, 4);
        TextDecoder.decode(new byte[]{}, 208);
    }

    // ========== Methods ==========

    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
        // A new activity starts with no exit dialog pending, so a stale true cannot make
        // exitGameCallback ignore the next exit request.
        if (resumePending) {
            resumePending = false;
        }
    }

    public final void startHeartbeat() {
        if (heartbeatTask == null) {
            heartbeatTask = new RetryTask();
        }
        // The first run comes after 8 seconds, then one second passes between the end of each run
        // and the start of the next; the returned future is handed to the task.
        ScheduledFuture f = heartbeatExecutor.scheduleWithFixedDelay(heartbeatTask, 8, 1, TimeUnit.SECONDS);
        heartbeatTask.setFuture(f);
    }

    /**
     * Builds a MiBuyInfo for one unit of the product and hands it to miPay with fromPay true, so
     * an SDK result of -102 can trigger one login-and-retry. When the product code is null, the
     * result is -3 and no SDK call is made.
     */
    public final void doPay(final Activity act, final SettingsState info, boolean fromLogin) {
        Logger.log(TextDecoder.decode(new byte[]{}, 133), TextDecoder.decode(new byte[]{}, 160) + info);

        String orderId = info.getProductCode();
        if (orderId == null) {
            info.setResult(-3);
            handleResult(info);
            return;
        }

        // The CP user info is the device id, the fallback id and the request's channel id, joined
        // by two decoded separators.
        String param = DeviceInfo.buildDeviceId() + StringDecoder.decode(new byte[]{}, 244) + DeviceInfo.getFallbackId() + TextDecoder.decode(new byte[]{}, 223) + info.getChannelId();

        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(info.getOrderId());
        buyInfo.setProductCode(orderId);
        buyInfo.setCount(1);
        buyInfo.setCpUserInfo(param);
        Logger.log(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 166) + info.getOrderId());
        Logger.log(TextDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 121) + param);
        miPay(act, info, buyInfo, true);
    }

    /**
     * Installs the poll body. While the exit flag is true, each run enables the banner and calls
     * checkAndLogin on the currently held activity. While it is false, each run disables the
     * banner and hides it.
     */
    public final void setupExitListener() {
        pollTask.setTask(new Runnable() {
            @Override
            public void run() {
                boolean exitFlag = AppExitHelper.logExitFlag();
                Logger.log(StringDecoder.decode(new byte[]{}, 162), TextDecoder.decode(new byte[]{}, 40) + exitFlag);
                if (exitFlag) {
                    setBannerEnabled(PaymentHelper.this, true);
                    Activity a = ActivityHolder.getInstance().getActivity();
                    startLogin(PaymentHelper.this, a);
                } else {
                    setBannerEnabled(PaymentHelper.this, false);
                    hideBanner(PaymentHelper.this);
                }
            }
        });
    }

    @Override
    public boolean canLoad(Context c) {
        // Once started, no setup is repeated. Every call made before start runs the whole setup
        // below again, including scheduling another poll run.
        if (isStarted()) return true;

        productCode = PayManager.getInstance().readConfigValue(TextDecoder.decode(new byte[]{}, 184));
        channelId = PayManager.getInstance().readConfigValue(StringDecoder.decode(new byte[]{}, 85));

        if (productCode != null && productCode.length() > 0) {
            // Strips every occurrence of a decoded substring from the configured product code; the
            // channel id gets the same treatment below with a different substring.
            productCode = productCode.replace(TextDecoder.decode(new byte[]{}, 20), "");
        }
        if (channelId != null && channelId.length() > 0) {
            channelId = channelId.replace(TextDecoder.decode(new byte[]{}, 32), "");
        }

        // Reports user consent to the SDK using the activity currently held by ActivityHolder.
        MiCommplatform.getInstance().onUserAgreed(ActivityHolder.getInstance().getActivity());
        // Routes the game's exit requests to exitGameCallback and activity exit notifications to
        // exitCallback.
        PayManager.getInstance().setOpenExitGameCallback(exitGameCallback);
        ActivityHolder.getInstance().setCallback(exitCallback);
        // The poll body must be installed before pollTask is scheduled on the next lines.
        setupExitListener();
        ScheduledFuture f = pollExecutor.scheduleWithFixedDelay(pollTask, 0, 200, TimeUnit.MILLISECONDS);
        pollTask.setFuture(f);

        // 启动时延迟显示 banner
        scheduleBannerCheck();
        // start2 runs only when load succeeds; a failed load returns false, but the callbacks,
        // poll and banner set up above stay in place.
        if (load(c)) {
            start2();
            return true;
        }
        return false;
    }

    /**
     * Returns the class name of the first activity that matches the decoded action and category
     * within pkg. It returns null when the package lookup fails, in which case the exception is
     * printed, or when no activity matches.
     */
    public final String resolveLaunchActivity(Context ctx, String pkg) {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = ctx.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkgInfo == null) return null;
        Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 39), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 197));
        intent.setPackage(pkgInfo.packageName);
        List<ResolveInfo> resolveInfoList = ctx.getPackageManager().queryIntentActivities(intent, 0);
        // Logs every match, but only the first is used.
        for (ResolveInfo r : resolveInfoList) {
            Logger.log(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 106) + r);
        }
        ResolveInfo ri = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
        if (ri != null) {
            String pkgName = ri.activityInfo.packageName;
            return ri.activityInfo.name;
        }
        return null;
    }

    /**
     * Whatever exit code arrives, the poll task is marked done, which ends the exit-flag checks
     * started in canLoad.
     */
    public ActivityHolder.Listener exitCallback = new ActivityHolder.Listener() {
        @Override
        public void onExit(int code) {
            Logger.log(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 134));
            getPollTask(PaymentHelper.this).setDone(true);
        }
    };

    /**
     * Handles the game's exit request. While a dialog is pending it returns at once. A logged-in
     * user gets the SDK exit dialog: code 10001 stops the heartbeat and exits the process, -18006
     * goes to exitApp, and any other code only clears the pending flag. A user who is not logged
     * in goes to exitApp directly.
     */
    public Runnable exitGameCallback = new Runnable() {
        @Override
        public void run() {
            Logger.log(TextDecoder.decode(new byte[]{}, 26), TextDecoder.decode(new byte[]{}, 219) + isResumePending(PaymentHelper.this));
            if (isResumePending(PaymentHelper.this)) return;
            if (isLoggedIn(PaymentHelper.this)) {
                setResumePending(PaymentHelper.this, true);
                MiCommplatform.getInstance().miAppExit(ActivityHolder.getInstance().getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int i2) {
                        Logger.log(TextDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 194) + i2 + TextDecoder.decode(new byte[]{}, 230) + isLoggedIn(PaymentHelper.this));
                        setResumePending(PaymentHelper.this, false);
                        if (i2 == 10001) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 239));
                            stopHeartbeat(PaymentHelper.this);
                            AppExitHelper.exitProcess(ActivityHolder.getInstance().getActivity());
                        } else if (i2 == -18006) {
                            PaymentHelper.this.exitApp();
                        }
                    }
                });
            } else {
                PaymentHelper.this.exitApp();
            }
        }
    };

    @Override
    public void onPause(Activity act) {
        super.onPause(act);
        // Leaving the foreground clears the pending flag, so a later exit request can open the
        // dialog again.
        resumePending = false;
    }

    @Override
    public void onResume(Activity act) {
        super.onResume(act);
    }

    @Override
    public int getPriority() { return 3; }

    @Override
    public int getType() { return 106; }

    @Override
    public String getUrl() { return TextDecoder.decode(new byte[]{}, 108); }

    @Override
    public void onLoad(final Activity act, final SettingsState info) {
        if (!isStarted()) {
            Logger.log(TextDecoder.decode(new byte[]{}, 20), TextDecoder.decode(new byte[]{}, 66));
            info.setResult(-2);
            handleResult(info);
            return;
        }
        if (loggedIn) {
            Logger.log(StringDecoder.decode(new byte[]{}, 69), TextDecoder.decode(new byte[]{}, 122));
            doPay(act, info, true);
        } else {
            if (!loggedIn) {
                Logger.log(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 199));
                loginFlow(act, new LoginCallback() {
                    @Override
                    public void onSuccess(String code) {
                        doPay(act, info, true);
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        info.setError(StringDecoder.decode(new byte[]{}, 54));
                        info.setResult(1);
                        PaymentHelper.this.handleResult(info);
                    }
                });
            }
        }
    }

    /**
     * Has an effect only on the first call. It marks heartbeatTask done and interrupts the
     * executor with shutdownNow; later calls see isShutdown and only log.
     */
    public final void stopHeartbeat() {
        Logger.log(TextDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 216));
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            Logger.log(TextDecoder.decode(new byte[]{}, 23), TextDecoder.decode(new byte[]{}, 138));
            if (heartbeatTask != null) {
                heartbeatTask.setDone(true);
            }
            heartbeatExecutor.shutdownNow();
        }
    }

    /**
     * Login starts only from the configured main activity or from the package's launcher activity.
     * From any other activity the banner is disabled and hidden. A failed login retries through
     * startLogin for as long as checkSdkReady returns true.
     */
    public final void checkAndLogin(final Activity act) {
        if (act == null || act.isFinishing()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 12), TextDecoder.decode(new byte[]{}, 231));
            return;
        }
        String appId = GameConfig.getInstance().getMainActivityName();
        String actName = act.getClass().getName();
        String launchAct = resolveLaunchActivity(act, act.getPackageName());
        Logger.log(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 64) + appId + TextDecoder.decode(new byte[]{}, 77) + actName + StringDecoder.decode(new byte[]{}, 202) + launchAct);
        // A match on either name is enough; for example, an activity that is the launcher but not
        // the configured main one still triggers login.
        if (appId.equals(actName) || actName.equals(launchAct)) {
            loginFlow(act, new LoginCallback() {
                @Override
                public void onSuccess(String userToken) {
                    Logger.log(TextDecoder.decode(new byte[]{}, 81), TextDecoder.decode(new byte[]{}, 115) + userToken);
                }
                @Override
                public void onFailure(int code, String msg) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 184), TextDecoder.decode(new byte[]{}, 131));
                    if (isSdkEnabled(PaymentHelper.this)) {
                        startLogin(PaymentHelper.this, act);
                    }
                }
            });
        } else {
            Logger.log(TextDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 203));
            bannerEnabled = false;
            hideBanner();
        }
    }

    /**
     * Sends params as the POST body and, only on HTTP 200, collects the response lines, each
     * followed by a decoded separator. Any exception is printed. The result is never null: a
     * non-200 status or an error gives an empty string or whatever was read so far.
     */
    public final String postRequest(String urlStr, String params) {
        StringBuilder response = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 59));
            conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 22));
            conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 144));
            conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 133), TextDecoder.decode(new byte[]{}, 209));
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Connecting and reading each give up after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // writeBytes writes only the low eight bits of each char, so params must be
            // single-byte text to arrive unchanged.
            out.writeBytes(params);
            out.flush();
            out.close();
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), TextDecoder.decode(new byte[]{}, 147)));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                    response.append(StringDecoder.decode(new byte[]{}, 174));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return response.toString();
    }

    /**
     * Static forwarders. Each takes the instance first and either calls one instance method or
     * reads or writes one field; each setter returns the value it assigned.
     */
    public static void startPay(PaymentHelper h, Activity act, SettingsState info, boolean fromLogin) {
        h.doPay(act, info, fromLogin);
    }
    public static void startLogin(PaymentHelper h, Activity act) { h.checkAndLogin(act); }
    public static String getServerUrl() { return serverUrl; }

    public static void reportOrder(PaymentHelper h, String orderId, String errMsg, boolean isSuccess) {
        h.reportOrderToMi(orderId, errMsg, isSuccess);
    }

    public static boolean isLoginInProgress(PaymentHelper h) { return h.loginInProgress; }
    public static void reportLogin(PaymentHelper h) { h.reportLoginToServer(); }
    public static String setUserId(PaymentHelper h, String v) { return h.userId = v; }
    public static String getProductCode(PaymentHelper h) { return h.productCode; }

    public static void loginWithCallback(PaymentHelper h, Activity act, LoginCallback cb) {
        h.loginFlow(act, cb);
    }

    public static FrameLayout getBannerContainer(PaymentHelper h) { return h.bannerContainer; }
    public static boolean isSdkEnabled(PaymentHelper h) { return h.checkSdkReady(); }
    public static void stopHeartbeat(PaymentHelper h) { h.stopHeartbeat(); }

    public static void startMiPay(PaymentHelper h, Activity act, SettingsState info, MiBuyInfo buyInfo, boolean fromPay) {
        h.miPay(act, info, buyInfo, fromPay);
    }

    public static String setSessionId(PaymentHelper h, String v) { return h.sessionId = v; }
    public static String getChannelId(PaymentHelper h) { return h.channelId; }
    public static String getSessionId(PaymentHelper h) { return h.sessionId; }
    public static boolean isLoggedIn(PaymentHelper h) { return h.loggedIn; }
    /**
     * Shows the banner right away; the two-second delay comes from scheduleBannerCheck, which
     * calls this.
     */
    public static void delayedCheck(PaymentHelper h) { h.showBanner(); }
    public static boolean setResumePending(PaymentHelper h, boolean v) { return h.resumePending = v; }
    public static boolean setLoggedIn(PaymentHelper h, boolean v) { return h.loggedIn = v; }
    public static RetryTask getPollTask(PaymentHelper h) { return h.pollTask; }
    public static String getUserId(PaymentHelper h) { return h.userId; }
    public static boolean setLoginInProgress(PaymentHelper h, boolean v) { return h.loginInProgress = v; }
    public static String httpPost(PaymentHelper h, String u, String p) { return h.postRequest(u, p); }
    public static boolean isResumePending(PaymentHelper h) { return h.resumePending; }
    public static void hideBanner(PaymentHelper h) { h.hideBanner(); }
    public static boolean setBannerEnabled(PaymentHelper h, boolean v) { return h.bannerEnabled = v; }

    /**
     * Runs showBanner on the main handler 2000 ms after canLoad schedules it; by then the poll
     * task may already have turned bannerEnabled off.
     */
    public final void scheduleBannerCheck() {
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayedCheck(PaymentHelper.this);
            }
        }, 2000);
    }

    /**
     * True when the remote config value is missing or empty, or equals one decoded constant; any
     * other value returns false and stops checkAndLogin's retries.
     */
    public final boolean checkSdkReady() {
        String val = RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 174));
        Logger.debug(TextDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 186) + val);
        return TextUtils.isEmpty(val) || val.equals(StringDecoder.decode(new byte[]{}, 36));
    }

    /**
     * Runs on a new thread, so the network call stays off the caller's thread. It signs and
     * encrypts the product code, user id and session id, posts them, and turns the reply into one
     * analytics event. An empty reply ends the run without an event, and any exception is printed.
     */
    public final void reportLoginToServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(new byte[]{}, 162), getProductCode(PaymentHelper.this));
                params.put(TextDecoder.decode(new byte[]{}, 151), getUserId(PaymentHelper.this));
                params.put(StringDecoder.decode(new byte[]{}, 11), getSessionId(PaymentHelper.this));

                String sign = AdEvent.sign(params);
                try {
                    String encrypted = AdEvent.request(params, getChannelId(PaymentHelper.this));
                    // The body is the signature and the encrypted payload joined by a decoded
                    // separator.
                    String response = httpPost(PaymentHelper.this, getServerUrl(), sign + StringDecoder.decode(new byte[]{}, 136) + encrypted);
                    Logger.log(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 102) + response);
                    if (TextUtils.isEmpty(response)) return;
                    JSONObject json = new JSONObject(response);
                    String result = StringDecoder.decode(new byte[]{}, 20);
                    String errCode = TextDecoder.decode(new byte[]{}, 203);
                    // A missing status field reads as -1, so only an explicit 200 reaches the
                    // switch.
                    int responseCode = json.optInt(StringDecoder.decode(new byte[]{}, 182), -1);
                    int billing = json.optInt(StringDecoder.decode(new byte[]{}, 99));
                    Logger.log(TextDecoder.decode(new byte[]{}, 37), TextDecoder.decode(new byte[]{}, 244) + billing);
                    if (200 == responseCode) {
                        int orderStatus = json.optInt(TextDecoder.decode(new byte[]{}, 251), -1);
                        // Statuses 407, 408 and 409 each choose their own result and error-code
                        // pair; any other status keeps the defaults set above. For example, a
                        // reply with status field 500 keeps the defaults even if its order status
                        // is 408.
                        switch (orderStatus) {
                            case 407:
                                result = TextDecoder.decode(new byte[]{}, 77);
                                errCode = TextDecoder.decode(new byte[]{}, 154);
                                break;
                            case 408:
                                result = TextDecoder.decode(new byte[]{}, 247);
                                errCode = TextDecoder.decode(new byte[]{}, 0);
                                break;
                            case 409:
                                result = TextDecoder.decode(new byte[]{}, 250);
                                errCode = TextDecoder.decode(new byte[]{}, 227);
                                break;
                        }
                    }
                    HashMap<String, String> kv = new HashMap<>();
                    kv.put(TextDecoder.decode(new byte[]{}, 157), result);
                    kv.put(StringDecoder.decode(new byte[]{}, 199), errCode);
                    kv.put(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 122));
                    // The billing value is added only when positive; optInt returns 0 when the
                    // field is missing, so it is then left out.
                    if (billing > 0) kv.put(StringDecoder.decode(new byte[]{}, 0), String.valueOf(billing));
                    Logger.log(TextDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 49));
                    AnalyticsManager.getInstance().event(ActivityHolder.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 166), kv);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }).start();
    }

    /**
     * Clears the container and sets it to GONE on the main thread; bannerEnabled is left
     * unchanged, so a later showBanner can fill it again.
     */
    public final void hideBanner() {
        Logger.log(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 109) + bannerEnabled + StringDecoder.decode(new byte[]{}, 243) + bannerContainer);
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getBannerContainer(PaymentHelper.this) == null) {
                    return;
                }
                Logger.log(TextDecoder.decode(new byte[]{}, 30), TextDecoder.decode(new byte[]{}, 67));
                getBannerContainer(PaymentHelper.this).removeAllViews();
                getBannerContainer(PaymentHelper.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps the SDK pay code to a result. 0 reports delivery and gives result 0. -12 and -18004
     * give result 2 with no order report. -102 with fromPay set logs in and retries once with
     * fromPay false. Any other code reports a failed delivery and gives result 1 with the code as
     * the error.
     */
    public final void miPay(final Activity act, final SettingsState info, final MiBuyInfo buyInfo, final boolean fromPay) {
        MiCommplatform.getInstance().miUniPay(act, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                if (code == 0) {
                    reportOrder(PaymentHelper.this, info.getOrderId(), "", true);
                    info.setResult(0);
                } else if (code == -12 || code == -18004) {
                    info.setResult(2);
                } else if (code == -102 && fromPay) {
                    loginFlow(act, new LoginCallback() {
                        @Override
                        public void onSuccess(String userToken) {
                            miPay(act, info, buyInfo, false);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            info.setResult(1);
                            PaymentHelper.this.handleResult(info);
                        }
                    });
                    // Returns without handleResult here, because the retry or the login failure
                    // path reports the result later.
                    return;
                } else {
                    reportOrder(PaymentHelper.this, info.getOrderId(), String.valueOf(code), false);
                    info.setError(String.valueOf(code));
                    info.setResult(1);
                }
                PaymentHelper.this.handleResult(info);
            }
        });
    }

    /**
     * Installs a runnable that kills the current process, then runs PayManager's exitCB.
     */
    public void exitApp() {
        PayManager.getInstance().setvivoCG(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        PayManager.getInstance().exitCB.run();
    }

    public final void showBanner() {
        Logger.log(TextDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 162) + bannerEnabled);
        // Returns early while disabled; the container is then neither fetched nor touched.
        if (!bannerEnabled) return;
        if (bannerContainer == null) {
            bannerContainer = AdContainerRegistry.getInstance().getContainer(TextDecoder.decode(new byte[]{}, 185));
        }
        if (bannerContainer == null) {
            Logger.log(TextDecoder.decode(new byte[]{}, 196), TextDecoder.decode(new byte[]{}, 223));
            return;
        }
        // Clears old content so repeated calls leave a single image.
        bannerContainer.removeAllViews();
        ImageView imageView = new ImageView(ActivityHolder.getInstance().getContext());
        // -1 is MATCH_PARENT for both width and height, so the image fills the container.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 69));
            }
        });
        imageView.setImageDrawable(new ImageLoader(ActivityHolder.getInstance().getActivity(), StringDecoder.decode(new byte[]{}, 104)));
        Logger.log(StringDecoder.decode(new byte[]{}, 123), TextDecoder.decode(new byte[]{}, 96));
        bannerContainer.addView(imageView);
    }

    /**
     * Each call logs an analytics event and schedules heartbeatTask again before the SDK login.
     * Code -18006 returns without calling cb. Any other non-zero code delivers one onFailure after
     * 1000 ms. Code 0 stores the account, sets loggedIn, calls onSuccess with an empty string on
     * the UI thread and starts reportLoginToServer.
     */
    public final void loginFlow(final Activity act, final LoginCallback cb) {
        Logger.log(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 11));
        startHeartbeat();
        Logger.log(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 241));
        AnalyticsManager.getInstance().event(ActivityHolder.getInstance().getContext(), TextDecoder.decode(new byte[]{}, 232));
        MiCommplatform.getInstance().miLogin(act, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int code, MiAccountInfo account) {
                Logger.log(StringDecoder.decode(new byte[]{}, 65), TextDecoder.decode(new byte[]{}, 47) + code);
                if (code == -18006) return;
                if (code != 0) {
                    // A failure that arrives while one is already pending is dropped, as is any
                    // failure when cb is null.
                    if (cb != null && !isLoginInProgress(PaymentHelper.this)) {
                        setLoginInProgress(PaymentHelper.this, true);
                        ThreadUtils.postDelayed2(new Runnable() {
                            @Override
                            public void run() {
                                setLoginInProgress(PaymentHelper.this, false);
                                cb.onFailure(code, TextDecoder.decode(new byte[]{}, 217) + code);
                            }
                        }, 1000);
                    }
                    return;
                }
                Logger.log(TextDecoder.decode(new byte[]{}, 53), TextDecoder.decode(new byte[]{}, 42));
                // The credential is bound only when a non-empty uid is present.
                if (account != null && !TextUtils.isEmpty(account.getUid())) {
                    Credential si = new Credential();
                    si.setUserId(account.getUid());
                    si.setUserName(account.getNikename());
                    Logger.log(TextDecoder.decode(new byte[]{}, 42), TextDecoder.decode(new byte[]{}, 190) + si.toString());
                    CredentialManager.getInstance().bindModel(si);
                }
                hideBanner(PaymentHelper.this);
                Logger.log(TextDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 57));
                AnalyticsManager.getInstance().event(ActivityHolder.getInstance().getContext(), TextDecoder.decode(new byte[]{}, 0));
                setUserId(PaymentHelper.this, account.getUid());
                setSessionId(PaymentHelper.this, account.getSessionId());
                setLoggedIn(PaymentHelper.this, true);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) cb.onSuccess("");
                    }
                });
                // Runs after userId and sessionId are set, because the report reads them.
                reportLoginToServer();
            }
        });
    }

    /**
     * Tells the SDK whether the order with this CP order id was delivered, passing the error text
     * along.
     */
    public final void reportOrderToMi(String orderId, String errMsg, boolean isSuccess) {
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId(orderId);
        order.setDelivery(isSuccess);
        order.setErrMsg(errMsg);
        MiCommplatform.getInstance().miReportOrder(order);
    }

    /**
     * loginFlow calls onSuccess with an empty string on the UI thread, and calls onFailure with
     * the SDK code after a one-second delay.
     */
    public interface LoginCallback {
        void onSuccess(String userToken);
        void onFailure(int errorCode, String errorMsg);
    }
}
