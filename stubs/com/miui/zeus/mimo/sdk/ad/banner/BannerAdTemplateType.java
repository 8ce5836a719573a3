// Stand-in for the MiMo ad SDK's banner template types: picked by the ad's template name; each gives a plain layout.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.fy.wdnc.mi.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1, TEMPLATE_2;

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType type : values()) {
            if (adInfo != null && type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return R.layout.mimo_banner_template;
    }

    public int getFiveElementsTextColor() {
        return this == TEMPLATE_2 ? Color.WHITE : Color.DKGRAY;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return this == TEMPLATE_2;
    }
}
