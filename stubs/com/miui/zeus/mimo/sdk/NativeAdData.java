// Stand-in for the MiMo ad SDK's NativeAdData: the getters that app.nativead.wrapper.NativeAdDataWrapper implements.
package com.miui.zeus.mimo.sdk;

import java.util.List;

public interface NativeAdData {
    int getAdType();

    int getAdStyle();

    String getAdMark();

    String getButtonText();

    String getAppDeveloper();

    String getAppName();

    String getAppPermission();

    String getAppPrivacy();

    String getAppVersion();

    String getIconUrl();

    String getDesc();

    List<String> getImageList();

    String getVideoUrl();

    String getTitle();
}
