/*
 * Decides whether collected events may be uploaded and how long to wait between attempts. Upload
 * needs two non-empty config values from ConfigManager and a device that is not flagged as a test
 * device. An enabled flag is shared under the class lock, and the connectivity check is passed
 * straight to NetworkUtils.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import guard.text.runtime.cipher.decode.StringDecoder;
import guard.text.runtime.cipher.decode.StringDecoder2;

public class UploadPolicy {
    private static String TAG = StringDecoder2.decode(new byte[]{}, 248);
    private static volatile boolean enabled = false;
    private static volatile boolean isNeedtoRetry = true;

    public static boolean canUpload() {
        boolean hasSent = false;
        try {
            String[] values = ConfigManager.getInstance().getConfigValues();
            // Both of the first two config values must be non-empty and the test-device check must
            // return false for this to return true; any exception, such as a shorter array, is
            // logged and gives false.
            boolean hasMccKey = (TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) ? false : true;
            boolean isTestDevice = DeviceInfoUtil.isTestDevice(TAG);
            if (hasMccKey && !isTestDevice) {
                return true;
            }
            return hasSent;
        } catch (Exception e) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 123), e);
            return hasSent;
        }
    }

    public static synchronized boolean isEnabled() {
        boolean z;
        synchronized (UploadPolicy.class) {
            z = enabled;
        }
        return z;
    }

    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable();
    }

    /**
     * Debug mode always waits 0. Otherwise the map is keyed by count + 1, so count 2 reads key 3,
     * and the fallback is 60000.
     */
    public static int getInterval(int count) {
        if (Logger2.debugMode) {
            Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 115));
            return 0;
        }
        int minInterval = 60000;
        try {
            // A missing entry fails on unboxing and keeps the default interval
            minInterval = (Integer) RemoteConfigManager.getIntervalMap().get(count + 1);
        } catch (Exception e) {
        }
        Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 246) + minInterval);
        return minInterval;
    }

    public static synchronized void setEnabled(boolean enabled2) {
        synchronized (UploadPolicy.class) {
            enabled = enabled2;
        }
    }
}
