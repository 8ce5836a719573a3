/*
 * Static checks that decide whether an upload may go ahead and how long to wait between retries.
 * canUpload needs two configuration values from the crypto ConfigManager to be non-empty, and TAG
 * must not be blocked by ConfigUtil. isAllowed only reports network connectivity. The ready flag
 * is read and written under the Config.class lock. getRetryInterval looks up a delay by retry
 * count and keeps a fixed default when the lookup fails.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.Logger2;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class Config {
    private static String TAG = u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 179);
    private static volatile boolean ready = false;
    private static volatile boolean allowed = true;

    public static boolean canUpload() {
        boolean result = false;
        try {
            String[] values = ConfigManager.getInstance().getValues();
            // True only when both of the first two entries are non-empty; a null or shorter array
            // throws, which is caught below and leaves result false.
            boolean hasConfig = (TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) ? false : true;
            boolean isBlocked = ConfigUtil.isBlocked(TAG);
            if (hasConfig && !isBlocked) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.log(TAG, u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 160), e);
        }
        return result;
    }

    /**
     * A static synchronized method already holds the Config.class lock, so the inner block takes
     * the same lock again, which Java allows.
     */
    public static synchronized boolean isReady() {
        boolean z;
        synchronized (Config.class) {
            z = ready;
        }
        return z;
    }

    public static boolean isAllowed() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getRetryInterval(int retryCount) {
        // In verbose mode every retry comes back at once with a delay of 0.
        if (Logger2.verboseEnabled) {
            Logger2.log(TAG, u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 100));
            return 0;
        }
        // Default delay, kept whenever the configured lookup below throws.
        int delay = 60000;
        try {
            // Looks up entry retryCount + 1, so retryCount 0 reads entry 1; any exception, such as
            // a missing entry, is swallowed and the 60000 default stays.
            delay = com.xiaomi.onetrack.config.ConfigManager.getDelayConfig().get(retryCount + 1);
        } catch (Exception e) {
            // keep the default delay
        }
        Logger2.log(TAG, u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 211) + delay);
        return delay;
    }

    public static synchronized void setReady(boolean r) {
        synchronized (Config.class) {
            ready = r;
        }
    }
}
