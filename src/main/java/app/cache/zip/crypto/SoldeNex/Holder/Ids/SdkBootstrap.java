// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package app.cache.zip.crypto.SoldeNex.Holder.Ids;

public class SdkBootstrap {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
