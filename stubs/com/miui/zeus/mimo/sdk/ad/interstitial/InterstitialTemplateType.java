// Stand-in for the MiMo ad SDK's interstitial template types: picked by the ad's template name.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT, TEMPLATE_GH, TEMPLATE_DEFAULT_GH, TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL, TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        for (InterstitialTemplateType type : values()) {
            if (adInfo != null && type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public boolean isNeedDownloadAppIconResource() {
        return this != TEMPLATE_DEFAULT;
    }
}
