package com.app.bridge;

import com.pelvizo.ConfigReader;

import app.sdk.common.config.state.SdkStatus;

/** Enables the native config lookup once its native method links. */
public class NativeBridge {

    public static void initialize() {
        try {
            ConfigReader.tdvClzPfQZciB("");
            SdkStatus.getInstance().enabled = true;
        } catch (UnsatisfiedLinkError e) {
            SdkStatus.getInstance().enabled = false;
        }
    }
}
