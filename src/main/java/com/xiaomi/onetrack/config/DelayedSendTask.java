package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import obfuscated.strings.decoder.core.internal.EmptyStub;
import obfuscated.strings.decoder.core.internal.StringDecoder;

/**
 * For every entry of the payload's array whose value is above the locally stored one,
 * schedules a message on the remote config handler after a random delay of up to 30 minutes.
 */
public final class DelayedSendTask implements Runnable {

    /**
     * The JSON payload processed by this task.
     */
    public final JSONObject payload;

    /**
     * Constructs a new instance of the task with the necessary data payload.
     *
     * @param jsonObject The data required for the task to perform its operation.
     */
    public DelayedSendTask(JSONObject jsonObject) {
        this.payload = jsonObject;
    }

    @Override
    public void run() {
        Logger2.debug(EmptyStub.decode(new byte[]{}, 156), EmptyStub.decode(new byte[]{}, 228));

        JSONArray limit = this.payload.optJSONArray(StringDecoder.decode(new byte[]{}, 221));
        if (limit == null) {
            return;
        }
        for (int i = 0; i < limit.length(); i++) {
            JSONObject jsonObject = limit.optJSONObject(i);
            String str = jsonObject == null ? "" : jsonObject.optString(StringDecoder.decode(new byte[]{}, 33));
            Logger2.debug(EmptyStub.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 136) + str);
            if (!TextUtils.isEmpty(str)) {
                int optInt = jsonObject == null ? 0 : jsonObject.optInt(StringDecoder.decode(new byte[]{}, 88));
                int intValue = ConfigManager2.getInstance().getIntValue(str);
                boolean isExpired = RemoteConfig.isExpired(str);
                boolean scheduled = RemoteConfig.getStates().containsKey(str) && RemoteConfig.getStates().get(str);
                Logger2.debug(StringDecoder.decode(new byte[]{}, 85), EmptyStub.decode(new byte[]{}, 159) + intValue + EmptyStub.decode(new byte[]{}, 15) + optInt + EmptyStub.decode(new byte[]{}, 0) + isExpired + EmptyStub.decode(new byte[]{}, 196) + scheduled);
                if (optInt > 0 && optInt > intValue && isExpired && !scheduled) {
                    Message obtain = Message.obtain();
                    obtain.what = 0;
                    obtain.obj = str;
                    long random = (long) (Math.random() * 1800000.0d);
                    Logger2.debug(EmptyStub.decode(new byte[]{}, 9), EmptyStub.decode(new byte[]{}, 42) + random + StringDecoder.decode(new byte[]{}, 81));
                    RemoteConfig.getHandler().sendMessageDelayed(obtain, random);
                    RemoteConfig.getStates().put(str, Boolean.valueOf(true));
                }
            }
        }
    }
}
