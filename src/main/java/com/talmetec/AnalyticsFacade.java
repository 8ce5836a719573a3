/*
 * Forwards each call to the AnalyticsManager singleton with its arguments unchanged, through
 * static pass-through methods. The event methods and setFirstLaunchParams also pass the context
 * held by the SdkBridge singleton. Nothing is stored or checked here, so argument validation and
 * error handling are whatever AnalyticsManager does.
 */
package com.talmetec;

import com.vr.analytics.AnalyticsManager;

import ads.sdk.bridge.SdkBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class AnalyticsFacade {

    /**
     * The two recordBonus overloads map to the two bonus overloads on AnalyticsManager: one takes
     * a value and a level, the other a bonus id, type, amount and cost.
     */
    public static void recordBonus(double value, int level) {
        AnalyticsManager.getInstance().bonus(value, level);
    }

    public static void recordBonus(String bonusId, int type, double amount, int cost) {
        AnalyticsManager.getInstance().bonus(bonusId, type, amount, cost);
    }

    public static void recordUse(String itemId, int type, double cost) {
        AnalyticsManager.getInstance().use(itemId, type, cost);
    }

    public static void recordBuy(String itemId, int type, double cost) {
        AnalyticsManager.getInstance().buy(itemId, type, cost);
    }

    public static void recordPaymentSimple(double revenue, double price, int type) {
        AnalyticsManager.getInstance().pay(revenue, price, type);
    }

    public static void recordPaymentDetailed(double revenue, String currency, int type, double price, int quantity) {
        AnalyticsManager.getInstance().pay(revenue, currency, type, price, quantity);
    }

    public static void signIn(String uid) {
        AnalyticsManager.getInstance().profileSignIn(uid);
    }

    public static void signInWithId(String uid, String gender) {
        AnalyticsManager.getInstance().profileSignIn(uid, gender);
    }

    public static void signOffProfile() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public static void setPlayerLevel2(int level) {
        AnalyticsManager.getInstance().setPlayerLevel(level);
    }

    public static void startPage(String page) {
        AnalyticsManager.getInstance().onPageStart(page);
    }

    public static void endPage(String page) {
        AnalyticsManager.getInstance().onPageEnd(page);
    }

    /**
     * The context is fetched from SdkBridge on each call rather than cached.
     */
    public static void trackEventWithValue(String event, HashMap<String, String> attributes, int value) {
        AnalyticsManager.getInstance().eventValue(SdkBridge.getInstance().getContext(), event, attributes, value);
    }

    public static void trackEvent(String event) {
        AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), event);
    }

    public static void trackEventWithParams(String event, HashMap<String, String> attributes) {
        AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), event, attributes);
    }

    public static void trackEventValue(String event, String message) {
        AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), event, message);
    }

    /**
     * Only the keys are forwarded and the values are dropped, so {"a":"1","b":"2"} sends a list of
     * "a" and "b" in HashMap iteration order, which is unspecified. A null map throws
     * NullPointerException at keySet.
     */
    public static void setFirstLaunchParams(HashMap<String, String> params) {
        Set<String> keys = params.keySet();
        ArrayList<String> targetList = new ArrayList<String>();
        targetList.addAll(keys);

        AnalyticsManager.getInstance().setFirstLaunchEvent(SdkBridge.getInstance().getContext(), targetList);
    }

    /**
     * Like startLevel2 and failLevel2, passes the level id straight through; nothing here pairs a
     * start with a finish or a fail.
     */
    public static void finishLevel2(String levelId, String result) {
        AnalyticsManager.getInstance().finishLevel(levelId, result);
    }

    public static void startLevel2(String levelId) {
        AnalyticsManager.getInstance().startLevel(levelId);
    }

    public static void failLevel2(String levelId, String reason) {
        AnalyticsManager.getInstance().failLevel(levelId, reason);
    }
}
