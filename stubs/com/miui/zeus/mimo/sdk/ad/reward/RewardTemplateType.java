// Stand-in for the MiMo ad SDK's reward video template types: picked by the ad's template name.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_DEFAULT, TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        for (RewardTemplateType type : values()) {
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
