/*
 * Records each analytics call it receives as a short string in calls, in arrival order, so a test
 * can compare the list with what a dispatcher forwarded. load() asks the manager to create the
 * plug-in by class name, and because every constructor stores its instance in a static field, load
 * returns whichever instance was built last. Arguments are joined by string concatenation, so a
 * null shows as "null" and a map shows as its toString.
 */
package testutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.bridge.AnalyticsBase;
import com.vr.analytics.AnalyticsManager;

/** An analytics plug-in that records each call it gets; load() hands back the one a dispatcher just made. */
public class RecordingPlugin extends AnalyticsBase {
    /**
     * Written by every constructor call. If loadPlugin builds nothing, load returns the instance
     * from an earlier call, or null if none was ever built in this JVM.
     */
    private static RecordingPlugin last;
    public final List<String> calls = new ArrayList<>();

    public RecordingPlugin() {
        last = this;
    }

    public static RecordingPlugin load(AnalyticsManager manager, Context context) {
        // load only sees the new plug-in if loadPlugin constructs it before returning.
        manager.loadPlugin(RecordingPlugin.class.getName(), context);
        return last;
    }

    private void record(String call) {
        calls.add(call);
    }

    public void onResume(Activity activity) {record("resume");}

    public void onPause(Activity activity) {record("pause");}

    public void onCreate(Activity activity) {record("create");}

    public void onDestroy(Activity activity) {record("destroy");}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {record("result");}

    public void applicationOnCreate(Application application) {record("appCreate");}

    public void applicationAttachBaseContext(Application application) {record("attach");}

    public boolean init(Context context) {
        record("init");
        return true;
    }

    /**
     * Not recorded, so an expected call list never holds debug-mode or GL context calls.
     */
    public void setDebugMode(boolean debugMode) {}

    public void event(Context context, String eventId) {record("event(" + eventId + ")");}

    /**
     * For example, event(context, "lvl", "boss") records "event(lvl, boss)".
     */
    public void event(Context context, String eventId, String label) {record("event(" + eventId + ", " + label + ")");}

    /**
     * The map is written with HashMap's toString, as in "event(lvl, {k=v})"; with several keys the
     * entry order is not fixed.
     */
    public void event(Context context, String eventId, HashMap<String, String> map) {record("event(" + eventId + ", " + map + ")");}

    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value) {record("eventValue(" + eventId + ", " + attributes + ", " + value + ")");}

    public void onPageStart(String pageName) {record("pageStart(" + pageName + ")");}

    public void onPageEnd(String pageName) {record("pageEnd(" + pageName + ")");}

    public void setOpenGLContext(GL10 gl) {}

    public void setAccountId(String userId) {record("account(" + userId + ")");}

    public void setPlayerLevel(int level) {record("playerLevel(" + level + ")");}

    public void startLevel(String levelId) {record("startLevel(" + levelId + ")");}

    public void finishLevel(String levelId, String rewardId) {record("finishLevel(" + levelId + ", " + rewardId + ")");}

    public void failLevel(String levelId, String reason) {record("failLevel(" + levelId + ", " + reason + ")");}

    public void profileSignIn(String userId) {record("signIn(" + userId + ")");}

    public void profileSignIn(String provider, String userId) {record("signIn(" + provider + ", " + userId + ")");}

    public void profileSignOff() {record("signOff");}

    /**
     * Doubles print in Java's default format, so pay(6, 1, 0) is recorded as "pay(6.0, 1.0, 0)".
     */
    public void pay(double amount, double level, int currencyType) {record("pay(" + amount + ", " + level + ", " + currencyType + ")");}

    public void pay(double price, String itemName, int count, double amount, int itemType) {record("pay(" + price + ", " + itemName + ", " + count + ", " + amount + ", " + itemType + ")");}

    public void bonus(double amount, int currencyType) {record("bonus(" + amount + ", " + currencyType + ")");}

    public void bonus(String itemName, int count, double price, int itemType) {record("bonus(" + itemName + ", " + count + ", " + price + ", " + itemType + ")");}

    public void use(String itemName, int count, double price) {record("use(" + itemName + ", " + count + ", " + price + ")");}

    public void buy(String itemName, int count, double price) {record("buy(" + itemName + ", " + count + ", " + price + ")");}
}
