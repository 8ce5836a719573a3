/*
 * Sends analytics events to EventTracker and reports staged progress. report, reportPair and
 * reportEvent all pass through send, which copies the parameter map before handing it to the
 * tracker. setLogLevel keeps a rising level in shared static state: its first accepted call stamps
 * startTime, and each accepted level 1 to 3 emits an event carrying the CPU ABI and the elapsed
 * time. reportWithCallback posts to a URL on a TaskExecutor worker and gives the callback the
 * response's content type, or an empty string when the status isn't 200.
 */
package ads.sdk.bridge;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.EventTracker;

import app.quaviren.KeyValueStore;
import app.quaviren.Logger2;
import app.quaviren.UsageTimer;
import app.executor.TaskExecutor;
import app.http2.HttpHelper;
import app.http2.HttpResponse;
import app.strings.StringDecoder;
import app.strings.StringDecoderA;

import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {

    /**
     * -1 means no level yet, so any level of 0 or more passes the first check in setLogLevel;
     * level 0 is stored but emits nothing.
     */
    public static int logLevel = -1;
    // 启动时间
    public static long startTime = 0;

    /**
     * The first argument serves as both the event name and the single map key.
     */
    public static void reportPair(String s, String s1) {
        ArrayMap<String, String> map = new ArrayMap<String, String>(1);
        map.put(s, s1);
        report(s, map);
    }

    public interface Callback {

        public void onResult(String response);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void report(String event, Map<String, String> a) {
        send(event, a, false);
    }

    public static void reportWithCallback(final String url, final Callback cb) {
        Logger2.log(StringDecoderA.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 142) + url);
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                HttpResponse response = new HttpHelper().postString(url, "");
                // Only status 200 counts as success; any other code still calls the callback, with
                // an empty string, so a non-null callback gets one result per request, on the
                // worker thread.
                if (response.getStatusCode() == 200) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 41) + response.getContentType());
                    if (cb != null) {
                        cb.onResult(response.getContentType());
                    }
                } else {
                    if (cb != null) {
                        cb.onResult("");
                    }
                    Logger2.log(StringDecoderA.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 81));
                }
            }
        });
    }

    public static void setLogLevel(int level) {
        // Levels only move upward: a repeated or lower level returns here without reporting.
        if (level <= logLevel) {
            return;
        }
        logLevel = level;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        String event = "";
        switch (logLevel) {
            case 1:
                event = StringDecoder.decode(new byte[]{}, 53);
                break;
            case 2:
                event = StringDecoderA.decode(new byte[]{}, 53);
                break;
            case 3:
                event = StringDecoder.decode(new byte[]{}, 158);
                break;
        }
        if (event.length() > 0) {
            ArrayMap<String, String> map = new ArrayMap<String, String>(1);
            String abi = Build.CPU_ABI;
            map.put(StringDecoderA.decode(new byte[]{}, 100), abi);
            long t = System.currentTimeMillis() - startTime;
            // Elapsed time is capped at 600000 ms, otherwise rounded down to a multiple of 100,
            // e.g. 12345 becomes 12300; a negative value, if startTime lies in the future, becomes
            // -1.
            if (t > 10 * 60 * 1000) {
                t = 10 * 60 * 1000;
            } else if (t >= 0) {
                t = (t / 100) * 100;
            } else {
                t = -1;
            }
            String tt = "" + t;
            map.put(StringDecoder.decode(new byte[]{}, 84), tt);

            if (event.equals(StringDecoderA.decode(new byte[]{}, 145))) {
                report(StringDecoderA.decode(new byte[]{}, 53), map);
            }
            report(event, map);

            if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 89))) {
                // Reads a stored int and, only when it is 0, stores 1 and sends a further report
                // whose parameter is the install age in milliseconds.
                int flag = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 203), 0);
                if (flag == 0) {
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    String SDEV_KEY_PREFIX = UsageTimer.instance().getInstallAgeMillis() + "";
                    parameters.put(StringDecoder.decode(new byte[]{}, 54), SDEV_KEY_PREFIX);
                    KeyValueStore.putInt(StringDecoderA.decode(new byte[]{}, 25), 1);
                    report(StringDecoderA.decode(new byte[]{}, 166), parameters);
                }
            }
        }
    }

    public static void reportEvent(String name) {
        reportPair(name, name);
    }

    /**
     * Copies entries into a fresh HashMap, so a null map sends an empty parameter set and the
     * caller's own map object never reaches the tracker.
     */
    public static void send(String key, Map<String, String> a, boolean b) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (a != null) {
            for (String s : a.keySet()) {
                params.put(s, a.get(s));
            }
        }
        Logger2.log(StringDecoderA.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 147) + key);
        EventTracker.reportEventMap(key, params);
    }
}
