// Stand-in for OkHttp's Request.Builder under the renamed package http: hands on to com.squareup.okhttp3.
package http;

import okhttp3.Request;

public class RequestBuilder {

    public static class ReplyClient {
        private String url;

        public ReplyClient setKey(String url) {
            this.url = url;
            return this;
        }

        public Request getRequest() {
            try {
                return new Request.Builder().url(url).build();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}
