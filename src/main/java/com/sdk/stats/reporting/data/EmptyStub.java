package com.sdk.stats.reporting.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.deviceid.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import com.sdk.base.ad.api.AdBridge;
import com.sdk.base.ad.api.ContextHolder;
import com.sdk.base.common.util.AccountHolder;
import com.sdk.base.common.util.AssetChecker;
import com.sdk.base.common.util.CryptoUtils;
import com.sdk.base.common.util.Encoder;
import com.sdk.base.common.util.Logger2;
import com.sdk.base.common.util.PrefsStore;
import com.sdk.stats.reporting.api.AdController;
import com.sdk.stats.reporting.event.AdEvent;
import com.sdk.stats.reporting.model.Holder;
import com.support.text.codec.strings.StringDecoder;
import com.support.text.codec.strings.TextDecoder;

/**
 * 配置文件
 */
public class EmptyStub {

    public static EmptyStub sdkData;

    public HashMap<String, Object> adViews = new HashMap<>();

    public HashMap<String, Object> allowedHosts = new HashMap<>();

    public static EmptyStub getInstance() {
        if (sdkData == null) {
            sdkData = new EmptyStub();
        }
        return sdkData;
    }


    public static byte[] gunzip(byte[] bytes) {
        ByteArrayInputStream bytesInput = null;
        GZIPInputStream gzipInput = null;
        ByteArrayOutputStream bytesOutput = null;
        byte[] data = null;
        byte[] buf = new byte[1024];
        int bufLen;
        try {
            bytesInput = new ByteArrayInputStream(bytes);
            gzipInput = new GZIPInputStream(bytesInput);

            bytesOutput = new ByteArrayOutputStream();
            while ((bufLen = gzipInput.read(buf, 0, buf.length)) != -1) {
                bytesOutput.write(buf, 0, bufLen);
            }

            data = bytesOutput.toByteArray();
            bytesOutput.flush();

        } catch (Throwable e) {
            try {
                e.printStackTrace();
                Logger2.logError(TextDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 25) + e);
            } catch (Throwable e1) {
                // logging failed: still release the streams before rethrowing
                try {
                    if (bytesOutput != null) {
                        bytesOutput.close();
                    }
                    if (gzipInput != null) {
                        gzipInput.close();
                    }

                    if (bytesInput != null) {
                        bytesInput.close();
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    Logger2.logError(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 125) + e2);
                }
                throw e1;
            }
            try {
                if (bytesOutput != null) {
                    bytesOutput.close();
                }
                if (gzipInput != null) {
                    gzipInput.close();
                }

                if (bytesInput != null) {
                    bytesInput.close();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
                Logger2.logError(TextDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 163) + e1);
            }
            return data;
        }
        try {
            bytesOutput.close();
            gzipInput.close();
            bytesInput.close();
        } catch (Throwable e1) {
            e1.printStackTrace();
            Logger2.logError(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 252) + e1);
        }
        return data;
    }

    public boolean isAdEnabled() {
        return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 143), false);
    }

    /**
     * 更新配置
     */
    public void setAllowedHosts(Map<String, Object> map) {
        try {
            if (map != null && map.size() > 0) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 104), TextDecoder.decode(new byte[]{}, 246) + map);

                if (allowedHosts != null) {
                    allowedHosts.clear();
                    allowedHosts.putAll(map);
                    saveAllowed();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(TextDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 126) + e);
        }
    }


    public HashMap<String, Object> buildStats(String networkType, int intervalSeconds) {
        HashMap<String, Object> event = new HashMap<String, Object>();
        int stayTime = (int) (AccountHolder.getInstance().getDate().getTime() - AdEvent.getInstance().apiLevel);
        if (stayTime < 0) {
            stayTime = 0;
        }

        event.put(StringDecoder.decode(new byte[]{}, 220), stayTime);
        if (intervalSeconds == 0) {
            intervalSeconds = (int) (AccountHolder.getInstance().getDate().getTime() - AdBridge.adCount()) / 1000;
        }

        if (intervalSeconds > 40) {
            event.put(TextDecoder.decode(new byte[]{}, 246), 40);
            event.put(StringDecoder.decode(new byte[]{}, 65), 40);
            event.put(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 177));

        } else {
            event.put(TextDecoder.decode(new byte[]{}, 3), intervalSeconds);
            event.put(TextDecoder.decode(new byte[]{}, 103), intervalSeconds);
        }
        return event;
    }

    public String getStringPref() {
        String key = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 120), "");
        return TextUtils.isEmpty(key) ?
                DeviceInfo.transformWithKey(TextDecoder.decode(new byte[]{}, 11), TextDecoder.decode(new byte[]{}, 17)) : key;
    }

    public String getLastString() {
        return PrefsStore.getString(TextDecoder.decode(new byte[]{}, 159), "");
    }

    public int getIntPref() {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 66), 60);
    }

    public void markTime() {
        Holder.getInstance().lastReportTime = System.currentTimeMillis();
    }


    public void loadAllowed() {
        try {
            String allowed = PrefsStore.getString(TextDecoder.decode(new byte[]{}, 243), "");
            if (!TextUtils.isEmpty(allowed)) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 221) + allowed);
                JSONObject json = new JSONObject(allowed);
                Iterator<?> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = json.get(key);
                    allowedHosts.put(key, value);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(TextDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 230) + e);
        }
    }

    public byte[] gzip(String string) {
        ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream(string.getBytes().length);
        byte[] compressed = null;
        GZIPOutputStream gzipOutput;
        try {
            gzipOutput = new GZIPOutputStream(bytesOutput);
            gzipOutput.write(string.getBytes());
            gzipOutput.close();

            compressed = bytesOutput.toByteArray();
            bytesOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    public synchronized int addToCounter(String str, int i) {
        int j = PrefsStore.getInt(str, 0) + i;
        PrefsStore.putInt(str, j);
        return j;
    }

    // 读取 assets 中的文件
    public byte[] readAsset(String fileName, Context context) {
        byte[] buffer = null;
        InputStream input = null;
        if (AssetChecker.check(fileName, context)) {
            try {
                input = context.getAssets().open(fileName);

                int size = input.available();
                buffer = new byte[size];
                input.read(buffer);
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    public int getAdLevel() {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 114), 30);
    }

    public String getUmengZid(Context context) {
        String zid = PrefsStore.getString(TextDecoder.decode(new byte[]{}, 34), "");
        try {
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(zid)) {
                    return "";

                } else {
                    PrefsStore.putString(TextDecoder.decode(new byte[]{}, 42), zid);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return zid;
    }

    public void reportEvent(String eventId, HashMap<String, String> params) {
        String eventName = "";
        HashMap<String, Object> report = new HashMap<String, Object>();
        if (eventId.equals(TextDecoder.decode(new byte[]{}, 156))) {
            eventName = StringDecoder.decode(new byte[]{}, 185);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 58))) {
            eventName = TextDecoder.decode(new byte[]{}, 33);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 35))) {
            eventName = StringDecoder.decode(new byte[]{}, 158);
        } else if (eventId.equals(TextDecoder.decode(new byte[]{}, 174))) {
            eventName = TextDecoder.decode(new byte[]{}, 138);
        } else if (eventId.equals(TextDecoder.decode(new byte[]{}, 149))) {
            eventName = StringDecoder.decode(new byte[]{}, 129);
        } else if (eventId.equals(TextDecoder.decode(new byte[]{}, 72))) {
            eventName = StringDecoder.decode(new byte[]{}, 158);
        }
        Set<?> keySet = params.keySet();
        for (Iterator<?> iterator = keySet.iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            if (TextDecoder.decode(new byte[]{}, 132).equals(key)) {
                continue;
            }
            String v = params.get(key);
            if (key.contains(StringDecoder.decode(new byte[]{}, 149)) && !TextUtils.isEmpty(v)) {
                try {
                    report.put(key, Integer.valueOf(v));
                } catch (Exception e) {
                    report.put(key, v);
                }
            } else {
                report.put(key, v);
            }
        }

        if (eventName.length() > 0) {
            if (eventId.equals(StringDecoder.decode(new byte[]{}, 134)) || eventId.equals(TextDecoder.decode(new byte[]{}, 244))
                    || eventId.equals(TextDecoder.decode(new byte[]{}, 9))) {
                AdEvent.getInstance().send(TextDecoder.decode(new byte[]{}, 230) + params.get(TextDecoder.decode(new byte[]{}, 56)) + TextDecoder.decode(new byte[]{}, 74) + eventName, report);
            }
            String positionId = params.get(TextDecoder.decode(new byte[]{}, 236));
            if (eventName.contains(TextDecoder.decode(new byte[]{}, 84))) {
                positionId = TextDecoder.decode(new byte[]{}, 190);
            }
            eventName = TextDecoder.decode(new byte[]{}, 220) + params.get(StringDecoder.decode(new byte[]{}, 224)) +
                    StringDecoder.decode(new byte[]{}, 28) + positionId + StringDecoder.decode(new byte[]{}, 85) + eventName;
            AdEvent.getInstance().send(eventName, report);
        } else {
            AdEvent.getInstance().send(eventId, report);
        }

    }

    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = true;
        try {
            ConnectivityManager connect = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, 105));
            if (connect == null) {
                isAvailable = false;
            } else {
                NetworkInfo info = connect.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    isAvailable = false;
                }
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
            Logger2.logError(TextDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 161) + e1);
        }
        return isAvailable;
    }

    public void putIntPref(String prefKey, int value) {
        PrefsStore.putInt(prefKey, value);
    }


    public String decryptString(String string) {
        String key = Encoder.encode(DeviceInfo.buildDeviceId());
        String decrypted = "";
        try {
            byte[] bytes = readAsset(key, ContextHolder.getInstance().getContext());
            if (bytes != null) {
                bytes = gunzip(bytes);
                decrypted = CryptoUtils.decrypt(new String(bytes), string);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(TextDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 183) + e);
        }
        return decrypted;
    }

    public void loadFromJson(String json) {
        Logger2.log(TextDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 3) + json);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject mapping = new JSONObject(json);
                Iterator<?> iterator = mapping.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = mapping.get(key);
                    adViews.put(key, value);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 113), TextDecoder.decode(new byte[]{}, 142) + key + StringDecoder.decode(new byte[]{}, 159) + value);
                }
            }
            saveAdViews();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(TextDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 55) + e);
        }
    }

    public void saveAdViews() {
        if (adViews != null && adViews.size() > 0) {
            JSONObject json = new JSONObject(adViews);
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 239), json.toString());
        }
    }

    public void saveAllowed() {
        if (allowedHosts != null && allowedHosts.size() > 0) {
            JSONObject json = new JSONObject(allowedHosts);
            PrefsStore.putString(TextDecoder.decode(new byte[]{}, 233), json.toString());
        }
    }

    public int getStoredCount() {
        return PrefsStore.getInt(TextDecoder.decode(new byte[]{}, 58), 1);
    }

    public String getStoredSlots() {
        String slots = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 169), "");
        return TextUtils.isEmpty(slots) ? AdController.DEFAULT_SLOT : slots;
    }

    public void restoreAdViews() {
        try {
            String saved = PrefsStore.getString(TextDecoder.decode(new byte[]{}, 233), "");
            if (!TextUtils.isEmpty(saved)) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 53), TextDecoder.decode(new byte[]{}, 167) + saved);
                JSONObject json = new JSONObject(saved);
                Iterator<?> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = json.get(key);
                    adViews.put(key, value);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(StringDecoder.decode(new byte[]{}, 162), TextDecoder.decode(new byte[]{}, 121) + e);
        }
    }
}
