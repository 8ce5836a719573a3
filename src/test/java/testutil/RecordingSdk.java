/*
 * A payment tracking plug-in that records its init, event, pay and activity lifecycle calls as
 * strings in calls; load() has SdkManager build one by class name and returns the instance that
 * the constructor stored last.
 */
package testutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lifecycle.tracking.PaySdk;
import app.lifecycle.tracking.SdkManager;

/** A tracking SDK plug-in that records each call it gets; load() hands back the one SdkManager just made. */
public class RecordingSdk extends PaySdk {
    /**
     * Static, so if loadPlugin builds nothing new, load returns an instance from an earlier call,
     * or null if none was built.
     */
    private static RecordingSdk last;
    public final List<String> calls = new ArrayList<>();

    public RecordingSdk() {
        last = this;
    }

    public static RecordingSdk load() {
        SdkManager.getInstance().loadPlugin(RecordingSdk.class.getName());
        return last;
    }

    public boolean init(Context context) {
        calls.add("init");
        return true;
    }

    public void event(Context context, String eventName) {calls.add("event(" + eventName + ")");}

    public void event(Context context, String eventName, String param) {calls.add("event(" + eventName + ", " + param + ")");}

    /**
     * The map is written with HashMap's toString, as in "{k=v}".
     */
    public void event(Context context, String eventName, HashMap<String, String> paramMap) {calls.add("event(" + eventName + ", " + paramMap + ")");}

    /**
     * Whole prices gain ".0", so pay(6, 1, 2) is recorded as "pay(6.0, 1.0, 2)".
     */
    public void pay(double price, double rate, int type) {calls.add("pay(" + price + ", " + rate + ", " + type + ")");}

    public void pay(double price, String subject, int count, double rate, int type) {calls.add("pay(" + price + ", " + subject + ", " + count + ", " + rate + ", " + type + ")");}

    public void onCreate(Activity activity) {calls.add("create");}

    public void onDestroy(Activity activity) {calls.add("destroy");}

    public void onResume(Activity activity) {calls.add("resume");}

    public void onPause(Activity activity) {calls.add("pause");}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {calls.add("result");}
}
