/*
 * Lazily creates one shared manager that looks up the device's OAID and caches it for the process.
 * getOaid tries three sources in order: the system lookup when configuration says it is supported,
 * then PrimaryOaidHelper, then FallbackOaidHelper. It stores the first non-empty answer. Each call
 * that runs a lookup counts against a limit of three, and after that an empty cached value is
 * returned without trying again. Calls must come from a background thread.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemIdUtil;
import com.xiaomi.onetrack.util.ThreadUtil;
import com.xiaomi.onetrack.util.oaid.helpers.FallbackOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;

import stringguard.core.internal.codec.decoder.StringDecoder;
import stringguard.core.internal.codec.decoder.StringDecoder2;

 public class OaidManager {

    private static volatile OaidManager       instance            = null;
    private static final String               TAG                 = "";
    private        volatile String            oaid                = "";
    private        volatile boolean           initialized         = false;
    private        volatile int               retryCount          = 0;
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }
    private boolean hasExceededRetries() {
        return retryCount >= MAX_RETRY_COUNT;
    }


    /**
     * The whole method holds the instance lock, so concurrent callers wait and share one lookup's
     * result and attempt count.
     */
    public String getOaid(Context context) {
        synchronized (this) {
            // On the main thread, debug builds throw and other builds log an error and return an
            // empty string, leaving the cache and count untouched.
            if (ThreadUtil.isMainThread()) {
                if (Logger2.debugMode) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 234));
                }
                Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 252));
                return "";
            } else if (oaid == null || oaid.equals("")) {
                if (hasExceededRetries()) {
                    Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 150));
                    return oaid;
                }
                // When the system lookup is used, its result is stored and counted even if empty,
                // so the helpers are not tried in that call; three empty system answers exhaust
                // the limit.
                if (ConfigUtil.isSystemOaidSupported()) {
                    oaid = SystemIdUtil.getOaid(context);
                    retryCount += 1;
                    return oaid;
                }
                String qUeIds = new PrimaryOaidHelper().getOaid(context);
                if (qUeIds != null && !qUeIds.equals("")) {
                    oaid = qUeIds;
                    retryCount += 1;
                    return qUeIds;
                }
                String realOaid = new FallbackOaidHelper().getOaid(context);
                if (realOaid != null && !realOaid.equals("")) {
                    oaid = realOaid;
                    retryCount += 1;
                    return realOaid;
                }
                // All sources came back empty; the attempt still counts, so after the third such
                // call lookups stop.
                retryCount += 1;
            }
            return oaid;
        }
    }

}
