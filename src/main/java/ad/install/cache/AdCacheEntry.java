/*
 * Builds and holds a snapshot of one ad's install-related data for caching. fromAdInfo copies
 * identity, links and validation data from a BaseAdInfo, copies the popup settings from its
 * parameters, and stamps the entry with a cache time supplied by the caller. The popup and install
 * timing settings are kept as the raw strings received. Their getters parse them on every call
 * into milliseconds, falling back to fixed defaults when a value is empty, unparseable or not
 * positive. parsePopScene likewise narrows the scene string to 0 or 1. The public fields are what
 * the store's Gson serialization reads and writes.
 */
package ad.install.cache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.AppLog;
import app.util.TimeConstants;

import com.guard.strings.codec.runtime.StringDecoder;
import com.guard.strings.codec.runtime.inner.InnerStringDecoder;

public class AdCacheEntry {

    /**
     * 广告id
     */
    public long adId;

    /**
     * 广告包名
     */
    public String packageName;

    /**
     * 广告缓存时间
     */
    public long cacheTime;

    /**
     * 广告品牌
     */
    public String brand;

    /**
     * 广告icon
     */
    public String iconUrl;

    /**
     * 唤醒的deeplink
     */
    public String deeplink;

    /**
     * 广告验证数据
     */
    public String validationInfo;

    public String upId;
    /**
     * 广告下载启动的activity
     */
    public String downloadStartActivityClassName;

    /**
     * 弹窗的样式
     */
    public String popStyle;

    /**
     * 弹窗展示时间 单位秒
     */
    public String popExposedTime;

    /**
     * 弹窗间隔时间 单位秒
     */
    public String popExposedIntervalTime;

    /**
     * 安装缓存时间 单位秒
     */
    public String installCacheTime;

    /**
     * 弹窗场景 取值0或1
     */
    public String popScene;

    /**
     * Returns null when either the ad or its parameters are missing, so callers must check the
     * result. Otherwise every field is filled, with cacheTime taken from the argument rather than
     * from the ad.
     */
    public static AdCacheEntry fromAdInfo(BaseAdInfo adInfo, long cacheTime) {
        if (adInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters parameters = adInfo.getParameters();
        if (parameters == null) return null;

        AdCacheEntry entry = new AdCacheEntry();
        entry.setAdId(adInfo.getId());
        entry.setPackageName(adInfo.getPackageName());
        entry.setCacheTime(cacheTime);
        entry.setBrand(adInfo.getBrand());
        entry.setIconUrl(adInfo.getIconUrl());
        entry.setDeeplink(adInfo.getDeeplink());
        entry.setValidationInfo(adInfo.getValidationInfo());
        entry.setUpId(adInfo.getUpId());
        entry.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());
        // The five popup settings are copied as strings without validation; parsing and defaults
        // happen later in their getters.
        entry.setPopStyle(parameters.popStyle);
        entry.setPopExposedTime(parameters.popExposedTime);
        entry.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        entry.setInstallCacheTime(parameters.installCacheTime);
        entry.setPopScene(parameters.popScene);
        return entry;
    }

    // setter getter

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    /**
     * Converts the stored seconds to milliseconds by multiplying with
     * TimeConstants.MILLIS_PER_SECOND. For example "3" gives three seconds' worth of milliseconds,
     * while "0", "-2", "abc" or an empty or null value give the 5-second default.
     */
    public long getPopExposedTime() {
        if (!TextUtils.isEmpty(popExposedTime)) {
            long result = -1;
            try {
                // result stays -1 if parsing throws, including for a number too large for a long,
                // and the positivity check below then turns that into the default.
                result = Long.parseLong(popExposedTime) * TimeConstants.MILLIS_PER_SECOND;
            } catch (Exception e) {
                AppLog.errorMessage(InnerStringDecoder.decode(new byte[]{}, 204), e.getMessage());
            }
            if (result > 0) {
                return result;
            }
        }
        return 5 * TimeConstants.MILLIS_PER_SECOND;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    /**
     * Same parsing as getPopExposedTime, but the fallback is 15 seconds; for example "20" gives 20
     * seconds in milliseconds and "0" gives 15 seconds.
     */
    public long getPopExposedIntervalTime() {
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            long result = -1;
            try {
                result = Long.parseLong(popExposedIntervalTime) * TimeConstants.MILLIS_PER_SECOND;
            } catch (Exception e) {
                AppLog.errorMessage(InnerStringDecoder.decode(new byte[]{}, 105), e.getMessage());
            }
            if (result > 0) {
                return result;
            }
        }
        return 15 * TimeConstants.MILLIS_PER_SECOND;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    /**
     * Same parsing again, with TimeConstants.MILLIS_PER_DAY as the fallback for an empty,
     * unparseable or non-positive value.
     */
    public long getInstallCacheTime() {
        if (!TextUtils.isEmpty(installCacheTime)) {
            long result = -1;
            try {
                result = Long.parseLong(installCacheTime) * TimeConstants.MILLIS_PER_SECOND;
            } catch (Exception e) {
                AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 189), e.getMessage());
            }
            if (result > 0) {
                return result;
            }
        }
        return TimeConstants.MILLIS_PER_DAY;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    /**
     * Empty or null gives 0 without parsing. Otherwise, for example, "1" gives 1, "2" gives 0, and
     * "x" gives 0 because result is left at -1 after the failed parse.
     */
    public int parsePopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }

        int result = -1;

        try {
            result = Integer.parseInt(popScene);
        } catch (Exception e) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 74), e.getMessage());
        }

        // 只接受0或1，其余取0
        if (result >= 0 && result <= 1) {
            return result;
        }

        return 0;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }
}
