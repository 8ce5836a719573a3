// Stand-in for the MiMo ad SDK's BaseAdInfo: one ad as the ad server sends it (read by Gson), with the getters and setters that the project calls.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Getters and setters read or store the public fields directly, so Gson fills them by name and
 * skips the transient launchActivity. A video ad is one with a non-empty videoUrl, and
 * getFirstAssetUrl then gives that URL, otherwise the first image or null. getSkipMode falls back
 * to the default for a null info or a negative skipMode, which starts at -1. isShowSkipButton
 * shows the button when forced, once position reaches skipSeconds in milliseconds, or at the end
 * of a known duration; position 5000 with skipSeconds 5 shows it. getDspWeight gives null for
 * empty or unparsable text.
 */
public class BaseAdInfo {
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long id;
    public String upId;
    public String packageName;
    public String brand;
    public String title;
    public String summary;
    public String buttonName;
    public String bannerText;
    public String adMark;
    public String iconUrl;
    public String videoUrl;
    public List<String> imageList;
    public String deeplink;
    public String validationInfo;
    public String templateType;
    public String templateAppName;
    public String h5Template;
    public int targetType;
    public int adStyle;
    public int skipMode = -1;
    public boolean autoSkip;
    public boolean popupActivate;
    public boolean useAppElements;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public List<String> appScreenshotUrls;
    public String adPassBack;
    public List<String> viewMonitorUrls;
    public List<String> clickMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;
    public String dspWeight;
    public Parameters parameters;
    public long refreshInterval;
    public int circulationMaxTime;
    public long downloadStartTime;
    public String downloadStartActivityClassName;
    public String imgLocalPath;
    public String iconLocalPath;
    public String videoLocalPath;
    public Map<String, String> appScreenshotsLocalPath;
    public transient WeakReference<Activity> launchActivity;

    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null || info.skipMode < 0 ? defaultMode : info.skipMode;
    }

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getPackageName() { return packageName; }
    public String getBrand() { return brand; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getButtonName() { return buttonName; }
    public String getBannerText() { return bannerText; }
    public String getAdMark() { return adMark; }
    public String getIconUrl() { return iconUrl; }
    public String getVideoUrl() { return videoUrl; }
    public List<String> getImageList() { return imageList; }
    public String getDeeplink() { return deeplink; }
    public String getValidationInfo() { return validationInfo; }
    public String getTemplateType() { return templateType; }
    public String getTemplateAppName() { return templateAppName; }
    public String getH5Template() { return h5Template; }
    public int getTargetType() { return targetType; }
    public int getAdStyle() { return adStyle; }
    public boolean rewardAutoSkip() { return autoSkip; }
    public boolean isPopupActivate() { return popupActivate; }
    public boolean isUseAppElements() { return useAppElements; }
    public String getAppName() { return appName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppPermission() { return appPermission; }
    public List<String> getAppScreenshotUrls() { return appScreenshotUrls; }
    public String getAdPassBack() { return adPassBack; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public Parameters getParameters() { return parameters; }
    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long refreshInterval) { this.refreshInterval = refreshInterval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int circulationMaxTime) { this.circulationMaxTime = circulationMaxTime; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { this.imgLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { this.iconLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { this.videoLocalPath = path; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { this.appScreenshotsLocalPath = paths; }

    public void setLaunchActivity(Activity activity) {
        this.launchActivity = new WeakReference<>(activity);
    }

    public boolean isVideoAd() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public String getAssetImageUrl() {
        return imageList == null || imageList.isEmpty() ? null : imageList.get(0);
    }

    public String getFirstAssetUrl() {
        return isVideoAd() ? videoUrl : getAssetImageUrl();
    }

    public CharSequence getAdMarkSpannable() {
        return adMark == null ? null : new SpannableString(adMark);
    }

    public JSONArray getDspWeight() {
        try {
            return TextUtils.isEmpty(dspWeight) ? null : new JSONArray(dspWeight);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isShowSkipButton(long position, long duration, long skipSeconds, boolean force) {
        return force || position >= skipSeconds * 1000L || (duration > 0 && position >= duration);
    }

    public boolean isShowSkipButton(long position, long duration, long skipSeconds, long maxSkipSeconds, boolean force) {
        return isShowSkipButton(position, duration, Math.min(skipSeconds, maxSkipSeconds), force);
    }
}
