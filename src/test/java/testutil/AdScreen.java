/*
 * Sets up a fresh ad screen for each test: open() resets the static singletons and failure value
 * that earlier tests left behind, swaps the EventBus subscriber so only the newest AdScreen
 * collects reports, and makes a new Robolectric activity the bridge's top activity. Reports arrive
 * through onReport; reports() reads them from the current instance, so open() must run first. find
 * and click walk the view tree for a TextView with a given text, and idle advances the paused main
 * looper.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;

import ad.feed.mi.Reporter;
import ad.feed.mi.SplashAdController;
import ad.mediation.base.adapter.AdContainerRegistry;
import ads.sdk.bridge.SdkBridge;
import app.sdk.bridge.JsonRecord;

/** A screen for the ad tests: an activity made the current one, the main looper, the plain ads' buttons, and the game's ad reports. */
public class AdScreen {
    /**
     * The instance currently registered on the default EventBus, and null until the first open().
     */
    public static AdScreen game;
    public final StringBuilder reports = new StringBuilder();

    @Subscribe
    public void onReport(JsonRecord record) {
        // A record with order 3 and kind show adds "3/show ", and reports() trims the final space.
        reports.append(record.getOrder()).append('/').append(record.getKind()).append(' ');
    }

    public static String reports() {
        return game.reports.toString().trim();
    }

    public static Activity open() {
        Reporter.params = null;
        SplashAdController.instance = null;
        AdContainerRegistry.instance = null;
        MMAdError.failure = null;
        // The previous screen is unregistered first, so earlier screens stop receiving reports and
        // do not pile up on the bus.
        if (game != null) {
            EventBus.getDefault().unregister(game);
        }
        game = new AdScreen();
        EventBus.getDefault().register(game);
        // The application is set before the activity is built and the top activity right after, so
        // code that reads either from the bridge finds this test's objects.
        SdkBridge.getInstance().application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkBridge.getInstance().topActivity = new WeakReference<>(activity);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static TextView find(View view, String text) {
        // contentEquals compares the view's CharSequence by content, so styled or non-String text
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth first and goes through children last to first, so where two
            // views share a text the one added later is found.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Activity activity, String text) {
        // If no view has the text, find returns null and this line throws a NullPointerException;
        // idle(0) then runs whatever the click posted to the main looper.
        find(activity.getWindow().getDecorView(), text).performClick();
        idle(0);
    }
}
