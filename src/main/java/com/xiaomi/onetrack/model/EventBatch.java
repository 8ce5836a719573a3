/*
 * Builds a batch event from a JSON string by copying the name, session, package and creation time
 * into the base event, storing the whole JSON as extras, and reading its priority from
 * ConfigManager. The nested object's array field becomes one EventItem for each non-empty string,
 * and each item is stamped with the batch's name, session, time and package. The field is then
 * removed from the nested object. Any parse failure is logged in the constructor, which leaves a
 * partly filled event.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.Logger2;

import guard.strings.runtime.codec.decoder.StringDecoder;
import guard.strings.runtime.codec.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends Event {

    private static final String tag = null;
    private List<EventItem> items = null;

    public EventBatch(String eventName, String packageName, String sessionId, String batchStr) {
        try {
            setEventName(eventName);
            setSessionId(sessionId);
            // The package name is stored as the event id, and parseItems later copies it into each
            // item's token.
            setEventId(packageName);
            setCreateTime(System.currentTimeMillis());
            JSONObject batchJson = new JSONObject(batchStr);

            JSONObject innerJson = batchJson.getJSONObject(StringDecoder.decode(new byte[]{}, 54));
            // innerJson is a child of batchJson, so removing the item field from it later also
            // removes that field from the stored extras.
            setExtras(batchJson);
            // 从配置中读取优先级，以 eventName 与 sessionId 作为查询key
            int priority = ConfigManager.getInstance().getIntOr(eventName, sessionId,
                    StringDecoder.decode(new byte[]{}, 250), 0);
            setPriority(priority);
            // 读取子任务
            parseItems(innerJson);
            // 移除已解析的子任务字段
            removeItemsField(innerJson);
        } catch (Exception e) {
            Logger2.b(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 246) + e.toString());
        }
    }

    private void removeItemsField(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has(EventKeys.KEY_EXTRA_H)) {
            json.remove(EventKeys.KEY_EXTRA_H);
        }
    }

    public List<EventItem> getItems() {
        return items;
    }

    public void parseItems(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray array = json.optJSONArray(EventKeys.KEY_EXTRA_H);
            // A missing or empty array returns before items is assigned, so getItems stays null
            // rather than returning an empty list.
            if (array == null || array.length() <= 0) {
                return;
            }
            List<EventItem> mItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String appId = array.optString(i);
                if (TextUtils.isEmpty(appId)) {
                    continue;
                }
                // 按 appId 的内容追加随机后缀
                if (appId.contains(StringDecoder2.decode(new byte[]{}, 188)) && !appId.contains(StringDecoder2.decode(new byte[]{}, 227))) {
                    if (appId.contains(StringDecoder2.decode(new byte[]{}, 180))) {
                        appId = appId + StringDecoder.decode(new byte[]{}, 9) + UUID.randomUUID().toString();
                    } else {
                        appId = appId + StringDecoder2.decode(new byte[]{}, 12) + UUID.randomUUID().toString();
                    }
                }
                EventItem eventItem = new EventItem();
                eventItem.setKey(getEventName());
                eventItem.setSourceName(getSessionId());
                eventItem.setTimestamp(getCreateTime());
                eventItem.setToken(getEventId());
                eventItem.setAppId(appId);
                mItems.add(eventItem);
            }
            items = mItems;
        } catch (Throwable e) {
            Logger2.a(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 247) + e.getMessage());
        }
    }
}
