/*
 * Schedules delayed fetches for config entries whose advertised number is newer than the locally
 * held version. The task walks an array inside the JSON object it was built with. For each named
 * entry it compares that number with ConfigManager's version, checks ConfigSyncManager's fetch
 * permission and pending-flag map, then posts a what=0 message to the shared handler. It marks the
 * name pending so later runs skip it while the flag stays true.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import strings.runtime.core.codec.impl.StringDecoder;
import strings.runtime.core.codec.impl.StringDecoderA;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventConfigTask implements Runnable {
    public final JSONObject config;

    public EventConfigTask(JSONObject jsonObject) {
        this.config = jsonObject;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger2.log(StringDecoderA.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 137));
        JSONArray optJSONArray = this.config.optJSONArray(StringDecoder.decode(new byte[]{}, 146));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Array items that are not objects yield an empty name, which the isEmpty check
                // below skips.
                String optString = optJSONArray.optJSONObject(i) == null ? "" : optJSONArray.optJSONObject(i).optString(StringDecoder.decode(new byte[]{}, 35));
                Logger2.log(StringDecoder.decode(new byte[]{}, 190), StringDecoderA.decode(new byte[]{}, 212) + optString);
                if (!TextUtils.isEmpty(optString)) {
                    int optInt = optJSONArray.optJSONObject(i) == null ? 0 : optJSONArray.optJSONObject(i).optInt(StringDecoder.decode(new byte[]{}, 111));
                    int version = ConfigManager.getInstance().getVersion(optString);
                    boolean shouldFetch = ConfigSyncManager.shouldFetch(optString);
                    // Names absent from the pending map count as not pending.
                    boolean pending = !ConfigSyncManager.getPendingFlags().containsKey(optString) ? false : ConfigSyncManager.getPendingFlags().get(optString).booleanValue();
                    Logger2.log(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 229) + version + StringDecoderA.decode(new byte[]{}, 196) + optInt + StringDecoderA.decode(new byte[]{}, 213) + shouldFetch + StringDecoder.decode(new byte[]{}, 189) + pending);
                    // Requires a positive remote number strictly above the local one: remote 5
                    // against local 3 schedules a fetch, while 3 against 3 does not.
                    if (optInt > 0 && optInt > version && shouldFetch && !pending) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = optString;
                        // The random delay runs from 0 to just under 1,800,000 ms (30 minutes),
                        // spreading fetches out in time.
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.log(StringDecoder.decode(new byte[]{}, 127), StringDecoderA.decode(new byte[]{}, 156) + delay + StringDecoder.decode(new byte[]{}, 103));
                        ConfigSyncManager.getHandler().sendMessageDelayed(message, delay);
                        // Once flagged, this name fails the pending test on later runs, so no
                        // second message is queued for it.
                        ConfigSyncManager.getPendingFlags().put(optString, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
