// Stand-in for OkHttp's client under the renamed package http: hands on to com.squareup.okhttp3.
package http;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CacheHelper {
    private static final OkHttpClient client = new OkHttpClient();

    public Call newCall(Request request) {
        return new Call(request == null ? null : client.newCall(request));
    }
}
