/*
 * Takes pay orders from the host, as typed arguments or as a flat JSON object, and turns each into
 * a SettingsState built from a string map. placeOrder fills in a trade id and a mode, saves the
 * order through TaskManager, tells the trade-id listener, then starts the pay with PayManager.
 * Results come back through one static relay, which saves each result and forwards it to the host
 * callback. Both host listeners are static fields, so every call shares them.
 */
package com.paysdk;

import com.y.aw.BaseLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.order.pay.AdData;
import app.ui.dialog.PayManager;
import app.ui.dialog.SettingsState;
import app.ui.dialog.TaskManager;

/**
 * The host's pay entry: places an order (trade id, order store, pay manager) and hands results back.
 */
public class PayBridge {
    /**
     * Host result callback. When it is null, the relay still saves each result but forwards
     * nothing.
     */
    private static PayManager.PayListener payResultCallback = null;
    /**
     * Gets each placed order through onSuccess, or gets onFail when orderPayByJson cannot parse
     * its input. When it is null, both calls are skipped.
     */
    private static PayManager.PayCallback tradeIdListener = null;

    /**
     * This relay saves a result before it forwards it, so the task is stored even when no host
     * callback is set.
     */
    private static final PayManager.PayListener resultListener = new PayManager.PayListener() {
        @Override
        public void onPayResult(SettingsState result) {
            TaskManager.getInstance().saveTask(result);
            if (payResultCallback != null) {
                payResultCallback.onPayResult(result);
            }
        }

        @Override
        public void onChannelReady(BaseLoader loader) {
            if (payResultCallback != null) {
                payResultCallback.onChannelReady(loader);
            }
        }
    };

    public static int getDefaultPayType() {
        return PayManager.getInstance().getDefaultPayType();
    }

    public static int getMarketType() {
        return PayManager.getInstance().getMarketType();
    }

    public static int getPayOperator() {
        return AdData.getOperator(PayManager.getInstance().getContext());
    }

    /**
     * This is the only place in this class that registers the relay with PayManager, so results
     * reach the host only after it has run. Calling it again replaces only the host callback.
     */
    public static void setPayResultCallback(PayManager.PayListener callback) {
        payResultCallback = callback;
        PayManager.getInstance().setPayListener(resultListener);
    }

    public static void setTradeIdListener(PayManager.PayCallback listener) {
        tradeIdListener = listener;
    }

    /**
     * The fee is written under both depth and offset. For example, orderPay(3, 600, 1, a, u) gives
     * rank "3", depth "600", offset "600" and count "1".
     */
    public static void orderPay(int payCode, int fee, int payType, String payAttach, String notifyUrl) {
        HashMap<String, String> order = new HashMap<>();
        order.put("rank", String.valueOf(payCode));
        order.put("depth", String.valueOf(fee));
        order.put("offset", String.valueOf(fee));
        order.put("count", String.valueOf(payType));
        order.put("tag", payAttach);
        order.put("prefix", notifyUrl);
        placeOrder(new SettingsState(order));
    }

    public static void orderPayByJson(String json) {
        HashMap<String, String> order = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                order.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // Unparsable JSON places no order.
            if (tradeIdListener != null) {
                tradeIdListener.onFail();
            }
            return;
        }
        // Copies the fee into offset as orderPay does. If the JSON has no depth key, offset is
        // stored as null.
        order.put("offset", order.get("depth"));
        placeOrder(new SettingsState(order));
    }

    private static void placeOrder(SettingsState order) {
        if (order.getHeader().length() == 0) {
            // A random UUID with its four dashes removed leaves 32 hex characters.
            order.setHeader(UUID.randomUUID().toString().replace("-", ""));
        }
        if (order.getMode() == 0) {
            order.setMode(1);
        }
        // The order is saved before the listener and PayManager see it.
        TaskManager.getInstance().saveTask(order);
        if (tradeIdListener != null) {
            tradeIdListener.onSuccess(order);
        }
        PayManager.getInstance().pay(order);
    }
}
