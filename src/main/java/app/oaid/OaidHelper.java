/*
 * Wraps one static PrefsStore, created at class load under a decoded name; log writes under one
 * decoded key and getStoredValue reads another, defaulting to empty.
 */
package app.oaid;

import app.util.PrefsStore;
import codec.StringDecoder;
import codec.StringDecoderA;

public class OaidHelper {
    public static PrefsStore logger = new PrefsStore(StringDecoder.decode(new byte[]{}, 185));

    public OaidHelper() {
    }

    public static void log(String str) {
        logger.putString(StringDecoderA.decode(new byte[]{}, 115), str);
    }

    public static String getStoredValue() {
        return logger.getString(StringDecoderA.decode(new byte[]{}, 247), "");
    }
}
