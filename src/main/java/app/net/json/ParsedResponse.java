/*
 * Extends the base response parser to keep the full JSON object, an item array and a data object.
 * It returns the items only for successful, non-empty responses.
 */
package app.net.json;

import app.http.BaseResponse;
import app.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsedResponse extends BaseResponse  {
	/**
	 * Assigned by parseBody during the superclass constructor, so these fields must keep having no
	 * initializer, or it would reset them afterwards.
	 */
	public JSONArray items;
	public JSONObject data;
	public JSONObject json;

	public ParsedResponse(String content) throws JSONException {
		super(content);
	}

	public static ParsedResponse parse(String rawText) throws JSONException {
		return new ParsedResponse(rawText);
	}

	@Override
	public boolean hasPayload() {
		return items != null && items.length() > 0;
	}

	@Override
	public void parseBody(JSONObject jsonObject) {
		try {
			json = jsonObject;
			jsonObject.optString(codec.StringDecoder2.decode(new byte[]{}, 26));
			// optJSONArray and optJSONObject return null when the key is absent or holds another
			// type.
			items = json.optJSONArray(codec.StringDecoder.decode(new byte[]{}, 149));
			data = json.optJSONObject(codec.StringDecoder.decode(new byte[]{}, 115));
			json.optJSONArray(codec.StringDecoder.decode(new byte[]{}, 241));
		} catch (Exception e) {
			AppLog.errorWithThrowable(codec.StringDecoder.decode(new byte[]{}, 199), codec.StringDecoder2.decode(new byte[]{}, 33), e);
		}
	}

	public JSONArray getItems() {
		// Code 0 with an empty array returns null, and so does code -1 with items.
		if (!isSuccess() || !hasPayload()) {
			return null;
		}
		return items;
	}

	public JSONObject getData() {
		return data;
	}
}
