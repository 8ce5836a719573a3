/*
 * Mutable result holder that HttpClientManager fills one setter at a time. Fields that are never
 * set keep their defaults, so a request that failed before any setter ran reads as status 500,
 * with an empty message and contentType and a null body.
 */
package app.http2;

public class HttpResponse {
    public int statusCode = 500;
    public String message = "";
    public byte[] body;
    public long duration = 0;  // 请求耗时
    public String contentType = "";

    // Setter 和 Getter
    public void setMessage(String message) {
        this.message = message;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getBody() {
        return body;
    }

    // toString 方法
    @Override
    public String toString() {
        // Prints contentType, statusCode, duration and message in that order, adds a single quote
        // after contentType and after message, and ends with a closing brace.
        return iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 144) + contentType + '\'' + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 159) + statusCode + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 191) + duration + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 177) + message + '\'' + '}';
    }
}
