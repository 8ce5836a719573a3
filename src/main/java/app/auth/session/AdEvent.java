/*
 * Measures usage time in whole seconds. onResume sets a start mark, and flush (also run by
 * onStart) adds the time since that mark to the counters and saves them in KeyValueStore. Two of
 * the counters grow only when a stored date or timestamp marks the current day.
 */
package app.auth.session;

import com.deviceid.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.quaviren.KeyValueStore;
import app.common.common.base.base.StringDecoder;
import app.common.common.base.base.TextDecoder;

public class AdEvent {
    // 总使用时长（秒）
    public long allowedHosts;
    // 本次计时起点
    public long instance;
    // 与保存日期相同时累计的使用时长（秒）
    public long adSlots;
    // 距保存时间一天以内累计的使用时长（秒）
    public long pendingLoaders;
    // 本对象累计的使用时长（秒）
    public long adViews;


    public void onStart(){
         flush();
    }
    public void onStop(){

    }

    public void onResume(){
        // While instance is 0, flush does nothing, so this must run before any time can be
        // counted.
        instance = DeviceInfo.getUptimeMillis();
    }
    public void onDestroy(){

    }

    /**
     * 获取当前时间
     */
    public final String getDate() {
        SimpleDateFormat format = new SimpleDateFormat (StringDecoder.decode(new byte[]{},0xC3), Locale.CHINA);
        long time = System.currentTimeMillis();
        String mDate = format.format(new Date(time));
        return mDate;
    }

    public boolean isSameDate() {
        //读取保存的日期
        String date = KeyValueStore.getString(StringDecoder.decode(new byte[]{},0x9A), "");
        String now = getDate();
        return date.equals(now);
    }

    public boolean isToday(){
        long today = KeyValueStore.getLong(TextDecoder.decode(new byte[]{},0xDD), 0);
        long gap = System.currentTimeMillis()-today;
        // True only if the stored time lies in the past and at most 86,400,000 ms (24 hours) back.
        // A missing value reads as 0, which makes the gap far larger than a day.
        if(gap<=86400000L&&gap>0){
            return true;
        }else{
            return false;
        }
    }

    public void flush() {
        if(instance>0) {
            long millis = DeviceInfo.getUptimeMillis();
            // Integer division: 2,500 ms elapsed adds 2 seconds, and under 1,000 ms adds nothing.
            // The reset below then drops that remainder.
            long totalSeconds = (millis - instance) / 1000;
            if (totalSeconds > 0) {
                adViews += totalSeconds;
                allowedHosts += totalSeconds;
                KeyValueStore.putLong(StringDecoder.decode(new byte[]{},0xE0), allowedHosts);
                if(isSameDate()){
                    adSlots += totalSeconds;
                    KeyValueStore.putLong(TextDecoder.decode(new byte[]{},0x77), adSlots);
                }
                if(isToday()){
                    pendingLoaders += totalSeconds;
                    KeyValueStore.putLong(StringDecoder.decode(new byte[]{},0xE9), pendingLoaders);
                }
            }
            instance = DeviceInfo.getUptimeMillis();
        }
    }


}
