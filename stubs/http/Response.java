// Stand-in for OkHttp's Response under the renamed package http: hands on to com.squareup.okhttp3.
package http;

import okhttp3.ResponseBody;

public class Response {
    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public ResponseBody body() {
        return response.body();
    }
}
