/*
 * Wraps a payment bridge (PayBridge) and the PayManager singleton for a game app. It forwards
 * Activity and Application lifecycle calls, places orders through overloads that all end in a
 * PayBridge call, and tracks the order in flight. Placing an order builds a string map into
 * orderTempInfo and reports it as an analytics event. It then registers a trade-id listener that
 * copies orderTempInfo into payGiftCache under the reported trade id and writes the whole cache
 * out through PrefsUtil. getPayGiftParam reads those entries back, checkOrderId asks a server
 * about an order and feeds markOrderState, and two methods turn TaskManager's pending orders into
 * JSON, either blocking or through UnshippedCallback. showPayFailDialog offers retry channels
 * after a failed payment.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.paysdk.PayBridge;
import com.vr.analytics.AnalyticsManager;
import com.y.aw.BaseLoader;
import com.device.DeviceInfoUtil;

import app.sdk.share.event.quaviren.Logger2;
import app.quaviren.AdThread;
import app.quaviren.PrefsUtil;
import app.quaviren.StringCodec;
import app.http2.HttpHelper;
import app.lifecycle.pay.order.OrderDetail;
import app.lifecycle.pay.order.OrderRecord;
import ads.sdk.bridge.SdkBridge;
import app.base.AdManagerBase;
import app.sdk.AdSdkHolder;
import app.sdk.share.event.approve.view.ApproveDialog;
import app.text.codec.core.decode.StringDecoder;
import app.text.codec.core.decode.StringDecoder2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained through getInstance. Several methods run their work on new threads, and the trade-id
 * callbacks read orderTempInfo when they fire, not when the order was placed, so they see whatever
 * the most recent order call left in it.
 */
public class OrderPayManager extends AdManagerBase {

