/*
 * Measures time in whole seconds using the device's elapsed-realtime clock. It adds each measured
 * span to session, total, today and last-24-hours counters and saves the last three in
 * KeyValueStore. markStart must run first; each accumulate or flush then adds the time since the
 * previous mark and sets a new mark.
 */
package app.lifecycle.tracking;

import com.device.DeviceInfoUtil;

import app.common.text.crypto.decoder.SecondaryStringDecoder;
import app.common.text.crypto.decoder.StringDecoder;
import app.quaviren.KeyValueStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {

    public long startTime;
    public long sessionSeconds;

    public long totalSeconds;


    public long todaySeconds;


    public long recentSeconds;


    public void onResume() {

    }


    public void markStart() {
        startTime = DeviceInfoUtil.getElapsedRealtime();
    }


    public void onPause() {

    }


    public void accumulate() {
        if (startTime > 0) {
            // Integer division drops the sub-second part. A mark at 1000 ms read at 3500 ms adds 2
            // seconds, and the start is then reset to now, so the remaining 500 ms is not counted.
            long duration = (DeviceInfoUtil.getElapsedRealtime() - startTime) / 1000;
            if (duration > 0) {
                sessionSeconds += duration;
                totalSeconds += duration;
                KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 173), totalSeconds);

                // 如果是今天
                if (isToday()) {
                    todaySeconds += duration;
                    KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 255), todaySeconds);
                }

                // 如果是近24小时
                if (isRecent()) {
                    recentSeconds += duration;
                    KeyValueStore.putLong(SecondaryStringDecoder.decode(new byte[]{}, 15), recentSeconds);
                }
            }
            startTime = DeviceInfoUtil.getElapsedRealtime();
        }
    }

    /**
     * 强制刷新
     */
    public void flush() {
        accumulate();
    }

    public boolean isRecent() {
        long now = System.currentTimeMillis();
        long lastReportTime = KeyValueStore.getLong(SecondaryStringDecoder.decode(new byte[]{}, 16), 0L);
        long diff = now - lastReportTime;
        // The window is 86,400,000 ms after the stored timestamp. With no stored value the default
        // 0 makes diff the whole current epoch time, so this returns false, as it also does for a
        // timestamp in the future.
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

    public boolean isToday() {
        String savedDateStr = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 158), "");
        if (savedDateStr.equals(getDateText())) {
            return true;
        }
        return false;
    }

    public final String getDateText() {
        return new SimpleDateFormat(SecondaryStringDecoder.decode(new byte[]{}, 32), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

}
