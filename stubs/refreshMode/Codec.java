// Stand-in for OkHttp's MediaType parser under the renamed package refreshMode (Codec.decode = MediaType.parse).
package refreshMode;

public class Codec {

    public static MediaType decode(String value) {
        return MediaType.parse(value);
    }
}
