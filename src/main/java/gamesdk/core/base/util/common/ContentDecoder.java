package gamesdk.core.base.util.common;

/** Decodes nothing: hands back the server's content as it stands. */
public class ContentDecoder {

    public static String decode(String content) {
        return content;
    }
}
