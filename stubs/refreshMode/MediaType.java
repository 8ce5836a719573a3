// Stand-in for OkHttp's MediaType under the renamed package refreshMode: hands on to com.squareup.okhttp3.
package refreshMode;

public class MediaType {
    final okhttp3.MediaType type;

    MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType parse(String value) {
        return new MediaType(okhttp3.MediaType.parse(value));
    }
}
