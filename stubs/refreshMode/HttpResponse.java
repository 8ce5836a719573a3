// Stand-in for OkHttp's Response under its renamed package: hands on to okhttp3.Response.
package refreshMode;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpResponse {
    final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public ResponseBody body() {
        return response.body();
    }

    public void close() {
        response.close();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
