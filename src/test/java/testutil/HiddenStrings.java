/*
 * Robolectric shadows that replace the static decode(byte[], int) of many decoder classes with a
 * readable token built from a decoder prefix and the key. The bytes are never read, so a decoded
 * string depends only on which decoder was called and with which key. Tests can make two different
 * call sites meet by adding an entry to pairs, so that a value written under one decoded key is
 * read back under another. The shadows take effect only in tests that register them with
 * Robolectric.
 */
package testutil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Test shadows of hidden-string decoders: each hidden string stands as its own token (decoder#key), or as the token a test pairs it with, so keys written and read under hidden names stay apart or meet as the code implies. */
public class HiddenStrings {

    /**
     * Maps a token to the string that should be returned in its place. It is static and nothing in
     * this class clears it, so an entry stays for later tests in the same JVM unless a test
     * removes it.
     */
    public static final Map<String, String> pairs = new HashMap<>();

    public static String token(String decoder, int key) {
        String token = decoder + "#" + key;
        // For example, token("adText", 7) gives "adText#7", but if a test has put "adText#7" ->
        // "appText#3" it gives "appText#3". containsKey is checked rather than a null result from
        // get, so a token mapped to null decodes to null rather than to itself.
        return pairs.containsKey(token) ? pairs.get(token) : token;
    }

    /**
     * Every prefix below differs from all the others, and the '#' separates prefix from key, so
     * equal keys under two decoders never yield the same token unless pairs joins them.
     */
    @Implements(ad.common.text.StringDecoder.class)
    public static class AdText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("adText", key);
        }
    }

    @Implements(ad.common.text.StringDecoder2.class)
    public static class AdText2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("adText2", key);
        }
    }
    @Implements(app.common.text.codec.decode.StringDecoder.class)
    public static class AppText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("appText", key);
        }
    }

    @Implements(app.common.text.codec.decode.StringDecoder2.class)
    public static class AppText2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("appText2", key);
        }
    }

    @Implements(sdk.base.core.util.strings.StringDecoder.class)
    public static class SdkText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("sdkText", key);
        }
    }

    @Implements(sdk.base.core.util.strings.TextDecoder.class)
    public static class SdkText2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("sdkText2", key);
        }
    }
    @Implements(com.guard.strings.codec.runtime.StringDecoder.class)
    public static class GuardText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("guard", key);
        }
    }

    /**
     * This decoder gets its own prefix, separate from the outer guard decoder, so keys it decodes
     * stay apart from the guard tokens.
     */
    @Implements(com.guard.strings.codec.runtime.inner.InnerStringDecoder.class)
    public static class GuardInnerText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("guardInner", key);
        }
    }
    @Implements(app.strings.StringDecoder.class)
    public static class AppStrings {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("appStrings", key);
        }
    }

    @Implements(app.strings.StringDecoder2.class)
    public static class AppStrings2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("appStrings2", key);
        }
    }

    @Implements(protect.core.util.text.codec.EmptyStub.class)
    public static class DeviceText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("device", key);
        }
    }

    @Implements(protect.core.util.text.codec.StringDecoder.class)
    public static class DeviceText2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("device2", key);
        }
    }

    @Implements(app.common.strings.StringDecoder.class)
    public static class CommonText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("common", key);
        }
    }

    @Implements(app.common.strings.StringDecoderA.class)
    public static class CommonTextA {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("commonA", key);
        }
    }

    @Implements(app.text.StringDecoder.class)
    public static class OaidText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("oaidText", key);
        }
    }

    @Implements(app.text.StringCipher.class)
    public static class OaidCipher {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("oaidCipher", key);
        }
    }

    @Implements(text.codec.core.impl.decode.StringCipher.class)
    public static class DeviceUtilsCipher {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("deviceUtilsCipher", key);
        }
    }

    @Implements(app.text.codec.base.decoder.StringDecoder.class)
    public static class BaseText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("base", key);
        }
    }

    @Implements(app.text.codec.base.decoder.StringDecoder2.class)
    public static class BaseText2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("base2", key);
        }
    }

    @Implements(app.lib.runtime.text.crypt.StringDecoder.class)
    public static class CryptText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("crypt", key);
        }
    }

    @Implements(app.lib.runtime.text.crypt.SecondaryStringDecoder.class)
    public static class CryptText2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("crypt2", key);
        }
    }

    @Implements(app.common.text.encoding.decoder.StringDecoder.class)
    public static class IdCardText {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return token("idCard", key);
        }
    }
}
