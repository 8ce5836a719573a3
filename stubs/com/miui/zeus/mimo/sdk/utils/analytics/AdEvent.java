// Stand-in for the MiMo ad SDK's AdEvent: the ad events that the project tracks.
package com.miui.zeus.mimo.sdk.utils.analytics;

public enum AdEvent {
    VIEW, CLICK, CLOSE, SKIP, VIDEO_START, VIDEO_PAUSE, VIDEO_FINISH;

    public String value() {
        return name();
    }
}
