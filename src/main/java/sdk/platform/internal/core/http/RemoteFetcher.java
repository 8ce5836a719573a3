package sdk.platform.internal.core.http;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Fetches a URL on the calling thread: a GET, or a POST when a body is given; null when it fails. */
public class RemoteFetcher {
    private static final OkHttpClient client = new OkHttpClient();

    public AdEvent fetch(String url, String body) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (body != null && body.length() > 0) {
                builder.post(RequestBody.create(MediaType.parse("application/json"), body));
            }
            Response response = client.newCall(builder.build()).execute();
            try {
                return new AdEvent(response.code(), response.body().string());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
