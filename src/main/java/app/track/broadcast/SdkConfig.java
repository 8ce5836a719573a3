package app.track.broadcast;

import ads.sdk.bridge.SdkBridge;

/** The screens' holder under the name the ad views use: SdkBridge. */
public class SdkConfig extends SdkBridge {
}
