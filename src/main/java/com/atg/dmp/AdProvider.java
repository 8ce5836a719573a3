/*
 * Maps SdkBridge's lifecycle hooks onto three abstract plug-in methods: attachBaseContext calls
 * preInit, initializeSdk calls init and then marks the bridge initialized, and getSdkId reports
 * getAdType.
 */
package com.atg.dmp;

import android.app.Application;
import android.content.Context;

import com.sdk.bridge.SdkBridge;

/** The ad-provider plug-in base: an SDK bridge under the names its plug-ins use. */
public abstract class AdProvider extends SdkBridge {

    public abstract void preInit(Application application);

    public abstract int getAdType();

    public abstract void init(Application application, Context context);

    @Override
    public void attachBaseContext(Application application) {
        preInit(application);
    }

    @Override
    public void initializeSdk(Application application, Context context) {
        init(application, context);
        // Set only after init returns, so an init that throws leaves the flag unset.
        initialized = true;
    }

    @Override
    public int getSdkId() {
        return getAdType();
    }
}
