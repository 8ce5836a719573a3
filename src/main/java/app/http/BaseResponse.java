/*
 * Parses a JSON response text into a status code, error message and type, then passes the whole
 * object to the subclass's parseBody for the remaining fields.
 */
package app.http;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
	public BaseResponse(String content) throws JSONException {
		JSONObject jsonObject = new JSONObject(content);
		String codeKey = codec.StringDecoder.decode(new byte[]{}, 185);
		// A missing code key yields -1, so isSuccess reports failure; only an explicit 0 counts as
		// success.
		code = jsonObject.optInt(codeKey, -1);
		String messageKey = codec.StringDecoder2.decode(new byte[]{}, 173);
		errorMessage = jsonObject.optString(messageKey, "");
		String typeKey = codec.StringDecoder.decode(new byte[]{}, 161);
		type = jsonObject.optInt(typeKey, 0);
		// Runs before any subclass field initializers, which would overwrite what parseBody
		// assigned.
		parseBody(jsonObject);
	}

	public abstract boolean hasPayload();

	public final boolean isSuccess() {
		return code == 0;
	}

	public final int getType() {
		return type;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public abstract void parseBody(JSONObject json);

	public int code = -1;
	public String errorMessage;
	public int type = 0;
}
