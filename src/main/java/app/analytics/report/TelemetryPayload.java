package app.analytics.report;

import app.device.info.DeviceInfo;
import sdk.support.text.codec.strings.StringDecoderA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The body of one upload: the device values and the array that EventCache fills with the batch (under the key it reads). */
public class TelemetryPayload {
    public static TelemetryPayload instance;

    public static TelemetryPayload getInstance() {
        if (instance == null) {
            instance = new TelemetryPayload();
        }
        return instance;
    }

    public JSONObject buildPayload() throws JSONException {
        JSONObject payload = new JSONObject(DeviceInfo.getInstance().info.toString());
        payload.put(StringDecoderA.decode(new byte[]{}, 81), new JSONArray());
        return payload;
    }
}
