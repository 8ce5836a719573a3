/*
 * Holds remote address and policy settings, filled either from a locally stored JSON string or
 * from a network response, both passed through parseResponse. getInstance returns the shared
 * instance and starts a one-time cache read, while fetch sends a request only until non-empty
 * content has been saved. The URL getters prefer a non-empty AppConfig value over the parsed one.
 * The three open methods append the user id, app label and channel to those bases and hand the
 * page to ShareLauncher.
 */
package app.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.device.DeviceInfoUtil;

import app.config.remote.AppConfig;
import app.sdk.core.base.util.Logger2;
import app.quaviren.KeyValueStore;
import app.share.payload.ShareLauncher;
import ads.sdk.bridge.StatsReporter;
import app.auth.common.base.service.ServiceLocator;
import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoderA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程地址配置服务
 */
public class RemoteConfig extends ServiceLocator {

    /**
     * Receives the version code, which is -1 when nothing has been parsed yet.
     */
    public interface Listener {
        void onResult(int code);
    }

    /**
     * -1 means no version code has been parsed, and fetch uses it to decide whether the listener
     * has already been answered.
     */
    public int versionCode = -1;
    public String domain = "";
    public String primaryUrl = StringDecoderA.decode(new byte[]{}, 181);
    public String backupUrl = StringDecoderA.decode(new byte[]{}, 128);
    public int pollInterval = -1;
    public String extraInfo = "";
    /**
     * Set only by saveAndParse on non-empty content; once true, fetch sends no more requests and
     * loadCached no longer reads the store.
     */
    public boolean loaded = false;
    /**
     * Guards loadCached so the stored string is parsed at most once per instance.
     */
    public boolean cacheRequested = false;
    public int refreshMode = 1;

    /**
     * Every call runs loadCached, but its flags limit the cache parse to the first call made
     * before any content is saved.
     */
    public static RemoteConfig getInstance() {
        RemoteConfig manager = (RemoteConfig) getInstance(RemoteConfig.class);
        manager.loadCached();
        return manager;
    }

    /**
     * Null or empty content is ignored, so loaded stays false and a later fetch will request
     * again.
     */
    public final void saveAndParse(String content) {
        if (TextUtils.isEmpty(content)) return;
        loaded = true;
        KeyValueStore.getMMKV().putString(StringDecoderA.decode(new byte[]{}, 220), content);
        parseResponse(content);
    }

