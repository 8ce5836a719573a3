/*
 * Forwards calls from the AnalyticsBase hooks to the AnalyticsReporter singleton; the purchase,
 * bonus, pay, player level, profile, debug, OpenGL, activity result and eventValue hooks have
 * empty bodies. Application setup goes through applicationAttachBaseContext (reporter init) and
 * then applicationOnCreate (first launch mark). Activity create, resume, pause and destroy each
 * map to one reporter call. All three event overloads end in the HashMap form, which sends through
 * trackEvents. Level start, finish and fail become reportCustom calls with codes 0, 1 and -1.
 */
package com.midavio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.bridge.AnalyticsBase;
import app.analytics.report.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 数据分析适配器
 * 实现数据分析 SDK 接口
 */
public class AnalyticsAdapter extends AnalyticsBase {

    /**
     * Static, so it can be called without an adapter instance; every event overload ends here.
     */
    public static void trackEvents(String tag, Map<String, Object> params) {
        AnalyticsReporter.getInstance().reportEvent(tag, params);
    }

    @Override
    public boolean init(Context context) {
        // Reporter setup happens in applicationAttachBaseContext, not here; this only calls
        // flushEvents and returns true whatever happens.
        AnalyticsReporter.getInstance().flushEvents();
        return true;
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    @Override
    public void setAccountId(String s) {
        AnalyticsReporter.getInstance().saveCustomId(s);
    }

    @Override
    public void buy(String s, int i, double v) {

    }

    @Override
    public void use(String s, int i, double v) {

    }

    @Override
    public void bonus(String s, int i, double v, int i1) {

    }

    @Override
    public void pay(double v, String s, int i, double v1, int i1) {

    }

    @Override
    public void pay(double v, double v1, int i) {

    }

    @Override
    public void bonus(double v, int i) {

    }

    @Override
    public void setPlayerLevel(int i) {

    }

    @Override
    public void startLevel(String s) {
        // Start sends code 0 with an empty second string. Finish (1) and fail (-1) pass their
        // second argument through.
        AnalyticsReporter.getInstance().reportCustom(0, s, "");
    }

    @Override
    public void finishLevel(String s, String s1) {
        AnalyticsReporter.getInstance().reportCustom(1, s, s1);
    }

    @Override
    public void failLevel(String s, String s1) {
        AnalyticsReporter.getInstance().reportCustom(-1, s, s1);
    }

    @Override
    public void onResume(Activity activity) {
        AnalyticsReporter.getInstance().onActivityResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsReporter.getInstance().onActivityPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroy does not tear the reporter down; it calls prepareSession.
        AnalyticsReporter.getInstance().prepareSession();
    }

    @Override
    public void onCreate(Activity activity) {
        AnalyticsReporter.getInstance().markActive();
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        AnalyticsReporter.getInstance().markFirstLaunch();
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        // Android runs attachBaseContext before Application.onCreate, so reporter init precedes
        // markFirstLaunch.
        AnalyticsReporter.getInstance().init(application);
    }

    @Override
    public void event(Context context, String id, String value) {
        HashMap<String, String> params = new HashMap<>();
        // A null or empty value adds no entry, and the event id itself is the key. For example,
        // event(ctx, "lvl", "3") sends {"lvl": "3"}, while event(ctx, "open") sends "open" with an
        // empty map.
        if (!TextUtils.isEmpty(value)) {
            params.put(id, value);
        }
        event(context, id, params);
    }

    @Override
    public void event(Context context, String id) {
        // Passing "" makes the empty check above drop the value, so the event carries no
        // parameters.
        event(context, id, "");
    }

    @Override
    public void setDebugMode(boolean b) {

    }

    @Override
    public void event(Context context, String id, HashMap<String, String> params) {
        Map<String, Object> eventParams = new HashMap<>();
        // The copy widens the map to Map<String, Object> for trackEvents; a null params map makes
        // putAll throw NullPointerException.
        eventParams.putAll(params);
        trackEvents(id, eventParams);
    }

    @Override
    public void eventValue(Context context, String id, HashMap<String, String> params, int value) {

    }

    @Override
    public void profileSignIn(String s) {

    }

    @Override
    public void profileSignIn(String s, String s1) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void trackCustomParameter(String s) {
        AnalyticsReporter.getInstance().setSessionTag(s);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        AnalyticsReporter.getInstance().setCommonParams(map);
    }
}
