/*
 * Digests strings with MessageDigest and renders the digest bytes as text. shortHash formats each
 * byte with Integer.toHexString, while hash goes through toHex and byteToHex, which build each
 * byte's text from two adViews entries.
 */
package app.cache.zip.crypto.hashing;

import app.zip.zip.crypto.crypto.StringDecoder;
import app.zip.zip.crypto.crypto.TextDecoder;

import java.security.MessageDigest;

public final class Hashes {

    // Lookup table indexed by nibble value (0..15)
    public static final String adViews[] = {
        TextDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 108), TextDecoder.decode(new byte[]{}, 182), TextDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 77), 
        TextDecoder.decode(new byte[]{}, 15), TextDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 83), TextDecoder.decode(new byte[]{}, 9), 
        TextDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 228), TextDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 250), TextDecoder.decode(new byte[]{}, 56), 
        TextDecoder.decode(new byte[]{}, 141)
    };

    /**
     * On any failure the stack trace is printed and "" is returned. Input bytes use the platform
     * default charset.
     */
    public static String shortHash(String s) {
        try {
            MessageDigest sha0 = MessageDigest.getInstance(TextDecoder.decode(new byte[]{107, 47, 26}, 38));
            byte[] b0 = sha0.digest(s.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b1 : b0) {
                // OR-ing with 0xFFFFFF00 forces eight hex digits so substring(6) keeps two, e.g.
                // 0x0A gives "ffffff0a" then "0a".
                result.append(Integer.toHexString((b1 & 0xFF) | 0xFFFFFF00).substring(6));
            }
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String hash(String s) {
        String myHash = null;
        try {
            // Set before the digest so a failed algorithm lookup returns a copy of the input. A
            // null input throws here, so null is returned.
            myHash = new String(s);
            MessageDigest sha0 = MessageDigest.getInstance(TextDecoder.decode(new byte[]{}, 57));
            myHash = toHex(sha0.digest(myHash.getBytes()));
        } catch (Exception e) {
        }
        return myHash;
    }

    public static String toHex(byte[] b) {
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            hexValue.append(byteToHex(b[i]));
        }
        return hexValue.toString();
    }


    public static String byteToHex(byte b) {
        int value = b;
        // Maps the signed byte into 0..255, e.g. -1 becomes 255, giving table indexes 15 and 15.
        if (value < 0) {
            value += 256;
        }
        //First Hex Value
        int a = value / 16;
        //Second Hex Value
        int l = value % 16;
        return adViews[a] + adViews[l];
    }

}
