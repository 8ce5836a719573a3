// Stand-in for OkHttp's MediaType parser under another renamed name: hands on to okhttp3.MediaType.
package refreshMode;

public final class Codec {

    public static MediaType decode(String text) {
        return MediaType.parse(text);
    }
}
