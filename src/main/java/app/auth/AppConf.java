/*
 * One shared instance returns VersionChecker.versionName. It reads that field right after calling
 * getVersionCode with the SdkBridge context and drops the call's result.
 */
package app.auth;

import ads.sdk.bridge.SdkBridge;
import app.version.VersionChecker;

/** The app's own version, for the dialogs. */
public class AppConf {
    public static final AppConf INSTANCE = new AppConf();

    public static AppConf getInstance() {
        return INSTANCE;
    }

    public String getVersionName() {
        VersionChecker.getVersionCode(SdkBridge.getInstance().getContext());
        return VersionChecker.versionName;
    }
}
