// Stand-in for the Xiaomi ad mediation SDK's MMAdError: an error; a test sets `failure` to make every init and load fail.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static MMAdError failure;
    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }
}
