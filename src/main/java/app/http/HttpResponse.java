/*
 * Holds an HTTP status code, status message and body stream as public fields.
 */
package app.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {

    public boolean isOk() {
        // Only status 200 counts as OK; other 2xx codes such as 204 return false.
        return this.statusCode == HttpURLConnection.HTTP_OK;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public HttpResponse(int statusCode, String message, long length, InputStream content) {
        this.statusCode = statusCode;
        this.message = message;
        this.content = content;
    }

    public int statusCode;
    public String message;
    public InputStream content;
}
