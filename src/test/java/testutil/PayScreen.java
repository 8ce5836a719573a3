/*
 * The constructor builds the pay test's setup: the application and a new activity go into the
 * bridge, the task manager is initialised, the platform answers are set, and the pay manager's
 * loader list is emptied and given one started channel helper. The screen then registers itself as
 * the order pay result callback, so each result is appended to results in arrival order, and idle
 * advances the main looper so posted pay steps can run.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.sdk.wrapper.PaymentHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.y.aw.BaseLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.sdk.bridge.SdkBridge;
import app.ui.dialog.OrderPayManager;
import app.ui.dialog.PayManager;
import app.ui.dialog.SettingsState;
import app.ui.dialog.TaskManager;

/** The game screen for the pay tests: the Mi channel started in the pay manager, and the pay results the host gets. */
public class PayScreen implements PayManager.PayListener {
    public final List<SettingsState> results = new ArrayList<>();
    public final Activity activity;
    public final PaymentHelper channel = new PaymentHelper();

    public PayScreen() {
        SdkBridge.getInstance().application = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Activity.class);
        SdkBridge.getInstance().topActivity = new WeakReference<>(activity);
        TaskManager.getInstance().init(RuntimeEnvironment.getApplication());
        MiCommplatform.getInstance().setAnswers(-1, -1, null, -1);
        channel.started = true;
        // Clearing first leaves this channel as the only loader, so none left by an earlier test
        // can be picked.
        PayManager.getInstance().mBaseLoaders.clear();
        PayManager.getInstance().mBaseLoaders.add(channel);
        OrderPayManager.getInstance().setPayResultCallback(this);
    }

    public void onPayResult(SettingsState result) {
        results.add(result);
    }

    /**
     * Nothing is recorded when a channel becomes ready; only pay results are kept.
     */
    public void onChannelReady(BaseLoader loader) {
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
