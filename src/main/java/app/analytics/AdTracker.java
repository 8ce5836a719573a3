/*
 * Builds and sends analytics AdAction records for ad events. createAction names the action after
 * the event, and after the slot when one is set. It then adds shared app and device fields through
 * addCommonParams, followed by optional metrics, the event name and the pass-back. track2 hands
 * the result to the Analytics tracker chosen by trackerId, and subclasses call these two in that
 * order.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import app.device.util.DeviceUtils;
import app.net.util.NetUtils;
import codec.StringDecoder;
import codec.StringDecoder2;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

public class AdTracker {
    public Context   appContext;

    public Analytics analytics;

    public String    trackerId;

    public String    slotId;

    public AdTracker(Context context, String trackerId) {
        // Keeps the application context so the tracker does not hold on to a passed Activity.
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public void addCommonParams(Action action) {
        String packageName = appContext.getPackageName();
        String netStateName = NetUtils.getNetStateName(appContext);
        // Adds network state, package name, app version code and name, and the current time in
        // milliseconds, taken when the action is built.
        action.addParam(StringDecoder.decode(new byte[]{}, 235), netStateName).addParam(StringDecoder.decode(new byte[]{}, 185), packageName)
                .addParam(StringDecoder.decode(new byte[]{}, 73), DeviceUtils.getCurrentAppVersionCode(appContext)).addParam(StringDecoder.decode(new byte[]{}, 71), DeviceUtils.getCurrentAppVersionName(appContext)).addParam(StringDecoder.decode(new byte[]{}, 158), System.currentTimeMillis());
    }

    public AdAction createAction(String slotId, AdEvent eventId, AdMetrics adMetrics, String adPassBack) {
        AdAction action;
        // A null or empty slot id creates the action from the event name alone.
        if (TextUtils.isEmpty(slotId)) {
            action = Actions.newAdAction(eventId.name());
        } else {
            action = Actions.newAdAction(slotId, eventId.name());
        }
        addCommonParams(action);
        // Metrics are optional; with null, none of the six fields are added.
        if (adMetrics != null) {
            action.addParam(StringDecoder2.decode(new byte[]{}, 210), adMetrics.adWidth)
                    .addParam(StringDecoder2.decode(new byte[]{}, 207), adMetrics.adStyle)
                    .addParam(StringDecoder.decode(new byte[]{}, 223), adMetrics.adHeight)
                    .addParam(StringDecoder.decode(new byte[]{}, 157), adMetrics.sourceType)
                    .addParam(StringDecoder2.decode(new byte[]{}, 118), adMetrics.showCount)
                    .addParam(StringDecoder.decode(new byte[]{}, 156), adMetrics.sequence);
        }
        // Stores the event name as a parameter as well as using it for the action name.
        action.addParam(StringDecoder2.decode(new byte[]{}, 72), eventId.name());
        if (!TextUtils.isEmpty(adPassBack)) {
            action.addParam(StringDecoder.decode(new byte[]{}, 251), adPassBack);
        }
        return action;
    }

    public void track2(AdAction action) {
        // Looks up the tracker by trackerId on every call rather than caching it.
        analytics.getTracker(trackerId).track(StringDecoder2.decode(new byte[]{}, 175), action);
    }

}
