/*
 * Forwards named events with string parameters to EventTracker, logging each one through Logger2
 * first, and reports numbered progress stages through setLevel. The helper senders all reach
 * sendEvent through send. setLevel keeps static state shared across calls: the highest stage
 * accepted so far and the time of the first accepted stage, which later stage events measure from.
 * fetch runs an HTTP request as a task on TaskRunner and calls an EmptyStub callback from inside
 * that task with the response body, or with an empty string for any status other than 200.
 */
package SoldeNex.Holder.Ids.PayManager.EmptyStub;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.EventTracker;

import java.util.HashMap;
import java.util.Map;

import SoldeNex.Holder.Ids.EmptyStub.Holder.TaskRunner;
import SoldeNex.Holder.Ids.EmptyStub.http.HttpRequester;
import SoldeNex.Holder.Ids.EmptyStub.http.RemoteFetcher;
import SoldeNex.Holder.Ids.EmptyStub.util.Logger2;
import SoldeNex.Holder.Ids.EmptyStub.util.PrefsStore;
import SoldeNex.Holder.Ids.EmptyStub.util.SdkState;
import SoldeNex.Ids.PayManager.EmptyStub.EmptyStub.StringDecoder;
import SoldeNex.Ids.PayManager.EmptyStub.EmptyStub.TextDecoder;

public final class AdBridge {
    /**
     * Starts at -1 so that a first setLevel call with a stage of zero or above is accepted; after
     * that it only ever grows to the highest stage passed in.
     */
    public static int logLevel = -1;
    /**
     * Stays zero until the first accepted setLevel call, then keeps that timestamp for all later
     * stages.
     */
    public static long startTimeMillis;

    public static long getStartTime() {
        return startTimeMillis;
    }

    public static void send(String str, Map<String, String> map) {
        sendEvent(str, map, false);
    }

    /**
     * Copies the entries into a fresh HashMap, so the tracker receives its own map rather than the
     * caller's; a null map gives an event with no parameters.
     */
    public static void sendEvent(String str, Map<String, String> map, boolean z) {
        HashMap hashMap = new HashMap();
        if (map != null) {
            for (String next : map.keySet()) {
                hashMap.put(next, map.get(next));
            }
        }
        String str2 = StringDecoder.decode(new byte[0], 101) + str;
        Logger2.log(StringDecoder.decode(new byte[0], 234), str2);
        EventTracker.reportEvent(str, hashMap);
    }

    /**
     * Builds a one-entry map whose key is the event name itself and whose value is the second
     * argument.
     */
    public static void putAndSend(String str, String str2) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>(1);
        arrayMap.put(str, str2);
        send(str, arrayMap);
    }

    public static void sendSimple(String str) {
        // Key and value are both the event name.
        putAndSend(str, str);
    }

    // Each stage is reported only once and only in increasing order.
    public static void setLevel(int i) {
        String eventName = "";
        if (i > logLevel) {
            logLevel = i;
            // Set only once, so a stage that is accepted later measures its elapsed time from the
            // first accepted stage, not from the previous one.
            if (startTimeMillis == 0) {
                startTimeMillis = System.currentTimeMillis();
            }
            int i2 = logLevel;
            String str;
            // Only stages 1, 2 and 3 map to event names; any other accepted stage still raises
            // logLevel but leaves the name empty, so nothing is sent.
            if (i2 != 1) {
                if (i2 == 2) {
                    eventName = TextDecoder.decode(new byte[0], 159);
                } else if (i2 == 3) {
                    eventName = StringDecoder.decode(new byte[0], 149);
                }
                str = eventName;
            } else {
                eventName = TextDecoder.decode(new byte[0], 78);
                str = eventName;
            }
            if (str.length() > 0) {
                ArrayMap<String, String> arrayMap = new ArrayMap<>(1);
                arrayMap.put(StringDecoder.decode(new byte[0], 248), Build.CPU_ABI);
                // time since the first stage, in 100 ms steps and capped at ten minutes
                long currentTimeMillis = System.currentTimeMillis() - startTimeMillis;
                String elapsed = "600000";
                if (currentTimeMillis <= 600000) {
                    // For example, 12345 ms becomes "12300", 700000 ms keeps the capped "600000",
                    // and a negative difference gives "-1".
                    elapsed = String.valueOf(currentTimeMillis < 0 ? -1 : currentTimeMillis / 100 * 100);
                }
                arrayMap.put(TextDecoder.decode(new byte[0], 239), elapsed);
                // For one particular stage name, an extra event carrying the same parameters is
                // sent before the stage event itself.
                if (str.equals(StringDecoder.decode(new byte[0], 245))) {
                    send(TextDecoder.decode(new byte[0], 246), arrayMap);
                }
                send(str, arrayMap);
                // A follow-up event with the current SdkState value is sent only while the stored
                // preference reads 0, and a 1 is written before it is sent.
                if (TextUtils.equals(str, StringDecoder.decode(new byte[0], 45)) && PrefsStore.getInt(TextDecoder.decode(new byte[0], 194), 0) == 0) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put(TextDecoder.decode(new byte[0], 132), "" + SdkState.getInstance().getState());
                    PrefsStore.putInt(StringDecoder.decode(new byte[0], 31), 1);
                    send(TextDecoder.decode(new byte[0], 9), hashMap);
                }
            }
        }
    }

    public static void fetch(final String url, final EmptyStub callback) {
        String str = StringDecoder.decode(new byte[0], 184) + url;
        Logger2.log(TextDecoder.decode(new byte[0], 121), str);
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RemoteFetcher response = new HttpRequester().request(url, "");
                int code = response.getCode();
                // Any other status gives the callback an empty string, so a failed request and an
                // empty body look the same to the caller.
                if (code == 200) {
                    String message = TextDecoder.decode(new byte[0], 66) + response.getBody();
                    Logger2.log(StringDecoder.decode(new byte[0], 98), message);
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResult("");
                }
                Logger2.log(StringDecoder.decode(new byte[0], 121), StringDecoder.decode(new byte[0], 153));
            }
        });
    }

    /**
     * Receives the fetched body, or an empty string when the response code was not 200.
     */
    public interface EmptyStub {
        void onResult(String str);
    }
}
