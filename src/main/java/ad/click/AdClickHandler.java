/*
 * Turns a click on an ad into an activity launch, accepting at most one click per CLICK_INTERVAL
 * of elapsed realtime. dispatchClickThrottled asks checkClickAllowed first and only then calls
 * handleClickArea. handleClickArea stamps lastClickTime and starts the ad's deep link or, when
 * there is none, the launch intent of the ad's package.
 */
package ad.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.analytics.AdEventTracker;
import app.util.AppLog;

/** What a click on an ad does: at most one click a second, which opens the ad's deep link or else its app. */
public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Milliseconds. For example, after a click at 4200, a click at 5000 is refused (800 apart) and
     * one at 5200 is allowed (1000 apart).
     */
    public static final long CLICK_INTERVAL = 1000L;
    public final Context context;
    public final AdEventTracker<T> tracker;
    public long lastClickTime;

    public AdClickHandler(Context context, AdEventTracker<T> tracker) {
        // Only the application context is kept, which is why the launch below must add
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.tracker = tracker;
    }

    public boolean checkClickAllowed(T adInfo, ClickAreaType area) {
        return adInfo != null && area != null && SystemClock.elapsedRealtime() - lastClickTime >= CLICK_INTERVAL;
    }

    public void handleClickArea(T adInfo, ClickAreaType area) {
        // The time is stamped before any intent is built, so even a click that opens nothing
        // restarts the interval.
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = null;
        if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getDeeplink()));
        } else if (!TextUtils.isEmpty(adInfo.getPackageName())) {
            intent = context.getPackageManager().getLaunchIntentForPackage(adInfo.getPackageName());
        }
        if (intent == null) {
            return;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable("AdClickHandler", "click " + area, e);
        }
    }

    public void dispatchClickThrottled(T adInfo) {
        if (checkClickAllowed(adInfo, ClickAreaType.TYPE_OTHER)) {
            handleClickArea(adInfo, ClickAreaType.TYPE_OTHER);
        }
    }

    public void releaseReceivers() {
    }
}
