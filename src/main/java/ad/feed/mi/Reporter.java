/*
 * Starts the MiMo mediation SDK once and reports the outcome to a caller-supplied InitCallback,
 * through a lazily created shared instance. initSdk returns onSuccess at once if an earlier init
 * succeeded. Otherwise it builds a config from the debug mode and package name, logs one tracking
 * field, and calls MiMoNewSdk.init. That call's listener sets the shared initialized flag and
 * posts the callback through AdThread. getAppName supplies the label passed to init, and
 * isInitialized reads the flag.
 */
package ad.feed.mi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.device.DeviceInfoUtil;

import org.json.JSONObject;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.AdThread;
import ad.sdk.core.base.util.Logger2;
import ad.common.text.codec.strings.StringDecoder;
import ad.common.text.codec.strings.StringDecoder2;

public class Reporter {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    public static Reporter params;
    /**
     * Counts successful init results only; failures leave it unchanged.
     */
    public int initAttempts;
    /**
     * Set true only by the listener's onSuccess and false by onFailed; initSdk returns early while
     * it is true.
     */
    public boolean initialized = false;
    public String logPrefix = StringDecoder2.decode(new byte[]{}, 143);

    public static Reporter getInstance() {
        if (params == null)
            params = new Reporter();
        return params;
    }

    public String getAppName() {
        // Falls back to an empty label when the package lookup throws NameNotFoundException.
        try {
            Context applicationContext = SdkBridge.getInstance().getApplication();
            PackageManager packageManager = applicationContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void initSdk(String appId, final InitCallback callback) {
        // On this repeat path the callback runs on the caller's own thread, unlike the listener
        // path, which posts to AdThread.
        if (initialized) {
            if (callback != null)
                callback.onSuccess();
            String logMessage = logPrefix + StringDecoder.decode(new byte[]{}, 219);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 232), logMessage);
            return;
        }
        // Staging is enabled only when the host package name equals a fixed string from
        // StringDecoder.
        boolean isStaging = TextUtils.equals(SdkBridge.getInstance().getApplication().getPackageName(), StringDecoder.decode(new byte[]{}, 120));
        String appName = getAppName();
        // A debugMode value of 1 enables debug; any other value builds a non-debug config.
        boolean isDebug = DeviceInfoUtil.debugMode() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isStaging)
                .build();
        // The action is built only so one field of its content can be logged; any exception is
        // swallowed so init still proceeds.
        try {
            BaseAction action = new BaseAction.Builder(SdkBridge.getInstance().getApplication())
                    .action(StringDecoder.decode(new byte[]{}, 222))
                    .tagId("")
                    .triggerId("")
                    .build();
            JSONObject content = action.mContent;
            String contentValue = content.optString(StringDecoder2.decode(new byte[]{}, 159));
            String logMessage = logPrefix + StringDecoder.decode(new byte[]{}, 165) + contentValue;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 242), logMessage);
        } catch (Exception e) {
        }
        // initialized stays false until the listener reports, so another initSdk call in that
        // window starts init again with its own listener and delivered flag.
        MiMoNewSdk.init(SdkBridge.getInstance().getApplication(), appId, appName, config, new IMediationConfigInitListener() {
            // Per-listener guard: whichever of onSuccess or onFailed arrives first wins, and later
            // reports only log.
            public boolean delivered;

            @Override
            public void onSuccess() {
                String logMessage = logPrefix + StringDecoder.decode(new byte[]{}, 149);
                Logger2.log(StringDecoder2.decode(new byte[]{}, 0), logMessage);
                // Only the first init result notifies this callback.
                if (!delivered) {
                    delivered = true;
                    initAttempts++;
                    initialized = true;
                    AdThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code) {
                String logMessage = logPrefix + StringDecoder.decode(new byte[]{}, 116) + code;
                Logger2.log(StringDecoder.decode(new byte[]{}, 244), logMessage);
                if (!delivered) {
                    delivered = true;
                    // Clearing the flag lets a later initSdk call run init again.
                    initialized = false;
                    AdThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onFailed();
                        }
                    });
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Receives at most one outcome per listener; the SDK's failure code is not passed to onFailed.
     */
    public interface InitCallback {
        void onSuccess();

        void onFailed();
    }
}
