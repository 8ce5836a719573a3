/*
 * Collects remote and local configuration for the ad layer and picks the distribution channel.
 * reportInfo builds a JSON object of package name, brand and OS version, encodes it with
 * StringCodec after a value read from DeviceInfo, passes the result to HttpExecutor on a
 * PoolExecutor thread and stores the returned content in PrefsUtil. loadAssets scans one asset
 * directory, reads a key and a value from each matching XML file into assetValues, and runs at
 * most once per instance. resolveChannel tries Reporter's RemoteConfig, then a stored preference,
 * and reports which path was taken through EventTracker; checkChannel hands a non-empty channel to
 * ChannelStore only while Reporter is enabled.
 */
package ad.mediation.base.adapter;

import android.content.Context;
import android.text.TextUtils;

import ad.mediation.core.common.event.EventTracker;
import ad.mediation.core.common.http.CloudService;
import ad.mediation.core.common.http.HttpExecutor;
import app.base.AdManagerBase;
import ad.mediation.core.common.thread.PoolExecutor;
import ad.mediation.core.common.thread.PoolTask;
import ad.mediation.core.common.util.Logger2;
import app.quaviren.PrefsUtil;
import app.quaviren.StringCodec;
import app.config.remote.RemoteConfig;
import ad.mediation.core.data.provider.ConfigProvider;
import ad.mediation.core.data.report.Reporter;
import ad.mediation.core.data.report.TraceLog;
import ad.text.codec.decode.impl.StringDecoder;
import ad.text.codec.decode.impl.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 配置获取加载器
 * 1. 上报设备信息并保存在线返回的配置
 * 2. 读取本地assets中的配置项
 */
public class ConfigLoader extends AdManagerBase {
    /**
     * Filled only by loadAssets; keys are stored lower-cased, one pair per parsed file.
     */
    public HashMap<String, String> assetValues;
    /**
     * Null until the first getStore call, then reused for the life of the instance.
     */
    public RemoteConfig cacheStore;
    /**
     * Set at the start of loadAssets, not at the end, so a failed scan is never retried on this
     * instance.
     */
    public boolean loaded;

    /**
     * Returns the shared instance that AdManagerBase keeps per class, cast to this type.
     */
    public static ConfigLoader instance() {
        return (ConfigLoader) getInstance(ConfigLoader.class);
    }

    public ConfigLoader() {
        StringDecoder2.decode(new byte[]{}, 58);
        assetValues = new HashMap<>();
        cacheStore = null;
        loaded = false;
    }

