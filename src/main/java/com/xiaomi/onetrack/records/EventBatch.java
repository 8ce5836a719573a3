/*
 * Builds an Event from a name, key, app id and a JSON payload string, and splits one nested array
 * of that payload into ReportRecord objects. The constructor takes a nested object from the
 * payload, reads the event type from ConfigManager2 with a default of 0, and builds the records.
 * It then removes that array from the nested object. Because the nested object sits inside the
 * stored payload, that removal also changes the payload. Any failure is logged, and the event is
 * left partly filled.
 */
package com.xiaomi.onetrack.records;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import stringprotect.runtime.internal.codec.decoder.EmptyStub;
import stringprotect.runtime.internal.codec.decoder.StringDecoder;

public class EventBatch extends Event {
    private static final String defaultTag = null;
    private List<ReportRecord> records = null;

    public EventBatch(String str, String str2, String str3, String str4) {
        try {
            setEventName(str);
            setAppId(str3);
            setKey(str2);
            setCreateTime(System.currentTimeMillis());
            // If the payload is not valid JSON or lacks the nested object, an exception is thrown
            // before setPayload, so the payload stays unset and the records stay null.
            JSONObject jSONObject = new JSONObject(str4);
            JSONObject jSONObject2 = jSONObject.getJSONObject(StringDecoder.decode(new byte[0], 30));
            setPayload(jSONObject);
            setType(ConfigManager2.getInstance().getInt(str, str3, StringDecoder.decode(new byte[0], 121), 0));
            // The records must be parsed before the array is stripped, or parsing would find
            // nothing.
            parseRecords(jSONObject2);
            stripRecordList(jSONObject2);
        } catch (Exception e) {
            Logger2.warn(EmptyStub.decode(new byte[0], 180), EmptyStub.decode(new byte[0], 87) + e.toString());
        }
    }

    private void stripRecordList(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        if (jSONObject.has(EventKeys.KEY_FLAGS)) {
            jSONObject.remove(EventKeys.KEY_FLAGS);
        }
    }

    /**
     * This returns null when no non-empty array was parsed. It returns an empty list when the
     * array held only empty strings.
     */
    public List<ReportRecord> getRecords() {
        return this.records;
    }

    public void parseRecords(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray(EventKeys.KEY_FLAGS);
            if (optJSONArray == null || optJSONArray.length() <= 0) {
                return;
            }
            ArrayList<ReportRecord> arrayList = new ArrayList<>();
            for (int i = 0; i < optJSONArray.length(); i++) {
                String optString = optJSONArray.optString(i);
                if (!TextUtils.isEmpty(optString)) {
                    // Entries that contain one marker but not a second one get a random UUID
                    // appended. The separator depends on a third test.
                    if (optString.contains(EmptyStub.decode(new byte[0], 81)) && !optString.contains(StringDecoder.decode(new byte[0], 101))) {
                        if (optString.contains(StringDecoder.decode(new byte[0], 167))) {
                            optString = optString + StringDecoder.decode(new byte[0], 101) + UUID.randomUUID().toString();
                        } else {
                            optString = optString + EmptyStub.decode(new byte[0], 50) + UUID.randomUUID().toString();
                        }
                    }
                    // Every record copies the batch's name, app id, creation time and key, so only
                    // its own key tells records apart.
                    ReportRecord reportRecord = new ReportRecord();
                    reportRecord.setCategory(getEventName());
                    reportRecord.setContent(getAppId());
                    reportRecord.setTime(getCreateTime());
                    reportRecord.setSubtype(getKey());
                    reportRecord.setKey(optString);
                    arrayList.add(reportRecord);
                }
            }
            this.records = arrayList;
        } catch (Throwable th) {
            Logger2.info(StringDecoder.decode(new byte[0], 204), StringDecoder.decode(new byte[0], 131) + th.getMessage());
        }
    }
}