    /**
     * A listener is answered at most once per call: at once if a version code is known, otherwise
     * after the response is parsed.
     */
    public void fetch(Listener listener) {
        if (versionCode != -1 && listener != null) {
            listener.onResult(versionCode);
        }
        // If content was saved but held no version code, the listener gets no answer at all.
        if (loaded) return;
        String rawSign = DeviceInfoUtil.computeRequestSign(StringDecoderA.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 210));
        // The signature is the text between two markers of the raw value, skipping two characters
        // after the first marker and dropping one before the second.
        String sign = rawSign.substring(rawSign.indexOf(StringDecoderA.decode(new byte[]{}, 37)) + 2, rawSign.indexOf(StringDecoderA.decode(new byte[]{}, 125)) - 1);
        // The full raw value is kept as the prefix, followed by SDK version, channel, app id, the
        // AppConfig delay and the extracted signature.
        String url = rawSign + StringDecoderA.decode(new byte[]{}, 42) + DeviceInfoUtil.getSdkVersionName()
                + StringDecoderA.decode(new byte[]{}, 130) + DeviceInfoUtil.getChannelName()
                + StringDecoder.decode(new byte[]{}, 198) + DeviceInfoUtil.getAppId()
                + StringDecoder.decode(new byte[]{}, 219) + AppConfig.getInstance().getDelay()
                + StringDecoderA.decode(new byte[]{}, 169) + sign;
        StatsReporter.reportWithCallback(url, new StatsReporter.Callback() {
            @Override
            public void onResult(String result) {
                // 仅在此前尚无版本号时回调
                boolean needCallback = (versionCode == -1);
                // needCallback is read before this call because parsing may set versionCode. An
                // empty or unparseable result leaves versionCode unchanged, so the listener then
                // receives -1.
                saveAndParse(result);
                if (listener != null && needCallback) {
                    listener.onResult(versionCode);
                }
            }
        });
    }

    public final void loadCached() {
        if (loaded || cacheRequested) return;
        cacheRequested = true;
        // Falls back to an empty string, which parseResponse logs and then ignores.
        String content = KeyValueStore.getString(StringDecoderA.decode(new byte[]{}, 8), "");
        parseResponse(content);
    }

    /**
     * The base comes from getBackupUrl, so an AppConfig override replaces the parsed address.
     */
    public void openPrivacyPolicy(Activity activity, int userId) {
        String url = getBackupUrl() + StringDecoder.decode(new byte[]{}, 234) + userId
                + StringDecoderA.decode(new byte[]{}, 167) + DeviceInfoUtil.getAppLabel()
                + StringDecoder.decode(new byte[]{}, 204) + DeviceInfoUtil.getChannelName();
        ShareLauncher.obtain().openPreview(activity, url, StringDecoder.decode(new byte[]{}, 147), "");
    }

    /**
     * Computed only while the field is -1. A non-empty AppConfig extra is parsed as the interval;
     * otherwise 2 is used. A parseResponse that reaches its reset sets 0 or the parsed value,
     * which skips this lookup afterwards.
     */
    public int getPollInterval() {
        if (pollInterval == -1) {
            pollInterval = !TextUtils.isEmpty(AppConfig.getInstance().getExtra(StringDecoderA.decode(new byte[]{}, 229)))
                    ? Integer.parseInt(AppConfig.getInstance().getExtra(StringDecoderA.decode(new byte[]{}, 200))) : 2;
        }
        return pollInterval;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Same pattern as openPrivacyPolicy but based on getPrimaryUrl, with the user id appended
     * twice.
     */
    public void openAgreement(Activity activity, int userId) {
        String url = getPrimaryUrl() + StringDecoder.decode(new byte[]{}, 76) + userId
                + StringDecoderA.decode(new byte[]{}, 45) + DeviceInfoUtil.getAppLabel()
                + StringDecoderA.decode(new byte[]{}, 71) + userId
                + StringDecoder.decode(new byte[]{}, 25) + DeviceInfoUtil.getChannelName();
        ShareLauncher.obtain().openPreview(activity, url, StringDecoder.decode(new byte[]{}, 31), "");
    }

    public int getRefreshMode() {
        return refreshMode;
    }

    public int getFlag() {
        return versionCode;
    }

    /**
     * Uses getFallbackUrl, whose default is a fixed string rather than a parsed field.
     */
    public void openChildPolicy(Activity activity, int userId) {
        String url = getFallbackUrl() + StringDecoder.decode(new byte[]{}, 98) + userId
                + StringDecoderA.decode(new byte[]{}, 46) + DeviceInfoUtil.getAppLabel()
                + StringDecoderA.decode(new byte[]{}, 209) + userId
                + StringDecoderA.decode(new byte[]{}, 40) + DeviceInfoUtil.getChannelName();
        ShareLauncher.obtain().openPreview(activity, url, StringDecoderA.decode(new byte[]{}, 24), "");
    }

    public String getDomain() {
        return domain;
    }

    /**
     * The log line is written before the empty check, so even an empty cache read is logged.
     */
    public final void parseResponse(String json) {
        String logLine = StringDecoder.decode(new byte[]{}, 56) + json;
        Logger2.log(StringDecoder.decode(new byte[]{}, 48), logLine);
        if (TextUtils.isEmpty(json)) return;
        // Fields are assigned one at a time, so if a later value fails to parse, the assignments
        // already made in this call stay in effect.
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has(StringDecoderA.decode(new byte[]{}, 108))) primaryUrl = obj.getString(StringDecoderA.decode(new byte[]{}, 119));
            if (obj.has(StringDecoder.decode(new byte[]{}, 90))) backupUrl = obj.getString(StringDecoderA.decode(new byte[]{}, 123));
            if (obj.has(StringDecoder.decode(new byte[]{}, 29))) versionCode = Integer.parseInt(obj.getString(StringDecoderA.decode(new byte[]{}, 234)));
            if (obj.has(StringDecoderA.decode(new byte[]{}, 241))) domain = obj.getString(StringDecoderA.decode(new byte[]{}, 151));
            if (obj.has(StringDecoderA.decode(new byte[]{}, 2))) refreshMode = obj.getInt(StringDecoderA.decode(new byte[]{}, 212));
            if (obj.has(StringDecoder.decode(new byte[]{}, 178))) obj.getInt(StringDecoder.decode(new byte[]{}, 35));
            // These two are reset for every parsed object, so a response without their keys clears
            // earlier values instead of keeping them.
            pollInterval = 0;
            extraInfo = "";
            if (obj.has(StringDecoderA.decode(new byte[]{}, 171))) pollInterval = obj.getInt(StringDecoderA.decode(new byte[]{}, 203));
            if (obj.has(StringDecoder.decode(new byte[]{}, 235))) extraInfo = obj.getString(StringDecoder.decode(new byte[]{}, 160));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with a non-empty AppConfig hint, that hint is returned and the parsed
     * primaryUrl is ignored.
     */
    public String getPrimaryUrl() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getHint())) {
            return AppConfig.getInstance().getHint();
        }
        return primaryUrl;
    }

    public String getBackupUrl() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getTip())) {
            return AppConfig.getInstance().getTip();
        }
        return backupUrl;
    }

    /**
     * Returns the extra text from the last parsed response, or empty if that response lacked the
     * key.
     */
    public String getDefaultValue() {
        return extraInfo;
    }

    public String getFallbackUrl() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getMessage())) {
            return AppConfig.getInstance().getMessage();
        }
        return StringDecoder.decode(new byte[]{}, 223);
    }

}