    /**
     * 启动配置更新
     */
    public void reportInfo(Context context) {
        TraceLog.trace(StringDecoder2.decode(new byte[]{}, 79));
        // timeT is used twice: in the log line below and as the leading part of the string sent in
        // the pool task.
        String timeT = com.device.DeviceInfo.getValue(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 15));
        String strT = StringDecoder.decode(new byte[]{}, 4) + timeT;
        Logger2.info(StringDecoder2.decode(new byte[]{}, 243), strT);
        // A JSONException from put is swallowed, so any fields added before the failure are still
        // sent.
        JSONObject request = new JSONObject();
        try {
            String pkg = com.device.DeviceInfo.getPackageName();
            request.put(StringDecoder.decode(new byte[]{}, 59), pkg);
            String brand = com.device.DeviceInfo.getBrand();
            request.put(StringDecoder2.decode(new byte[]{}, 119), brand);
            String osVer = com.device.DeviceInfo.getOsVersion();
            request.put(StringDecoder.decode(new byte[]{}, 253), osVer);
        } catch (JSONException e) {
            // ignore
        }
        // The request string is timeT followed directly by the encoded JSON, with no separator.
        String strR = timeT + StringCodec.encode(request.toString());
        // The call runs on a pool thread, so reportInfo returns before the response arrives and a
        // read of the preference right after it may still see the old value.
        PoolExecutor.getInstance().execute(new PoolTask() {
            @Override
            public void run() {
                CloudService resp = new HttpExecutor().request(strR, "");
                TraceLog.trace(StringDecoder2.decode(new byte[]{}, 168));
                String result = resp.getContent();
                // Each completed request overwrites the previously stored content under the same
                // preference keys.
                PrefsUtil.putString(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 176), result);
            }
        });
    }

    /**
     * 获取配置存储器
     *
     * @param context context
     */
    public RemoteConfig getStore(Context context) {
        // The context is used only on the first call; later calls return the cached store and
        // ignore their argument.
        if (cacheStore == null) {
            cacheStore = RemoteConfig.create(context);
        }
        return cacheStore;
    }

    /**
     * 加载配置项
     *
     * @param context context
     */
    public void loadAssets(Context context) {
        if (loaded) return;
        loaded = true;
        // Clearing runs only once, because the flag above already blocks any later call.
        assetValues.clear();
        try {
            String assetDir = ConfigProvider.getInstance().getString(StringDecoder2.decode(new byte[]{}, 177));
            // If the listing returns null or an empty array, the method ends with assetValues left
            // empty.
            String[] assetNames = context.getAssets().list(assetDir);
            // 查找指定后缀的配置文件
            if (assetNames != null && assetNames.length > 0) {
                for (String assetName : assetNames) {
                    // Only files whose names end with one fixed suffix are parsed; every other
                    // asset is skipped.
                    if (assetName.endsWith(StringDecoder.decode(new byte[]{}, 219))) {
                        // The full asset path is the directory, a separator string, and the file
                        // name.
                        InputStream fin = context.getAssets().open(assetDir + StringDecoder2.decode(new byte[]{}, 4) + assetName);
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        // Entity references in the XML are left unexpanded while parsing.
                        factory.setExpandEntityReferences(false);
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document document = builder.parse(fin);
                        Element element = document.getDocumentElement();
                        if (element != null) {
                            String key = null;
                            // Only the first element with the key tag is read; further ones in the
                            // same file are ignored.
                            Element keyElement = (Element) element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 26)).item(0);
                            if (keyElement != null) {
                                key = keyElement.getTextContent();
                            }
                            // A file without a key element is skipped, and a key that containsKey
                            // already finds is not replaced, so the earlier file in list order
                            // keeps it.
                            if (key != null && !assetValues.containsKey(key)) {
                                Element valueElement = (Element) element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 215)).item(0);
                                if (valueElement != null) {
                                    // The key is lower-cased on insert, while the value text is
                                    // stored as read.
                                    assetValues.put(key.toLowerCase(), valueElement.getTextContent());
                                }
                            }

                        }
                    }

                }

            }

        } catch (IOException | ParserConfigurationException | SAXException e) {
            // Any I/O or parse error ends the whole scan at that file; pairs stored before it
            // remain and the loaded flag stays true.
            return;
        }

    }

    /**
     * 获取渠道
     */
    public final String resolveChannel() {
        // Reporter's config is checked first and may be null, in which case channel stays empty.
        RemoteConfig info = Reporter.getInstance().getConfig();
        String channel = "";
        HashMap<String, String> result = new HashMap<>();
        if (info != null) {
            channel = info.getChannel();
        }
        // The map records the resolution steps as fixed key/value pairs sent with the tracking
        // event below.
        result.put(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 122));
        if (TextUtils.isEmpty(channel)) {
            result.put(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 36));
            // Used only when the config gave no channel; the default of "" keeps the result empty
            // rather than null if the preference is absent.
            channel = PrefsUtil.getString(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 29), "");
        }
        if (TextUtils.isEmpty(channel)) {
            result.put(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 75));
        }
        // The event is tracked on every call, whichever source supplied the channel, even when
        // both were empty.
        EventTracker.INSTANCE.track(Reporter.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 139), result);
        return channel;
    }

    /**
     * 检查渠道并更新
     */
    public boolean checkChannel() {
        // Returns true only when a non-empty channel was found and Reporter is enabled; otherwise
        // ChannelStore is left unchanged.
        String channel = resolveChannel();
        if (!TextUtils.isEmpty(channel) && Reporter.getInstance().isEnabled()) {
            com.channel.ChannelStore.setChannel(channel);
            return true;
        }
        return false;
    }


}
