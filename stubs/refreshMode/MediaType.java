// Stand-in for OkHttp's MediaType under its renamed package: hands on to okhttp3.MediaType.
package refreshMode;

public final class MediaType {
    final okhttp3.MediaType type;

    MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType parse(String text) {
        return new MediaType(okhttp3.MediaType.parse(text));
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
