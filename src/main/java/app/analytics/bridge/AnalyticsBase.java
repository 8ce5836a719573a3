/*
 * Defines the contract every analytics backend fulfils, so callers can report events without
 * knowing which tracking library sits behind it. Hosts forward application and activity lifecycle
 * callbacks to it, and the backend is set up through init and setDebugMode. Events come in several
 * shapes: plain ids, labelled events, attribute maps, or attributes with a numeric value.
 * Game-style tracking covers player level, level start, finish and failure, sign-in, payments,
 * rewards, item use and purchases. Page tracking, first-launch events, account ids and custom
 * parameters have empty default bodies, so a subclass only implements those it supports.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBase {
    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application application);

    /**
     * Returns whether setup succeeded, so the caller can tell a backend that failed to start from
     * one that did.
     */
    public abstract boolean init(Context context);

    public abstract void setDebugMode(boolean debugMode);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value);

    /**
     * Empty by default: a backend that doesn't track pages needs no override, and calls to it do
     * nothing.
     */
    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public abstract void setOpenGLContext(GL10 gl);

    /**
     * Empty by default, like the other optional hooks below, so the listed first-launch event ids
     * are ignored unless a subclass acts on them.
     */
    public void setFirstLaunchEvent(Context context, List<String> eventIds) {
    }

    public void setAccountId(String userId) {
    }

    public void trackCustomParameter(String param) {
    }

    public void trackCommonParameter(Map<String, Object> attributes) {
    }

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String levelId);

    public abstract void finishLevel(String levelId, String rewardId);

    public abstract void failLevel(String levelId, String reason);

    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    /**
     * The two pay overloads differ by shape: this one reports a currency amount, the other an item
     * with price, count and type.
     */
    public abstract void pay(double amount, double level, int currencyType);

    public abstract void pay(double price, String itemName, int count, double amount, int itemType);

    public abstract void bonus(double amount, int currencyType);

    public abstract void bonus(String itemName, int count, double price, int itemType);

    public abstract void use(String itemName, int count, double price);

    public abstract void buy(String itemName, int count, double price);
}
