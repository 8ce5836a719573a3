/*
 * Plain holder for an ad error code and message, defaulting to -1 and an empty string, or copied
 * from a MimoAdError's code and message fields.
 */
package app.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {
    public int code = -1;
    public String message = "";

    public AdError() {
    }

    public AdError(MimoAdError error) {
        this.code = error.ERROR_CODE;
        this.message = error.ERROR_MSG;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setMessage(String str) {
        this.message = str;
    }
}
