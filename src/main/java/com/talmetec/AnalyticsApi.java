/*
 * Forwards profile sign-in and sign-off, level, item, bonus, payment, page and custom-event calls
 * straight to AnalyticsManager, keeping no state of its own. The singleton and, where used, the
 * bridge Context are looked up on every call rather than cached, so each call uses whatever
 * instances exist at that moment.
 */
package com.talmetec;

import com.vr.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import ads.sdk.bridge.SdkBridge;

/**
 * Static facade over the AnalyticsManager singleton. Calls that need a Context take the one
 * currently held by SdkBridge.
 */
public final class AnalyticsApi {
    

    /**
     * Only the map's keys reach the manager and its values are dropped. The keys are copied into a
     * new list, so later changes to the map do not alter what was passed. A null map throws
     * NullPointerException at keySet(), and an empty map sends an empty list. For example, {a=1,
     * b=2} sends [a, b] in HashMap iteration order, which is unspecified.
     */
    public static void sendFirstLaunchEvents(HashMap<String, String> firstLaunchEvents){
        Set<String> strings = firstLaunchEvents.keySet();
        ArrayList<String> al = new ArrayList();
        al.addAll(strings);
        AnalyticsManager.getInstance().setFirstLaunchEvent(SdkBridge.getInstance().getContext(), al);
    }
    public static void signInProfile(String player) {
        AnalyticsManager.getInstance().profileSignIn(player);
    }

    public static void setPlayerLevel2(int level) {
        AnalyticsManager.getInstance().setPlayerLevel(level);
    }

    public static void signInProfileWithUser(String id, String email) {
        AnalyticsManager.getInstance().profileSignIn(id, email);
    }

    public static void finishLevel2(String level, String score) {
        AnalyticsManager.getInstance().finishLevel(level, score);
    }

    public static void failLevelWithReason(String level, String reason) {
        AnalyticsManager.getInstance().failLevel(level, reason);
    }

    public static void signOffProfile() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public static void startLevel2(String levelName){
        AnalyticsManager.getInstance().startLevel(levelName);

    }
    public static void grantBonus(String pack, int count, double weight, int level){
        AnalyticsManager.getInstance().bonus(pack, count, weight, level);

    }

    public static void useItem(String pack, int count, double weight){
        AnalyticsManager.getInstance().use(pack, count, weight);

    }

    /**
     * Uses the amount-and-level overload of bonus, with no pack, count or weight as in grantBonus.
     */
    public static void grantBonusAmount( double amount, int level){
        AnalyticsManager.getInstance().bonus(amount, level);

    }


    public static void startPage(String page){
        AnalyticsManager.getInstance().onPageStart(page);

    }

    public static void endPage(String page){
        AnalyticsManager.getInstance().onPageEnd(page);

    }


    public static void buyItem(String pack, int count, double weight){
        AnalyticsManager.getInstance().buy(pack, count, weight);

    }
    public static void payAmount(double value, double weight, int level){
        AnalyticsManager.getInstance().pay(value, weight, level);

    }
    /**
     * Same as payAmount but also passes a currency and an integer payment id to the five-argument
     * pay overload.
     */
    public static void payWithCurrency(double value, String currency, int payment_id, double weight, int level){
        AnalyticsManager.getInstance().pay(value, currency, payment_id, weight, level);

    }


    /**
     * The second argument is a single string given to the three-argument event overload, unlike
     * trackEventValueMap, which passes a whole map.
     */
    public static void trackEventWithParam(String eventName, String key) {
        AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(),eventName, key);
    }

    public static void trackEventValue(String eventName, HashMap<String, String> map, int value) {
        AnalyticsManager.getInstance().eventValue(SdkBridge.getInstance().getContext(),eventName, map, value);
    }

    public static void trackEventValueMap(String eventName, HashMap<String, String> map) {
        AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(),eventName, map);
    }

    public static void trackSimpleEvent(String eventName) {
        AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(),eventName);
    }
}
