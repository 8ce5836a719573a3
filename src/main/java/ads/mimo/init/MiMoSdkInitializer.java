/*
 * Starts the ad mediation SDK and reports back to a caller on the main thread. One shared instance
 * from getInstance holds the initialized flag and the attempt count. init builds the SDK config:
 * debug comes from a stored device flag, and staging depends on the host package name. It logs one
 * field of a tracking action, then calls the SDK with the label from getAppName. The SDK listener
 * keeps only its first result and then posts the caller's callback.
 */
package ads.mimo.init;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.deviceid.DeviceIdProvider;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ads.core.base.tools.util.Logger2;
import ads.core.base.tools.util.MainHandler;
import ads.core.base.app.holder.ActivityHolder;
import ads.strings.codec.text.decode.StringDecoder;
import ads.strings.codec.text.decode.TextDecoder;

public class MiMoSdkInitializer {

    /**
     * Created on the first getInstance call; later calls return the same object while this field
     * is unchanged.
     */
    public static MiMoSdkInitializer instance;

    /**
     * Set true only by a successful SDK result; while true, init skips the SDK and reports success
     * at once.
     */
    public boolean initialized = false;
    /**
     * Counts delivered SDK results, success or failure: a failed init followed by a successful
     * retry leaves it at 2.
     */
    public int attemptCount;

    public String logTag = StringDecoder.decode(new byte[]{}, 154);

    public static MiMoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitializer();
        }
        return instance;
    }

    /**
     * Reads the current application's label through PackageManager; an unknown package name yields
     * an empty string instead of an exception.
     */
    public String getAppName() {
        try {
            Context context = ActivityHolder.getCurrent().getApplication();
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0))
                    .toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(String appId, final Callback listener) {
        // Calls made after a success answer the listener synchronously, while a first call answers
        // later through MainHandler.
        if (initialized) {
            if (listener != null) {
                listener.onSuccess();
            }
            Logger2.log(StringDecoder.decode(new byte[]{}, 169), logTag + StringDecoder.decode(new byte[]{}, 212));
            return;
        }
        boolean isTestApp = TextUtils.equals(ActivityHolder.getCurrent().getApplication().getPackageName(), StringDecoder.decode(new byte[]{}, 236));
        String appName = getAppName();
        // Debug mode is on only when the stored flag equals 1; any other value, including 0, turns
        // it off.
        boolean isDeubg = DeviceIdProvider.getStoredFlag() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(isDeubg)
                .setStaging(isTestApp)
                .build();

        // The tracking action is built only so one field of its content can be logged; any
        // exception here is swallowed so init still reaches the SDK call.
        try {
            Context context = ActivityHolder.getCurrent().getApplication();
            BaseAction action = new BaseAction.Builder(context)
                    .action(TextDecoder.decode(new byte[]{}, 98))
                    .tagId("")
                    .triggerId("")
                    .build();
            final String data = action.mContent.optString(TextDecoder.decode(new byte[]{}, 5));
            Logger2.log(StringDecoder.decode(new byte[]{}, 223), logTag + StringDecoder.decode(new byte[]{}, 143) + data);
        } catch (Exception e) {
        }
        MiMoNewSdk.init(ActivityHolder.getCurrent().getApplication(), appId, appName, config, new IMediationConfigInitListener() {
            // Set by whichever SDK method fires first, so repeated or mixed callbacks reach the
            // listener at most once.
            public boolean delivered;

            @Override
            public void onFailed(int errCode) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 15), logTag + TextDecoder.decode(new byte[]{}, 208) + errCode);
                // Only the first result reaches this listener; it is told to go on even after a failure
                if (!delivered) {
                    delivered = true;
                    attemptCount++;
                    // Left false so a later init call retries the SDK instead of taking the early
                    // return.
                    initialized = false;
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                Logger2.log(StringDecoder.decode(new byte[]{}, 208), logTag + TextDecoder.decode(new byte[]{}, 218));
                if (!delivered) {
                    delivered = true;
                    attemptCount++;
                    initialized = true;
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * One method serves both outcomes, so a caller cannot tell a failed init from a successful one
     * through it.
     */
    public interface Callback {
        void onSuccess();
    }
}
