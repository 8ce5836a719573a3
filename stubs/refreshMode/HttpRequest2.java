// Stand-in for OkHttp's Request and its builder under the renamed package: hands on to okhttp3.Request.
package refreshMode;

import okhttp3.Request;

public final class HttpRequest2 {
    final Request request;

    HttpRequest2(Request request) {
        this.request = request;
    }

    public static class Builder {
        final Request.Builder builder = new Request.Builder();

        public Builder url(String url) {
            builder.url(url);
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
            return new HttpRequest2(builder.build());
        }
    }

    /** The same builder under the name that the image cache uses. */
    public static class EventDbHelper extends Builder {
        public void init() {
            get();
        }

        public void setUrl(String url) {
            url(url);
        }
    }
}
