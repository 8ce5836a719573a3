/*
 * Checks a device's real-name status once per process, and depending on ad configuration either
 * starts a login screen or schedules an exit dialog. init sets a static guard and registers a
 * bridge callback whose onReady runs queryDeviceRealNameInfo. That method fetches an encoded
 * device query on a TaskExecutor thread and hands an HTTP 200 body to processBody, which writes
 * results into KeyValueStore. tryShowAuthDialog then reads those stored values on the main thread
 * to decide whether to notify the AuthDialogListener, so KeyValueStore is the state shared between
 * the fetch and the dialog decision.
 */
package com.melvodor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.login.RealNameLoginActivity;
import com.deviceid.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.common.util.text.codec.EmptyStub;
import sdk.common.util.text.codec.StringDecoder;
import sdk.platform.internal.core.http.AdEvent;
import sdk.platform.internal.core.http.RemoteFetcher;
import app.quaviren.StringCodec;
import app.quaviren.ThreadUtils;
import sdk.platform.internal.core.util.Logger2;
import app.quaviren.KeyValueStore;
import sdk.platform.internal.core.auth.AuthDialogHolder;
import sdk.platform.internal.core.auth.listener.AuthDialogListener;
import app.executor.TaskExecutor;
import ads.sdk.bridge.SdkBridge;
import sdk.platform.internal.app.config.AdConfig;
import sdk.platform.runtime.state.AdBlockState;
import app.auth.common.base.service.ServiceLocator;
import app.core.share.event.service.module.ModuleService;

