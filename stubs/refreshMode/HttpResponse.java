// Stand-in for OkHttp's Response under the renamed package refreshMode: hands on to com.squareup.okhttp3.
package refreshMode;

import java.io.IOException;

import okhttp3.Response;

public class HttpResponse {
    private final Response response;
    private final Body body;

    HttpResponse(Response response) {
        this.response = response;
        this.body = new Body(response);
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    /**
     * Never null, unlike OkHttp's body(); a missing body reads as zero bytes or an empty string.
     */
    public Body body() {
        return body;
    }

    public void close() {
        response.close();
    }

    @Override
    public String toString() {
        return response.toString();
    }

    public static class Body {
        private final Response response;

        Body(Response response) {
            this.response = response;
        }

        public byte[] bytes() throws IOException {
            return response.body() == null ? new byte[0] : response.body().bytes();
        }

        public String string() throws IOException {
            return response.body() == null ? "" : response.body().string();
        }
    }
}
