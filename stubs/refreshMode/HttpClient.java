// Stand-in for OkHttpClient under the renamed package refreshMode: hands on to com.squareup.okhttp3.
package refreshMode;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClient {
    final OkHttpClient client;

    public HttpClient() {
        this(new OkHttpClient());
    }

    HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public Builder newBuilder() {
        return new Builder(client.newBuilder());
    }

    /**
     * Unlike OkHttp, a request built without a valid address still gives a call, one that fails
     * only when run.
     */
    public AdManager newCall(HttpRequest2 request) {
        return new AdManager(request.request == null ? null : client.newCall(request.request));
    }

    public static class Builder {
        private final OkHttpClient.Builder builder;

        public Builder() {
            this(new OkHttpClient.Builder());
        }

        Builder(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        public HttpClient build() {
            return new HttpClient(builder.build());
        }
    }
}
