// Stand-in for OkHttp's Request under the renamed package refreshMode: hands on to com.squareup.okhttp3; an invalid address makes no request.
package refreshMode;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class HttpRequest2 {
    final Request request;

    HttpRequest2(Request request) {
        this.request = request;
    }

    public static class Builder {
        private final Request.Builder builder = new Request.Builder();
        private boolean valid;

        /**
         * Unlike OkHttp, a null or unparsable URL throws nothing here; it marks the builder
         * invalid, so build wraps no request, even after an earlier valid URL.
         */
        public Builder url(String url) {
            HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
            valid = parsed != null;
            if (valid) {
                builder.url(parsed);
            }
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder post(ResourceKeys body) {
            builder.post(body.body);
            return this;
        }

        public Builder body(ResourceKeys body) {
            return post(body);
        }

        public Builder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public HttpRequest2 build() {
            return new HttpRequest2(valid ? builder.build() : null);
        }
    }

    /** A plain GET builder, in the form the image loader uses. */
    public static class EventDbHelper {
        private final Builder builder = new Builder();

        public void init() {
            builder.get();
        }

        public void setUrl(String url) {
            builder.url(url);
        }

        public HttpRequest2 build() {
            return builder.build();
        }
    }
}
