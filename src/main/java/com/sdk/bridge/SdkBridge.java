/*
 * Abstract base for SDK integrations: subclasses supply SDK setup, attachBaseContext handling and
 * an integer id. The public initialized flag read by isInitialized is never set to true here.
 */
package com.sdk.bridge;

import android.app.Application;
import android.content.Context;

/**
 * Base bridge for an SDK.
 */
public abstract class SdkBridge {

    public boolean initialized = false;

    public final boolean isInitialized() {
        return initialized;
    }

    public abstract void initializeSdk(Application application, Context context);

    public abstract void attachBaseContext(Application application);

    public abstract int getSdkId();
}
