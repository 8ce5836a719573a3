/*
 * Loads a JSON configuration for ItemManager, either from a string saved in KeyValueStore or by
 * posting to HttpClientManager on a TaskExecutor thread. init() first checks a stored boolean. If
 * it is false, a saved non-empty string is applied at once; otherwise fetchWithRetry() runs. A 200
 * response goes to handleResponse(), which saves the body and passes its array to ItemManager.
 * Three failed attempts lead to downloadConfig(). Several paths end in markConfigFetched(), which
 * requests a forced ItemManager refresh.
 */
package app.config.fetch;

import android.text.TextUtils;

import com.evtelin.EventTracker;
import com.device.DeviceInfoUtil;

import app.text.codec.bytes.decode.StringDecoder;
import app.text.codec.bytes.decode.StringDecoderA;
import app.http2.HttpClientManager;
import app.http2.HttpResponse;
import app.quaviren.KeyValueStore;
import app.core.base.util.common.Logger2;
import app.quaviren.StringCodec;
import app.core.base.util.thread.TaskExecutor;
import app.counter.ItemManager;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Set on the first getInstance() call and returned on every later one.
     */
    public static ConfigManager instance;
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * When the flag is true, nothing is loaded and only a refresh is requested. A saved string is
     * applied on the caller's thread. A network fetch starts only when no saved string exists, and
     * init() returns before it finishes.
     */
    public void init() {
        if (!isConfigCached()) {
            if (loadCachedConfig()) {
                applyCachedConfig();
            } else {
                fetchWithRetry();
            }
        } else {
            Logger2.log(StringDecoderA.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 156));
            markConfigFetched();
        }
    }

    /**
     * Runs on the executor thread as the fallback after the retry loop, building its result from
     * DeviceInfoUtil.decryptConfigValue instead of an HTTP response.
     */
    public final void downloadConfig() {
        String cipherText = StringDecoderA.decode(new byte[]{}, 196);
        try {
            String result = DeviceInfoUtil.decryptConfigValue(StringDecoder.decode(new byte[]{}, 219) + cipherText, StringDecoder.decode(new byte[]{}, 96));
            Logger2.log(StringDecoder.decode(new byte[]{}, 94), StringDecoderA.decode(new byte[]{}, 115) + result);
            // An empty result requests a refresh. A non-empty one reaches ItemManager only when
            // the checked key is present.
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if (root.has(StringDecoder.decode(new byte[]{}, 206))) {
                    ItemManager.getInstance().update(root.optJSONArray(StringDecoder.decode(new byte[]{}, 223)), 1);
                }
            } else {
                Logger2.log(StringDecoderA.decode(new byte[]{}, 19), StringDecoderA.decode(new byte[]{}, 91));
                markConfigFetched();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the computeRequestSign prefix followed by the StringCodec-encoded JSON of SDK
     * version, app id and channel. Any failure returns an empty string, which fetchWithRetry still
     * posts.
     */
    public final String buildRequestBody() {
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoderA.decode(new byte[]{}, 255), DeviceInfoUtil.getSdkVersionName());
            body.put(StringDecoderA.decode(new byte[]{}, 47), DeviceInfoUtil.getAppId());
            body.put(StringDecoderA.decode(new byte[]{}, 139), DeviceInfoUtil.getChannelOrDefault());
            return DeviceInfoUtil.computeRequestSign(StringDecoderA.decode(new byte[]{}, 188), StringDecoderA.decode(new byte[]{}, 207)) + StringCodec.encode(body.toString());
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    public void fetchWithRetry() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The test attempts-- > 0 passes for 3, 2 and 1 and fails at 0, so there are at
                // most three posts. The last failure also waits its 2000 ms before the fallback
                // runs.
                int attempts = 3;
                try {
                    // Up to three requests, 2 s apart; after that fall back to downloadConfig()
                    while (attempts-- > 0) {
                        EventTracker.reportEventByName(StringDecoderA.decode(new byte[]{}, 5));
                        String requestBody = buildRequestBody();
                        HttpResponse response = HttpClientManager.getInstance().post(requestBody);
                        int code = response.getStatusCode();
                        // This getContentType() value is what gets logged here and parsed as JSON
                        // in handleResponse.
                        String content = response.getContentType();
                        Logger2.log(StringDecoderA.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 231) + requestBody + StringDecoderA.decode(new byte[]{}, 166) + code + StringDecoder.decode(new byte[]{}, 146) + content);
                        if (code == 200) {
                            EventTracker.reportEventByName(StringDecoder.decode(new byte[]{}, 245));
                            handleResponse(response);
                            // Returning skips the downloadConfig() fallback.
                            return;
                        } else {
                            EventTracker.reportEventByName(StringDecoder.decode(new byte[]{}, 193));
                            Thread.sleep(2000);
                        }
                    }
                    downloadConfig();
                } catch (Throwable t) {
                    String msg = StringDecoderA.decode(new byte[]{}, 126) + t;
                    Logger2.error(StringDecoder.decode(new byte[]{}, 202), msg);
                    markConfigFetched();
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * The default is false, and nothing in this class writes this flag.
     */
    public final boolean isConfigCached() {
        return KeyValueStore.getBoolean(StringDecoder.decode(new byte[]{}, 8), false);
    }

    /**
     * Saves nothing; it only calls ItemManager.requestRefresh(true).
     */
    public final void markConfigFetched() {
        ItemManager.getInstance().requestRefresh(true);
    }

    /**
     * Only when the checked key is present is the raw text saved and its array passed on with the
     * same mode argument 1 used elsewhere. A malformed body is only printed.
     */
    public final void handleResponse(HttpResponse response) {
        try {
            String body = response.getContentType();
            JSONObject json = new JSONObject(body);
            if (json.has(StringDecoderA.decode(new byte[]{}, 231))) {
                EventTracker.reportEventByName(StringDecoderA.decode(new byte[]{}, 167));
                KeyValueStore.putString(StringDecoderA.decode(new byte[]{}, 229), body);
                ItemManager.getInstance().update(json.optJSONArray(StringDecoderA.decode(new byte[]{}, 246)), 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The log line runs right after init(), even while a background fetch may still be running.
     */
    public void onStart() {
        init();
        Logger2.log(StringDecoderA.decode(new byte[]{}, 46), StringDecoderA.decode(new byte[]{}, 164));
    }

    /**
     * Only checks that the stored string is non-empty without parsing it. A malformed value still
     * returns true, so no fetch starts.
     */
    public final boolean loadCachedConfig() {
        String cached = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 128), "");
        if (!TextUtils.isEmpty(cached)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 194), StringDecoderA.decode(new byte[]{}, 76) + cached);
            return true;
        }
        return false;
    }

    /**
     * Reads the stored string itself. An empty or invalid value makes JSONObject throw; the
     * exception is printed and ItemManager is left unchanged.
     */
    public final void applyCachedConfig() {
        try {
            String cached = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 230), "");
            Logger2.log(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 163) + cached);
            JSONObject json = new JSONObject(cached);
            if (json.has(StringDecoder.decode(new byte[]{}, 168))) {
                ItemManager.getInstance().update(json.optJSONArray(StringDecoderA.decode(new byte[]{}, 194)), 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
