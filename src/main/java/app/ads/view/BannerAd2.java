/*
 * Banner form of BaseAd: hands the context, request and unit ID to BaseAd and reports the banner
 * AdType value as its type.
 */
package app.ads.view;

import app.ads.core.AdContext;
import app.ads.request.AdRequest;
import app.ads.nativead.base.BaseAd;
import app.ads.constant.type.AdType;

public class BannerAd2 extends BaseAd {


    public BannerAd2(final AdContext adContext, AdRequest request, String unitId) {
        super(adContext, request, unitId);
    }


    @Override
    public int getAdType() {
        return AdType.BANNER.getValue();
    }
}