public class RealNameManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 35);

    /**
     * Static, so the guard in init covers every instance in the process; it is set before the
     * launch step, so a failed launch is not retried by a later init call.
     */
    public static boolean inited;

    /**
     * Returns true only when the stored status is non-empty and equals the second compared
     * constant; an empty status, the first constant or any other value gives false.
     */
    private boolean alreadyDeviceRealName() {
        String status = KeyValueStore.getString(EmptyStub.decode(new byte[]{}, 66), "");
        if (status.isEmpty()) {
            return false;
        }
        if (status.equals(StringDecoder.decode(new byte[]{}, 125))) {
            return false;
        }
        if (status.equals(EmptyStub.decode(new byte[]{}, 251))) {
            return true;
        }
        return false;
    }

    /**
     * Builds a JSON object of DeviceInfo values, with the last field set to an empty string, and
     * returns it through StringCodec.encode so it can be appended to the query URL. A
     * JSONException from put is swallowed, leaving only the fields added before the failure.
     */
    private String getDeviceQueryParams() {
        JSONObject object = new JSONObject();
        try {
            object.put(EmptyStub.decode(new byte[]{}, 153), DeviceInfo.getAppKey());
            object.put(StringDecoder.decode(new byte[]{}, 253), DeviceInfo.getAppSignature());
            object.put(EmptyStub.decode(new byte[]{}, 65), DeviceInfo.getCachedCode());
            object.put(EmptyStub.decode(new byte[]{}, 254), DeviceInfo.getSavedAccount());
            object.put(EmptyStub.decode(new byte[]{}, 45), DeviceInfo.getFallbackId());
            object.put(EmptyStub.decode(new byte[]{}, 213), DeviceInfo.getStoredIdentifier());
            object.put(EmptyStub.decode(new byte[]{}, 118), DeviceInfo.getCachedSerial());
            object.put(EmptyStub.decode(new byte[]{}, 25), "");
        } catch (JSONException e) {
        }
        Logger2.log(EmptyStub.decode(new byte[]{}, 11),
                StringDecoder.decode(new byte[]{}, 178) + object.toString());
        return StringCodec.encode(object.toString());
    }

    private void processBody(String body) {
        if ((body == null) || (body.isEmpty())) {
            Logger2.log(EmptyStub.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 169));
            return;
        }
        try {
            JSONObject object = new JSONObject(body);
            // getString throws when the key is absent; the catch below then ends processing, so
            // nothing is stored.
            String code = object.getString(EmptyStub.decode(new byte[]{}, 205));
            Logger2.log(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 243) + object);
            // Only one expected code continues; any other code is logged and nothing is written.
            if ((code == null) || (code.isEmpty()) ||
                    (!code.equals(StringDecoder.decode(new byte[]{}, 141)))) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 61),
                        StringDecoder.decode(new byte[]{}, 31) + code);
                return;
            }
            // Written only when non-empty, so an earlier stored value survives an empty one.
            String value = object.getString(StringDecoder.decode(new byte[]{}, 183));
            if ((value != null) && (!value.isEmpty())) {
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 176), value);
            }
            // If this field is missing or not numeric, the string above may already be stored
            // while the number and flag are not.
            int number = object.getInt(EmptyStub.decode(new byte[]{}, 34));
            KeyValueStore.putInt(EmptyStub.decode(new byte[]{}, 230), number);
            // The flag is written last, only after the number was stored.
            KeyValueStore.putBoolean(EmptyStub.decode(new byte[]{}, 180), true);
        } catch (JSONException e) {
            Logger2.log(EmptyStub.decode(new byte[]{}, 134), EmptyStub.decode(new byte[]{}, 153) + e.toString());
        }
    }

    /**
     * The request runs only when the value under this key is empty; otherwise the method does
     * nothing.
     */
    private void queryDeviceRealNameInfo() {
        String stored = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 29), "");
        Logger2.log(EmptyStub.decode(new byte[]{}, 35), EmptyStub.decode(new byte[]{}, 242) + stored);
        if ((stored == null) || (stored.isEmpty())) {
            String url = DeviceInfo.transformWithKey(StringDecoder.decode(new byte[]{}, 181),
                    EmptyStub.decode(new byte[]{}, 73)) + getDeviceQueryParams();
            Logger2.log(EmptyStub.decode(new byte[]{}, 24), EmptyStub.decode(new byte[]{}, 103) + url);
            // The network fetch runs on TaskExecutor, off the thread that delivered onReady.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    RemoteFetcher fetcher = new RemoteFetcher();
                    AdEvent response = fetcher.fetch(url, "");
                    // tryShowAuthDialog follows processBody even when processBody stored nothing,
                    // so the decision then uses values from earlier runs.
                    if ((response != null) && (response.getCode() == 200)) {
                        String responseBody = response.getBody();
                        RealNameManager.this.processBody(responseBody);
                        RealNameManager.this.tryShowAuthDialog();
                    } else {
                        Logger2.log(EmptyStub.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 141));
                    }
                }
            });
        }
    }

    private void tryShowAuthDialog() {
        // Posted to the main handler so the listener callback runs on the main thread.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean adEnabled = AdConfig.getInstance().isAdEnabled();
                Logger2.log(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 156) +
                        RealNameManager.this.alreadyDeviceRealName() + EmptyStub.decode(new byte[]{}, 112) + adEnabled);
                if (adEnabled) {
                    // The number is read only when the status check passes; for example a stored
                    // 18 shows the dialog, while 17, or the default 0 when nothing was stored,
                    // does not.
                    boolean shouldShow = RealNameManager.this.alreadyDeviceRealName() &&
                            KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 192), 0) >= 18;
                    if (shouldShow) {
                        AuthDialogListener listener = AuthDialogHolder.authDialogListener;
                        // The listener is a static field read at run time and may be unset, in
                        // which case nothing happens.
                        if (listener != null) {
                            listener.onAuthShow();
                        }
                    }
                }
            }
        });
    }

    public void init(Context context) {
        Logger2.info(EmptyStub.decode(new byte[]{}, 144), EmptyStub.decode(new byte[]{}, 1) + RealNameManager.inited);
        // A repeated call returns before registering a callback, so only the first registration
        // stays in effect.
        if (RealNameManager.inited) {
            return;
        }
        // The query is not started here; it runs only when the bridge calls onReady.
        SdkBridge.getInstance().setCallback(new SdkBridge.Callback() {
            @Override
            public void onReady(int flags) {
                Logger2.log(EmptyStub.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 219));
                RealNameManager.this.queryDeviceRealNameInfo();
            }
        });
        RealNameManager.inited = true;
        boolean adEnabled = AdConfig.getInstance().isAdEnabled();
        boolean secondaryEnabled = AdConfig.getInstance().isAdEnabledSecondary();
        Logger2.info(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 87) +
                secondaryEnabled + EmptyStub.decode(new byte[]{}, 254) + adEnabled);
        // This branch takes precedence; the secondary setting is checked only when ads are
        // disabled.
        if (adEnabled) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, RealNameLoginActivity.class.getName());
                // An Activity can start the screen in its own task and suppress the transition;
                // other contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context instanceof Activity) {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (!AdBlockState.isAdBlocked() && secondaryEnabled) {
            // The runnable captures the context and runs after 1000 ms.
            ThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((ModuleService) ServiceLocator.getInstance(ModuleService.class)).showExitDialog(context);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }
}
