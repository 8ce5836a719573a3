/*
 * Presents a BaseAdInfo through the NativeAdData interface. Every getter reads the wrapped object
 * when it is called, so a later setAdInfo changes what all getters return. With no adInfo, int
 * getters return 0 and the rest return null. The developer, name, permission, privacy and version
 * getters also return null unless isUseAppElements is true.
 */
package app.nativead.wrapper;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public class NativeAdDataWrapper implements NativeAdData {

    public BaseAdInfo adInfo;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public int getAdType() {
        // The ad type reported is the info's target type; 0 means no info is set.
        return adInfo != null ? adInfo.getTargetType() : 0;
    }

    @Override
    public int getAdStyle() {
        return adInfo != null ? adInfo.getAdStyle() : 0;
    }

    @Override
    public String getAdMark() {
        return adInfo != null ? adInfo.getAdMark() : null;
    }

    @Override
    public String getButtonText() {
        return adInfo != null ? adInfo.getButtonName() : null;
    }

    @Override
    public String getAppDeveloper() {
        // App fields are shown only when the info says to use app elements; otherwise null even if
        // the value exists.
        return adInfo != null && adInfo.isUseAppElements() ? adInfo.getAppDeveloper() : null;
    }

    @Override
    public String getAppName() {
        return adInfo != null && adInfo.isUseAppElements() ? adInfo.getAppName() : null;
    }

    @Override
    public String getAppPermission() {
        return adInfo != null && adInfo.isUseAppElements() ? adInfo.getAppPermission() : null;
    }

    @Override
    public String getAppPrivacy() {
        return adInfo != null && adInfo.isUseAppElements() ? adInfo.getAppPrivacy() : null;
    }

    @Override
    public String getAppVersion() {
        return adInfo != null && adInfo.isUseAppElements() ? adInfo.getAppVersion() : null;
    }

    @Override
    public String getIconUrl() {
        return adInfo != null ? adInfo.getIconUrl() : null;
    }

    @Override
    public String getDesc() {
        // The description comes from the info's summary field.
        return adInfo != null ? adInfo.getSummary() : null;
    }

    @Override
    public List<String> getImageList() {
        // Returns the info's own list as given, or null with no info.
        return adInfo != null ? adInfo.getImageList() : null;
    }

    @Override
    public String getVideoUrl() {
        return adInfo != null ? adInfo.getVideoUrl() : null;
    }

    @Override
    public String getTitle() {
        return adInfo != null ? adInfo.getTitle() : null;
    }
}