    /**
     * Maps trade id to a copy of that order's parameters. It is reloaded from PrefsUtil whenever
     * it is null or empty. After each put or remove, the whole cache is written back with every
     * value converted to a JSONObject.
     */
    private HashMap<String, HashMap<String, String>> payGiftCache = new HashMap<String, HashMap<String, String>>();
    /**
     * Parameters of the most recent order. The orderPay overloads replace it wholesale through
     * buildOrderParams. clearOrderTempInfo and getPayGiftParam empty it, and getOrderTempInfo
     * hands out this live map rather than a copy.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<String, String>();

    /**
     * Builds the per-order record with every value stored as a string. Numbers go through "" +
     * concatenation, so fee 600 becomes "600". The caller adds the trade id and timestamp later.
     */
    private HashMap<String, String> buildOrderParams(int payCode, int fee, int simCount, String outTradeNo, String productName, int rate, String payAttach, String notifyUrl) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 49));
        HashMap<String, String> orderTemp = new HashMap<String, String>();
        orderTemp.put(StringDecoder2.decode(new byte[]{}, 151), "" + payCode);
        orderTemp.put(StringDecoder.decode(new byte[]{}, 143), "" + fee);
        orderTemp.put(StringDecoder.decode(new byte[]{}, 172), payAttach);
        orderTemp.put(StringDecoder.decode(new byte[]{}, 227), "" + simCount);
        orderTemp.put(StringDecoder.decode(new byte[]{}, 211), outTradeNo);
        orderTemp.put(StringDecoder2.decode(new byte[]{}, 210), productName);
        // A non-zero rate stores fee divided by rate under one key, using integer division: fee
        // 650 and rate 100 give "6". A rate of 0 avoids the division and stores the raw fee under
        // a different key.
        if (rate != 0) {
            orderTemp.put(StringDecoder.decode(new byte[]{}, 8), "" + (fee / rate));
        } else {
            orderTemp.put(StringDecoder.decode(new byte[]{}, 74), "" + fee);
        }
        orderTemp.put(StringDecoder.decode(new byte[]{}, 103), "" + rate);
        // Concatenation turns a null notifyUrl into the text "null", while the payAttach,
        // outTradeNo and productName values above are stored as given and may be null.
        orderTemp.put(StringDecoder2.decode(new byte[]{}, 82), "" + notifyUrl);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 81));
        return orderTemp;
    }

    /**
     * Static accessor the anonymous trade-id callbacks use to reach the current orderTempInfo. It
     * returns the live map, so writes through it change the field's contents.
     */
    public static HashMap getOrderTempInfoMap(OrderPayManager operatorUtil) {
        return operatorUtil.orderTempInfo;
    }

    /**
     * Lets the worker thread in getUnshippedOrderListInThread read the callback at the moment it
     * reports, so it picks up a callback set after the thread started.
     */
    public static UnshippedCallback getUnshippedCallback(OrderPayManager manager) {
        return manager.unshippedCallback;
    }

    /**
     * Singleton lookup through the base class, keyed by this class and cast back to
     * OrderPayManager.
     */
    public static OrderPayManager getInstance() {
        return (OrderPayManager) AdManagerBase.getInstance(OrderPayManager.class);
    }

    /**
     * Turns a server verdict into a PayManager result: result 0 sets status 0 and any other value
     * sets status 1. Either way a SettingsState carrying the trade id reaches startPay.
     */
    public void markOrderState(final String tradeId, int result) {
        if (result == 0) {
            // The state comes from TaskManager when it knows the trade id. Otherwise the else
            // branch makes a bare one with only a name, the trade id as header and the status, and
            // logs an error, so startPay is still called.
            SettingsState orderState = TaskManager.getInstance().createTask(tradeId);
            if (orderState != null) {
                orderState.setStatus(0);
                PayManager.getInstance().startPay(orderState);
            } else {
                orderState = new SettingsState();
                orderState.setName(StringDecoder2.decode(new byte[]{}, 26));
                orderState.setHeader(tradeId);
                orderState.setStatus(0);
                PayManager.getInstance().startPay(orderState);
                Logger2.logError(
                        StringDecoder2.decode(new byte[]{}, 185),
                        StringDecoder.decode(new byte[]{}, 64)
                );
            }
        } else {
            // Same lookup and fallback as above, differing only in status 1 and the fallback name.
            SettingsState orderState = TaskManager.getInstance().createTask(tradeId);
            if (orderState != null) {
                orderState.setStatus(1);
                PayManager.getInstance().startPay(orderState);
            } else {
                orderState = new SettingsState();
                orderState.setName(StringDecoder.decode(new byte[]{}, 119));
                orderState.setHeader(tradeId);
                orderState.setStatus(1);
                PayManager.getInstance().startPay(orderState);
                Logger2.logError(
                        StringDecoder2.decode(new byte[]{}, 130),
                        StringDecoder.decode(new byte[]{}, 186)
                );
            }
        }
    }

    /**
     * This and the lifecycle methods below pass their arguments unchanged to PayManager, so the
     * host's Activity and Application callbacks reach it through this class.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayManager.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayManager.getInstance().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        PayManager.getInstance().applicationAttachBaseContext(app, base);
    }

    public void applicationOnCreate(Application app) {
        PayManager.getInstance().applicationOnCreate(app);
    }

    /**
     * Verifies a trade id against a server on a new thread and returns at once. An empty id does
     * nothing. The outcome reaches markOrderState as 0 or 1, and an empty or missing response body
     * leaves the order unmarked.
     */
    public void checkOrderId(final String tradeId) {
        if (tradeId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The request string starts with a signature value from DeviceInfoUtil and
                    // ends with the JSON body run through StringCodec.encode.
                    String timeGap = DeviceInfoUtil.computeRequestSign(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 28));
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringDecoder.decode(new byte[]{}, 216), tradeId);
                        String data = timeGap + StringCodec.encode(json.toString());
                        byte[] body = new HttpHelper().getUrl(data).getBody();
                        // new String(byte[]) decodes with the platform default charset. A null
                        // body leaves content null, and TextUtils.isEmpty then skips all marking.
                        String content = body == null ? null : new String(body);
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject joRoot = new JSONObject(content);
                            // The top level must carry a status matching the expected value plus a
                            // nested payload. That payload is itself JSON text and is parsed again
                            // on the next line.
                            if (joRoot.has(StringDecoder2.decode(new byte[]{}, 250)) && joRoot.getString(StringDecoder2.decode(new byte[]{}, 51)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 17)) && joRoot.has(StringDecoder2.decode(new byte[]{}, 96))) {
                                joRoot = new JSONObject(joRoot.getString(StringDecoder.decode(new byte[]{}, 127)));
                                // Inside the nested object, one matching field means the order
                                // succeeded (0). Anything else, including the field being absent,
                                // marks it as failed (1).
                                if (joRoot.has(StringDecoder2.decode(new byte[]{}, 97)) && joRoot.getString(StringDecoder.decode(new byte[]{}, 229)).equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 255))) {
                                    markOrderState(tradeId, 0);
                                } else {
                                    markOrderState(tradeId, 1);
                                }
                            } else {
                                // A top-level response that does not pass the checks is logged in
                                // full and counted as a failure.
                                Logger2.logError(StringDecoder2.decode(new byte[]{}, 60), content);
                                markOrderState(tradeId, 1);
                            }
                        }
                    } catch (JSONException e2) {
                        // A malformed response only prints the stack trace, and no markOrderState
                        // call happens for this trade id.
                        e2.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Empties the shared record in place. A trade-id callback that fires afterwards finds it empty
     * and skips putPayMap.
     */
    public void clearOrderTempInfo() {
        Logger2.log(
                StringDecoder2.decode(new byte[]{}, 149),
                StringDecoder2.decode(new byte[]{}, 64)
        );
        orderTempInfo.clear();
    }

    /**
     * Looks up the stored order on a worker thread and blocks the caller until that thread
     * finishes. It returns "" when TaskManager has no record, the order as JSON text when it does,
     * and null if building the JSON throws.
     */
    public String consumeOrderLocked(final String tradeId) {
        // A count of 1 matches the single countDown in the finally block. That block runs even on
        // the early return for a missing order, so await cannot hang on that path.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] resultOrder = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderRecord order = TaskManager.getInstance().findTask(tradeId);
                    if (order == null) {
                        resultOrder[0] = "";
                        return;
                    }
                    JSONObject orderJson = new JSONObject();
                    orderJson.put(StringDecoder.decode(new byte[]{}, 204), order.getOrderId());
                    orderJson.put(StringDecoder2.decode(new byte[]{}, 158), order.getPayload());
                    orderJson.put(StringDecoder2.decode(new byte[]{}, 184), order.isPaid());
                    orderJson.put(StringDecoder2.decode(new byte[]{}, 27), order.getChannel());
                    orderJson.put(StringDecoder.decode(new byte[]{}, 37), order.getResultCode());
                    resultOrder[0] = orderJson.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            // If the caller is interrupted, await throws and the catch clears the interrupt flag.
            // The method then returns without waiting, and the slot may still be null.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger2.log(
                StringDecoder.decode(new byte[]{}, 5),
                StringDecoder2.decode(new byte[]{}, 135) + resultOrder[0]
        );
        return resultOrder[0];
    }

    /**
     * Fee configuration of the default pay type, or null when PayManager has no channel for it.
     */
    public ConfigLoader getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PayBridge.getDefaultPayType();
    }

    /**
     * Asks PayManager for the channel registered under paytype and returns its loader. An unknown
     * paytype gives null.
     */
    public ConfigLoader getFeeInfo(int paytype) {
        BaseLoader loader = PayManager.getInstance().findChannel(paytype);
        if (loader != null) {
            return loader.getLoader();
        }
        return null;
    }

    public int getMarketType() {
        return PayBridge.getMarketType();
    }

    /**
     * Returns the live map, not a copy, so callers see later replacements of its contents and can
     * change it.
     */
    public HashMap<String, String> getOrderTempInfo() {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 40));
        return orderTempInfo;
    }

    /**
     * Fetches the stored parameters for a trade id and, when isRemove is true, drops them from the
     * cache and from storage. It first clears orderTempInfo, so a trade-id callback still pending
     * for an order placed earlier finds an empty map and stores nothing. It returns null when
     * storage holds nothing or the id is unknown.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getPayGiftParam(String tradeId, boolean isRemove) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 219) + tradeId);
        orderTempInfo.clear();
        // The condition reduces to null or empty. Either state triggers a reload from PrefsUtil
        // before the lookup.
        if (payGiftCache == null || (payGiftCache != null && payGiftCache.isEmpty())) {
            payGiftCache = PrefsUtil.load(StringDecoder.decode(new byte[]{}, 97));
            Logger2.log(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 216));
            if (payGiftCache == null) {
                return null;
            }
        }
        HashMap<String, String> payMap = payGiftCache.get(tradeId);
        // Removal rewrites storage with the remaining entries. The map already fetched is still
        // returned, so the caller gets the entry it removed.
        if (isRemove) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 114) + tradeId);
            payGiftCache.remove(tradeId);
            HashMap targetMap = new HashMap();
            for (Object key : payGiftCache.keySet()) {
                HashMap<String, String> payParam = payGiftCache.get(key);
                targetMap.put((String) key, new JSONObject(payParam));
            }
            // Unlike putPayMap, this saves even when removing the last entry leaves targetMap
            // empty.
            PrefsUtil.save(StringDecoder2.decode(new byte[]{}, 210), targetMap);
        }
        Logger2.log(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 80) + payGiftCache.size());
        return payMap;
    }

    public int getPayOperator() {
        return PayBridge.getPayOperator();
    }

    /**
     * Blocking form of the pending-order listing, using the same worker-thread and latch pattern
     * as consumeOrderLocked. The result is JSON with code 200 and one object per order, or code -1
     * and an empty array when TaskManager returns null or nothing. A JSONException leaves the
     * result null.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] orderListResponse = new String[1];

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject rootJson = new JSONObject();
                List<OrderDetail> orderList = TaskManager.getInstance().fetchTasks();
                try {
                    if (orderList != null && orderList.size() != 0) {
                        JSONArray arrayJson = new JSONArray();
                        int length = orderList.size();
                        // JSONArray.put(i, ...) writes each order at its list index, so the array
                        // keeps TaskManager's order.
                        for (int i = 0; i < length; i++) {
                            JSONObject orderJson = new JSONObject();
                            orderJson.put(StringDecoder.decode(new byte[]{}, 222), orderList.get(i).getAmount());
                            orderJson.put(StringDecoder2.decode(new byte[]{}, 83), orderList.get(i).getProductName());
                            orderJson.put(StringDecoder2.decode(new byte[]{}, 248), orderList.get(i).getSubject());
                            orderJson.put(StringDecoder.decode(new byte[]{}, 241), orderList.get(i).getOrderNo());
                            orderJson.put(StringDecoder.decode(new byte[]{}, 55), orderList.get(i).getNotifyUrl());
                            orderJson.put(StringDecoder.decode(new byte[]{}, 170), orderList.get(i).getBody());
                            orderJson.put(StringDecoder.decode(new byte[]{}, 109), orderList.get(i).getExtra());
                            arrayJson.put(i, orderJson);
                        }
                        rootJson.put(StringDecoder2.decode(new byte[]{}, 38), 200);
                        rootJson.put(StringDecoder2.decode(new byte[]{}, 155), arrayJson);
                    } else {
                        // -0x1 is simply -1. It pairs with an empty array so callers always find
                        // an array to read.
                        rootJson.put(StringDecoder.decode(new byte[]{}, 226), -0x1);
                        rootJson.put(StringDecoder.decode(new byte[]{}, 230), new JSONArray());
                    }
                    orderListResponse[0] = rootJson.toString();
                } catch (JSONException e) {
                    Logger2.log(
                            StringDecoder.decode(new byte[]{}, 76),
                            StringDecoder.decode(new byte[]{}, 128) + e.toString()
                    );
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger2.log(
                StringDecoder2.decode(new byte[]{}, 14),
                StringDecoder2.decode(new byte[]{}, 130) + orderListResponse[0]
        );
        return orderListResponse[0];
    }
    /**
     * Set through setUnshippedCallback and read from the worker thread in
     * getUnshippedOrderListInThread. While it is null, results are built and logged but not
     * delivered.
     */
    private UnshippedCallback unshippedCallback = null;
    /**
     * Non-blocking form of getUnshippedOrderList. It builds the same JSON shape and reports it
     * through unshippedCallback on the worker thread rather than the caller's thread. The code
     * passed is 1 with orders, 0 without, and -1 when the JSON fails to build.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject rootJson = new JSONObject();
                List<OrderDetail> orderList = TaskManager.getInstance().fetchTasks();
                try {
                    // 1 when orders were found, 0 when the list is empty
                    int resultCode;
                    if (orderList != null && orderList.size() != 0) {
                        JSONArray arrayJson = new JSONArray();
                        int length = orderList.size();
                        for (int i = 0; i < length; i++) {
                            JSONObject orderJson = new JSONObject();
                            orderJson.put(StringDecoder2.decode(new byte[]{}, 221), orderList.get(i).getAmount());
                            orderJson.put(StringDecoder2.decode(new byte[]{}, 197), orderList.get(i).getProductName());
                            orderJson.put(StringDecoder.decode(new byte[]{}, 72), orderList.get(i).getSubject());
                            orderJson.put(StringDecoder.decode(new byte[]{}, 19), orderList.get(i).getOrderNo());
                            orderJson.put(StringDecoder.decode(new byte[]{}, 19), orderList.get(i).getNotifyUrl());
                            orderJson.put(StringDecoder2.decode(new byte[]{}, 220), orderList.get(i).getBody());
                            orderJson.put(StringDecoder.decode(new byte[]{}, 94), orderList.get(i).getExtra());
                            arrayJson.put(i, orderJson);
                        }
                        rootJson.put(StringDecoder.decode(new byte[]{}, 241), 200);
                        rootJson.put(StringDecoder2.decode(new byte[]{}, 182), arrayJson);
                        resultCode = 1;
                    } else {
                        rootJson.put(StringDecoder.decode(new byte[]{}, 95), -0x1);
                        rootJson.put(StringDecoder.decode(new byte[]{}, 11), new JSONArray());
                        resultCode = 0;
                    }
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 213) + rootJson.toString());

                    // The callback is optional, and without one the result stays only in the log
                    // above.
                    if (getUnshippedCallback(OrderPayManager.this) != null){
                        getUnshippedCallback(OrderPayManager.this).onUnshippedResult(resultCode, rootJson.toString());
                    }
                } catch (JSONException e) {
                    // On a JSON error it still tries to tell the callback, with code -1 and an
                    // empty array. If even that JSON fails, the inner catch drops it and the
                    // callback is never called.
                    try {
                        JSONObject errJson = new JSONObject();
                        errJson.put(StringDecoder.decode(new byte[]{}, 182), -0x1);
                        errJson.put(StringDecoder.decode(new byte[]{}, 205), new JSONArray());
                        if (getUnshippedCallback(OrderPayManager.this) != null){
                            getUnshippedCallback(OrderPayManager.this).onUnshippedResult(-1, errJson.toString());
                        }
                    } catch (JSONException exception) {
                        // ignored
                    }

                }
            }
        }).start();
    }

    /**
     * errno receives 1, 0 or -1 as set in getUnshippedOrderListInThread, and data is the matching
     * JSON text.
     */
    public interface UnshippedCallback {
        void onUnshippedResult(int errno,String data);
    }

    /**
     * Replaces any earlier callback. Passing null stops delivery from later listing runs.
     */
    public void setUnshippedCallback(UnshippedCallback getFeeInfoCallback) {
        this.unshippedCallback = getFeeInfoCallback;
    }

    /**
     * Forwards the context to PayManager. This method and the query and open methods below add no
     * logic of their own.
     */
    public void init(Context ctx) {
        PayManager.getInstance().init(ctx);
    }

    public boolean isCertificationed() {
        return PayManager.getInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return PayManager.getInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return PayManager.getInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return PayManager.getInstance().openAppraise();
    }

    public void openCertification(PayManager.CertificationListener l) {
        PayManager.getInstance().openCertification(l);
    }

    public void openExitGame() {
        PayManager.getInstance().openExitGame();
    }

    public boolean openMarket(String pkgName) {
        return PayManager.getInstance().openMarket(pkgName);
    }

    public void openMoreGame() {
        PayManager.getInstance().openMoreGame();
    }

    /**
     * Orders with an empty prompt string through orderPay(int, String), which takes the fee from
     * the default pay type's configuration.
     */
    public void orderPay(int fee_code) {
        orderPay(fee_code, "");
    }

    /**
     * Passes fee_code in the paytype slot, myProductID in the fee slot and the default pay type in
     * the numpay slot of the four-argument overload.
     */
    public void orderPay(int fee_code, int myProductID) {
        orderPay(fee_code, myProductID, getDefaultPayType(), "");
    }

    /**
     * Four-argument order sent straight to PayBridge with an empty notify URL. Unlike the
     * ten-argument and map overloads, it neither builds orderTempInfo nor registers a trade-id
     * listener.
     */
    public void orderPay(int paytype, int fee, int numpay, String payAttach) {
        PayBridge.orderPay(paytype, fee, numpay, payAttach, "");
    }

    /**
     * Same direct PayBridge call as above, with the caller's notify URL.
     */
    public void orderPay(int paytype, int fee, int numpay, String payAttach, String notifyUrl) {
        PayBridge.orderPay(paytype, fee, numpay, payAttach, notifyUrl);
    }

    /**
     * Records the order in orderTempInfo, reports it to analytics and registers a trade-id
     * listener before dispatching it. Dispatch goes through orderPay(paytype, productId), the
     * (int, String) overload, so the fee sent is the one configured for paytype and productId
     * travels as the prompt string. If that overload finds no configuration, nothing is sent, but
     * orderTempInfo and the listener are already set.
     */
    public void orderPay(final int paytype, int fee, int numpay, String outTradeNo, String productName, final int rate, String payAttach, String notifyUrl, String productId, final String payGiftParam) {
        Log.d(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 182));
        // Replaces the map object, so anything held through getOrderTempInfo before this call
        // keeps the previous order's map.
        orderTempInfo = buildOrderParams(paytype, fee, numpay, outTradeNo, productName, rate, payAttach, notifyUrl);
        HashMap<String, String> params = new HashMap<String, String>();
        String sversion = DeviceInfoUtil.getSdkVersionName();
        params.put(StringDecoder2.decode(new byte[]{}, 207), sversion);
        String riseafte = DeviceInfoUtil.getAppId();
        params.put(StringDecoder2.decode(new byte[]{}, 142), riseafte);
        params.put(StringDecoder.decode(new byte[]{}, 30), outTradeNo);
        params.put(StringDecoder.decode(new byte[]{}, 46), productName);
        params.put(StringDecoder.decode(new byte[]{}, 46), "" + fee);
        params.put(StringDecoder.decode(new byte[]{}, 70), "" + rate);
        params.put(StringDecoder2.decode(new byte[]{}, 115), notifyUrl);
        params.put(StringDecoder.decode(new byte[]{}, 235), "" + numpay);
        params.put(StringDecoder2.decode(new byte[]{}, 236), payAttach);
        params.put(StringDecoder2.decode(new byte[]{}, 138), payGiftParam);
        // The placement time in milliseconds since the epoch is stored in orderTempInfo only, not
        // in the analytics parameters.
        String timeGap = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 76), timeGap);
        AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 112), params);
        // onFail does nothing. onSuccess needs a trade id longer than one character and a
        // non-empty orderTempInfo. It adds the trade id to that map and stores a copy via
        // putPayMap, reading the field when it fires, so it records whichever order was built
        // last.
        setTradeIdListener(new PayManager.PayCallback() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(SettingsState payAttach) {
                String tradeId = payAttach.getHeader();
                Logger2.log(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 181) + tradeId);
                if (tradeId != null && tradeId.length() > 1) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 88));
                    if (getOrderTempInfoMap(OrderPayManager.this) != null && !getOrderTempInfoMap(OrderPayManager.this).isEmpty()) {
                        getOrderTempInfoMap(OrderPayManager.this).put(StringDecoder2.decode(new byte[]{}, 192), tradeId);
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 82) + tradeId);
                        putPayMap(tradeId, getOrderTempInfoMap(OrderPayManager.this));
                    }
                }
            }
        });
        Logger2.log(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 230));
        // Sent last, after the listener is set, so the listener is in place before the order
        // reaches PayBridge.
        orderPay(paytype, productId);
    }

    /**
     * Shifts arguments: fee_Code goes in the paytype slot, simCount in the fee slot, and the
     * default pay type in the numpay slot of the four-argument overload.
     */
    public void orderPay(int fee_Code, int simCount, String payAttach) {
        orderPay(fee_Code, simCount, getDefaultPayType(), payAttach);
    }

    /**
     * Looks up paytype in the default fee configuration and orders with its priority value as the
     * fee and the default pay type as numpay. The prompt is passed as payAttach. With no
     * configuration or no matching item, nothing is sent.
     */
    public void orderPay(int paytype, String dialogPrompting) {
        ConfigLoader loader = getDefaultFeeInfo();
        if (loader != null) {
            ConfigLoader.ConfigItem fInfo = loader.findItemById(paytype);
            if (fInfo != null) {
                int fee = fInfo.getPriority();
                int numpay = getDefaultPayType();
                orderPay(paytype, fee, numpay, dialogPrompting);
            }
        }
    }

    /**
     * Map-driven order placement. It reads each field from payAttach with a default when absent
     * and may overwrite the fee from configuration. It then rebuilds orderTempInfo, reports
     * analytics, registers the trade-id listener and sends a copy of the map as JSON.
     * Integer.parseInt throws NumberFormatException on a non-numeric value, so a bad numeric entry
     * aborts before any state changes.
     */
    public void orderPay(int payCode, HashMap<String, String> payAttach) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 100));
        int tempPayCode = Integer.parseInt((payAttach.get(StringDecoder2.decode(new byte[]{}, 225)) == null) ? StringDecoder.decode(new byte[]{}, 108) : payAttach.get(StringDecoder2.decode(new byte[]{}, 189)));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 42) + tempPayCode);

        int fee = Integer.parseInt((payAttach.get(StringDecoder.decode(new byte[]{}, 200)) == null) ? StringDecoder2.decode(new byte[]{}, 155) : payAttach.get(StringDecoder.decode(new byte[]{}, 94)));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 240) + fee);

        // A missing count defaults to "0", so simCount is 0 unless the map supplies one.
        int simCount = Integer.parseInt((payAttach.get(StringDecoder.decode(new byte[]{}, 173)) == null) ? "0" : payAttach.get(StringDecoder2.decode(new byte[]{}, 160)));
        Logger2.log(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 212) + simCount);

        String outTradeNo = (payAttach.get(StringDecoder.decode(new byte[]{}, 30)) == null) ? "" : payAttach.get(StringDecoder2.decode(new byte[]{}, 134));
        Logger2.log(StringDecoder.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 248) + outTradeNo);

        String productName = (payAttach.get(StringDecoder.decode(new byte[]{}, 59)) == null) ? "" : payAttach.get(StringDecoder2.decode(new byte[]{}, 141));

        int rate = Integer.parseInt((payAttach.get(StringDecoder.decode(new byte[]{}, 98)) == null) ? StringDecoder.decode(new byte[]{}, 198) : payAttach.get(StringDecoder2.decode(new byte[]{}, 92)));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 225) + rate);

        String notifyUrl = (payAttach.get(StringDecoder.decode(new byte[]{}, 74)) == null) ? "" : payAttach.get(StringDecoder2.decode(new byte[]{}, 9));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 205) + notifyUrl);

        String payAttachStr = (payAttach.get(StringDecoder.decode(new byte[]{}, 118)) == null) ? "" : payAttach.get(StringDecoder2.decode(new byte[]{}, 139));
        Logger2.log(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 213) + payAttachStr);
        
        String productId = payAttach.get(StringDecoder2.decode(new byte[]{}, 53)) == null ? "" : payAttach.get(StringDecoder.decode(new byte[]{}, 193));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 251) + productId);

        String body = (payAttach.get(StringDecoder2.decode(new byte[]{}, 213)) == null) ? "" : payAttach.get(StringDecoder.decode(new byte[]{}, 125));
        Logger2.log(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 250) + body);

        String myProductId = payAttach.get(StringDecoder.decode(new byte[]{}, 176)) == null ? "" : payAttach.get(StringDecoder.decode(new byte[]{}, 6));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 33) + myProductId);

        String extraParam = payAttach.get(StringDecoder.decode(new byte[]{}, 136)) == null ? "" : payAttach.get(StringDecoder.decode(new byte[]{}, 8));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 1) + extraParam);
        
        String marketType = payAttach.get(StringDecoder2.decode(new byte[]{}, 237)) == null ? StringDecoder.decode(new byte[]{}, 226) : payAttach.get(StringDecoder.decode(new byte[]{}, 225));
        Logger2.log(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 222) + marketType);

        String payGiftParam = (payAttach.get(StringDecoder.decode(new byte[]{}, 0)) == null) ? "" : payAttach.get(StringDecoder2.decode(new byte[]{}, 106));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 219) + payGiftParam);

        // payCode 0 keeps the map's own fee. Any other value looks up the configured item by
        // tempPayCode, the code read from the map, and not by payCode. If the default fee
        // configuration is null, the map's values are used unchanged.
        if (payCode == 0) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 136) + payCode);
        } else {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 74) + payCode);
            ConfigLoader loader = getDefaultFeeInfo();
            if (loader != null) {
                ConfigLoader.ConfigItem fInfo = loader.findItemById(tempPayCode);
                if (fInfo == null) {
                    Logger2.log(
                            StringDecoder.decode(new byte[]{}, 101),
                            StringDecoder2.decode(new byte[]{}, 111)
                    );
                    // An unknown code stops here, before orderTempInfo, analytics or the listener
                    // are touched, so no order is sent.
                    return;
                }
                fee = fInfo.getPriority();
                String billingPrompting = fInfo.getText();
                // These writes go into the caller's own map, so after the call it holds the
                // configured fee, the prompt text and, when body was empty, the label.
                payAttach.put(StringDecoder.decode(new byte[]{}, 205), Integer.toString(fee));
                payAttach.put(StringDecoder2.decode(new byte[]{}, 67), billingPrompting);
                if (body == null || body.length() <= 0) {
                    String billingText = fInfo.getLabel();
                    payAttach.put(StringDecoder.decode(new byte[]{}, 43), billingText);
                }
            }
        }

        // Built after the configuration lookup, so the stored fee is the configured one when
        // payCode was non-zero.
        orderTempInfo = buildOrderParams(tempPayCode, fee, simCount, outTradeNo, productName, rate, payAttachStr, notifyUrl);
        HashMap<String, String> params = new HashMap<String, String>();
        String sversion = DeviceInfoUtil.getSdkVersionName();
        params.put(StringDecoder.decode(new byte[]{}, 233), sversion);
        String riseafte = DeviceInfoUtil.getAppId();
        params.put(StringDecoder.decode(new byte[]{}, 237), riseafte);
        params.put(StringDecoder2.decode(new byte[]{}, 176), outTradeNo);
        params.put(StringDecoder2.decode(new byte[]{}, 102), productName);
        params.put(StringDecoder.decode(new byte[]{}, 251), "" + fee);
        params.put(StringDecoder.decode(new byte[]{}, 150), "" + rate);
        params.put(StringDecoder2.decode(new byte[]{}, 242), payAttachStr);
        params.put(StringDecoder2.decode(new byte[]{}, 1), "" + simCount);
        params.put(StringDecoder.decode(new byte[]{}, 5), notifyUrl);
        params.put(StringDecoder2.decode(new byte[]{}, 46), marketType);

        // Extra parameters parsed from payGiftParam are merged into the analytics event, and the
        // raw text is kept in orderTempInfo. A parse failure is logged and the order continues
        // without them.
        if (payGiftParam != null && payGiftParam.length() > 0) {
            try {
                params.putAll(PrefsUtil.parseMap(payGiftParam));
                orderTempInfo.put(StringDecoder.decode(new byte[]{}, 5), payGiftParam);
            } catch (Exception e) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 137) + e.toString());
            }
        }
        String timeGap = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 40), timeGap);
        AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 218), params);
        // Same trade-id handling as in the ten-argument overload: an id longer than one character
        // plus a non-empty orderTempInfo leads to putPayMap. onFail does nothing.
        setTradeIdListener(new PayManager.PayCallback() {
            
            @Override
            public void onSuccess(SettingsState payAttach) {
                String tradeId = payAttach.getHeader();
                if (tradeId != null && tradeId.length() > 1 && getOrderTempInfoMap(OrderPayManager.this) != null && !getOrderTempInfoMap(OrderPayManager.this).isEmpty()) {
                    getOrderTempInfoMap(OrderPayManager.this).put(StringDecoder2.decode(new byte[]{}, 44), tradeId);
                    putPayMap(tradeId, getOrderTempInfoMap(OrderPayManager.this));
                }
            }

            @Override
            public void onFail() {
            }
        });
        // A copy is sent, so the default pay type that orderPay(Map) may add does not land in the
        // caller's map.
        orderPay(new HashMap(payAttach));
    }

    /**
     * Serializes the parameter map to JSON for PayBridge.orderPayByJson, first adding the default
     * pay type when the map lacks its key. This changes the given map. A null map sends nothing.
     */
    public void orderPay(Map<String, Object> param) {
        if (param != null) {
            if (!param.containsKey(StringDecoder.decode(new byte[]{}, 198))) {
                int numpay = getDefaultPayType();
                param.put(StringDecoder.decode(new byte[]{}, 89), numpay);
            }
            JSONObject object = new JSONObject(param);
            String json = object.toString();
            PayBridge.orderPayByJson(json);
        }
    }

    /**
     * Stores an order's parameters under its trade id and writes the whole cache to PrefsUtil. It
     * reloads the cache first when it is null or empty, and starts a new one when storage has
     * nothing.
     */
    public void putPayMap(String tradeId, HashMap<String, String> payAttach) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 69));
        if (payGiftCache == null || (payGiftCache != null && payGiftCache.isEmpty())) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 209));
            payGiftCache = PrefsUtil.load(StringDecoder2.decode(new byte[]{}, 151));
            if (payGiftCache == null) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 136));
                payGiftCache = new HashMap<String, HashMap<String, String>>();
            } else {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 174));
            }
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 236));
        // HashMap.clone copies the entries, so later puts into orderTempInfo or its replacement do
        // not alter the stored record.
        HashMap<String, String> params = (HashMap<String, String>) payAttach.clone();
        payGiftCache.put(tradeId, params);
        // Each call rewrites every stored order, converting each inner map to a JSONObject for
        // PrefsUtil. The write cost grows with the number of cached trade ids.
        HashMap targetMap = new HashMap();
        for (Object key : payGiftCache.keySet()) {
            HashMap<String, String> payParam = payGiftCache.get(key);
            targetMap.put((String) key, new JSONObject(payParam));
        }
        if (!targetMap.isEmpty()) {
            PrefsUtil.save(StringDecoder.decode(new byte[]{}, 138), targetMap);
        }
    }

    public void setCCertificationListener(PayManager.CertificationListener listener) {
        PayManager.getInstance().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable callback) {
        PayManager.getInstance().setExitGameCallback(callback);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        PayManager.getInstance().setOpenExitGameCallback(callback);
    }

    /**
     * Registered with PayBridge, not PayManager, unlike the certification and exit-game setters
     * around it.
     */
    public void setPayResultCallback(PayManager.PayListener callback) {
        PayBridge.setPayResultCallback(callback);
    }

    /**
     * The ten-argument and map orderPay overloads call this with their own listener before
     * dispatching each order.
     */
    public void setTradeIdListener(PayManager.PayCallback listener) {
        PayBridge.setTradeIdListener(listener);
    }

    /**
     * Posts the PayManager call to AdThread, so it runs there instead of on the caller's thread.
     * gameExit is passed through unchanged.
     */
    public void setvivoPrivilegeGame(final Runnable gameExit) {
        AdThread.post(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().setvivoPrivilegeGame(gameExit);
            }
        });
    }

    /**
     * Shows the dialog AdSdkHolder holds, if there is one. Otherwise nothing happens.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDlg = AdSdkHolder.approveDialog;
        if (approveDlg != null)
            approveDlg.show();
    }
    
    /**
     * Handles a failed payment by offering retries on channels 11 and 10. Each started channel
     * adds a dialog button that re-orders through orderPay(Map) with a copy of the state set to
     * mode 2 and count equal to the channel id. Closing the dialog reports analytics from
     * orderTempInfo, marks the original state with status 2 and hands it to handlePayResult. With
     * one started channel no dialog appears, and with none nothing happens at all.
     */
    public void showPayFailDialog(Context context, final SettingsState payAttach) {
        final ImageDialog imageDialog = new ImageDialog(context);
        BaseLoader billingChannel = PayManager.getInstance().findChannel(11);
        BaseLoader croutonChannel = PayManager.getInstance().findChannel(10);
        String billingName = payAttach.getName();
        // Both retry states are built from this one map, so the two buttons never share a
        // SettingsState object.
        final HashMap<String, String> payMap = SettingsState.toMap(payAttach);
        imageDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics are sent only when orderTempInfo still holds an order. If
                // getPayGiftParam or clearOrderTempInfo emptied it, only the status change below
                // happens.
                HashMap<String, String> orderParams = getOrderTempInfo();
                if (orderParams != null && !orderParams.isEmpty()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    String sversion = DeviceInfoUtil.getSdkVersionName();
                    params.put(StringDecoder2.decode(new byte[]{}, 23), sversion);
                    String riseafte = DeviceInfoUtil.getAppId();
                    params.put(StringDecoder.decode(new byte[]{}, 202), riseafte);
                    String outTradeNo = orderParams.get(StringDecoder2.decode(new byte[]{}, 19));
                    params.put(StringDecoder2.decode(new byte[]{}, 92), outTradeNo);
                    String fee = orderParams.get(StringDecoder2.decode(new byte[]{}, 60));
                    params.put(StringDecoder.decode(new byte[]{}, 171), fee);
                    String rate = orderParams.get(StringDecoder2.decode(new byte[]{}, 57));
                    params.put(StringDecoder.decode(new byte[]{}, 122), rate);
                    String simCount = orderParams.get(StringDecoder2.decode(new byte[]{}, 85));
                    params.put(StringDecoder.decode(new byte[]{}, 39), simCount);
                    String payCode = orderParams.get(StringDecoder2.decode(new byte[]{}, 45));
                    params.put(StringDecoder2.decode(new byte[]{}, 93), payCode);
                    String timeGap = orderParams.get(StringDecoder.decode(new byte[]{}, 24));
                    params.put(StringDecoder.decode(new byte[]{}, 82), timeGap);
                    String payAttachStr = orderParams.get(StringDecoder.decode(new byte[]{}, 0));
                    // Extra parameters stored as text are merged in when present. A parse failure
                    // is logged and the event is still sent.
                    if (payAttachStr != null && payAttachStr.length() > 0) {
                        try {
                            params.putAll(PrefsUtil.parseMap(payAttachStr));
                        } catch (Exception e) {
                            Logger2.log(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 57) + e.toString());
                        }
                    }
                    AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 124), params);
                }
                // Changes the SettingsState the caller passed in, then reports it as the final
                // result before the dialog closes.
                payAttach.setStatus(2);
                PayManager.getInstance().handlePayResult(payAttach);
                imageDialog.dismiss();
            }
        });
        // Captured by both retry listeners, which put the failed order's name into their parameter
        // maps.
        final String billingNames = billingName;
        int options = 0;
        // pay types used when only one channel is available
        int billingPayType = 11;
        int singlePayType = 10;

        // Trace: with both channels started, options is 2 and the dialog shows. With only 11,
        // billingPayType stays 11, the else at the second check copies it, and singlePayType is
        // 11. With only 10, billingPayType becomes 0 but singlePayType keeps 10.
        if ((billingChannel != null) && (billingChannel.isStarted())) {
            final SettingsState payCradle = new SettingsState(payMap);
            payCradle.setMode(2);
            // The channel id rides along as the count, so the retry map says which channel to use.
            payCradle.setCount(11);
            options +=1;
            imageDialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissed before ordering, so the dialog is gone while the new payment
                    // starts.
                    imageDialog.dismiss();
                    Map<String, Object> param = new HashMap<String, Object>();
                    Integer rank = payCradle.getRank();
                    param.put(StringDecoder.decode(new byte[]{}, 229), rank);
                    Integer curDepth = payCradle.getDepth();
                    param.put(StringDecoder.decode(new byte[]{}, 88), curDepth);
                    String name = billingNames;
                    param.put(StringDecoder.decode(new byte[]{}, 193), name);
                    Integer count = payCradle.getCount();
                    param.put(StringDecoder.decode(new byte[]{}, 67), count);
                    String prefix = payCradle.getTag();
                    param.put(StringDecoder2.decode(new byte[]{}, 20), prefix);
                    orderPay(param);
                }
            });
        } else {
            // 0 marks channel 11 as unavailable. If channel 10 is also missing, singlePayType
            // becomes 0, but options is then 0 and it goes unused.
            billingPayType = 0;
        }

        if ((croutonChannel != null) && (croutonChannel.isStarted())) {
            // Same construction as the channel-11 retry, with count 10, wired to the dialog's
            // cancel button.
            final SettingsState payCradle = new SettingsState(payMap);
            payCradle.setMode(2);
            payCradle.setCount(10);
            options +=1;
            imageDialog.setCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                    Map<String, Object> param = new HashMap<String, Object>();
                    Integer rank = payCradle.getRank();
                    param.put(StringDecoder.decode(new byte[]{}, 103), rank);
                    Integer curDepth = payCradle.getDepth();
                    param.put(StringDecoder.decode(new byte[]{}, 148), curDepth);
                    String name = billingNames;
                    param.put(StringDecoder.decode(new byte[]{}, 68), name);
                    Integer count = payCradle.getCount();
                    param.put(StringDecoder.decode(new byte[]{}, 1), count);
                    String prefix = payCradle.getTag();
                    param.put(StringDecoder.decode(new byte[]{}, 177), prefix);
                    orderPay(param);
                }
            });
        } else {
            // Falls back to channel 11's pay type, or 0 when that channel is also missing.
            singlePayType = billingPayType;
        }

        // The dialog is shown only when there is a real choice between two channels.
        if (options > 1) {
            imageDialog.show();
        } else if (options == 1) {
            // Sends the five-argument order straight to PayBridge. The rank, depth, tag and prefix
            // fill the paytype, fee, payAttach and notifyUrl slots, and singlePayType fills
            // numpay. This path neither rebuilds orderTempInfo nor registers a trade-id listener.
            orderPay(payAttach.getRank(), payAttach.getDepth(), singlePayType, payAttach.getTag(), payAttach.getPrefix());
        }
    }
}
