/*
 * Serializes a payload to JSON text, returning a prepared object's text if one is set and
 * otherwise building one from label and version.
 */
package app.net.json;

import app.ads.queue.AdLoadCallback;
import app.util.AppLog;

import org.json.JSONObject;

public class JsonPayload {
	public AdLoadCallback handler;
	public String label;
	public JSONObject json;
	public int version = 1;

	@Override
	public String toString() {
		if (json != null) {
			return json.toString();
		}
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put(codec.StringDecoder.decode(new byte[]{}, 238), this.label);
			jSONObject.put(codec.StringDecoder2.decode(new byte[]{}, 214), this.version);
			return jSONObject.toString();
		} catch (Exception e) {
			// When a put fails, the exception is logged and toString returns null, so callers must
			// handle a null string.
			AppLog.errorWithThrowable(codec.StringDecoder2.decode(new byte[]{}, 153), codec.StringDecoder2.decode(new byte[]{}, 155), e);
			return null;
		}
	}
}
