/*
 * Builds custom analytics actions from event fields plus common device parameters, then records
 * them through a shared Analytics instance on a background executor. trackEvent and trackAdEvent
 * both call buildAction, which calls addCommonParams, and then pass the action to sendAction.
 * sendAction checks the enabled flag, the action and the tracker name before queuing a BaseTask.
 * That task reads the static analytics field, created once when the class loads, and tags the
 * event with the id type from resolveIdType.
 */
package app.track.broadcast;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.util.AppContext;
import app.util.AppLog;
import app.net.util.NetUtils;
import app.util.IdentifierProvider;
import app.quaviren.ThreadUtils;
import app.task.BaseTask;
import codec.StringDecoder;
import codec.StringDecoder2;

public final class AnalyticsTracker {

    /**
     * Global switch read by sendAction; when false, every send is dropped silently, without the
     * error log.
     */
    public static boolean enabled = true;

    public static Analytics analytics;

    static {
        // Runs once at class load, so AppContext must already hold a context before any member of
        // this class is used.
        analytics = Analytics.getInstance(AppContext.getContext());
        analytics.setDebugOn(AppContext.isDebug());
    }

    public static void trackEvent(final String category,
                                  final String action,
                                  final String label,
                                  final long value,
                                  final String clickUrl) {

        // Passes an empty label and an empty ad id, so only the ad path fills those params.
        Action action0 =
                buildAction(category, "", value, AppContext.getContext(), action, label, "", clickUrl);
        String tracker = StringDecoder2.decode(new byte[]{}, 250);
        sendAction(tracker, action0);
    }

    public static void trackAdEvent(final String category,
                                    final BaseAdInfo adInfo,
                                    final String action,
                                    final String label,
                                    final long value,
                                    final String clickUrl) {

        final Context context = AppContext.getContext();

        // The ad's first asset URL goes into the label param, and its id is turned into a string
        // for the ad id param.
        final Action action0 =
                buildAction(category, adInfo.getFirstAssetUrl(), value, context, action, label, adInfo.getId() + "", clickUrl);

        String tracker = StringDecoder2.decode(new byte[]{}, 8);
        sendAction(tracker, action0);
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static Action buildAction(String scene, String label, long value,
                                     Context context, String action, String tag, String adId,
                                     String clickUrl) {
        // value is treated as a start time in milliseconds: a value of 1000 read at 4000 gives a
        // duration of 3000, while passing 0 yields the current epoch time.
        long duration = System.currentTimeMillis() - value;
        Action action0 = Actions.newCustomAction()
                .addParam(StringDecoder2.decode(new byte[]{}, 251), action)
                .addParam(StringDecoder.decode(new byte[]{}, 60), scene)
                .addParam(StringDecoder2.decode(new byte[]{}, 2), label)
                .addParam(StringDecoder2.decode(new byte[]{}, 86), duration)
                .addParam(StringDecoder2.decode(new byte[]{}, 27), tag)
                .addParam(StringDecoder.decode(new byte[]{}, 142), adId)
                .addParam(StringDecoder2.decode(new byte[]{}, 184), clickUrl);
        // 添加常用的参数
        addCommonParams(context, action0);
        return action0;
    }

    public static void addCommonParams(Context context, Action action0) {
        // Adds the package name, network type and app uuid, plus two constant params, to the given
        // action in place.
        action0.addParam(StringDecoder2.decode(new byte[]{}, 132), context.getPackageName())
                .addParam(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 131))
                .addParam(StringDecoder2.decode(new byte[]{}, 127), NetUtils.getNetworkType2(context))
                .addParam(StringDecoder2.decode(new byte[]{}, 147), AppContext.getUuid())
                .addParam(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 99));
    }

    public static void sendAction(final String tracker, final Action action) {
        if (!enabled) return;
        // A null action or an empty tracker name skips the send and only logs an error.
        if (null != action && !TextUtils.isEmpty(tracker)) {
            // The send runs on the shared cached executor, so sendAction returns before the event
            // is recorded.
            ThreadUtils.cachedExecutor.execute(new BaseTask(
                    StringDecoder2.decode(new byte[]{}, 2),
                    StringDecoder2.decode(new byte[]{}, 168)) {
                @Override
                public void doWork() throws Exception {
                    getAnalytics().getTracker(tracker).track(StringDecoder.decode(new byte[]{}, 211),
                            action, getIdType());
                }
            });

        } else {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 224));
        }
    }

    /**
     * Picks the GUID id type only when IdentifierProvider reports the third variant, and the
     * default type otherwise.
     */
    public static LogEvent.IdType resolveIdType() {
        boolean varTest = IdentifierProvider.isVariantThree();
        if (!varTest) {
            return LogEvent.IdType.TYPE_DEFAULT;
        } else {
            return LogEvent.IdType.TYPE_GUID;
        }
    }

    /**
     * Affects only later sendAction calls; tasks already queued still track.
     */
    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }
}
