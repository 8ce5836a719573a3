/*
 * Turns digests into hex text in two ways. hashStringHex formats each digest byte with
 * Integer.toHexString. digestHex hashes with another decoded algorithm name and formats the result
 * through bytesToHex and byteToHex, which look digits up in hexDigits. Both hash the string's
 * bytes in the platform default charset.
 */
package app.quaviren;

import java.security.MessageDigest;

public final class HexDigest
{

    /**
     * Sixteen entries, indexed by a nibble value from 0 to 15 in byteToHex.
     */
    public static final String hexDigits[] = {
        app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 12), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 6), app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 82), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 222), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 225), app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 196), app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 38), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 95), app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 130), app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 123), app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 202), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 22), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 99), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 15), app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 95), app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 137)
    };

    public HexDigest()
    {
    }

    public static String hashStringHex(String s)
    {
        try
        {
            byte digest[] = MessageDigest.getInstance(app.text.codec.base.decoder.StringDecoder2.decode(new byte[] {

                88, 66, 103, 116, 10
            
            }, 17)).digest(s.getBytes());
            StringBuilder stringbuilder = new StringBuilder();
            int i = digest.length;
            for(int j = 0; j < i; j++)
            {
                byte b = digest[j];
                // Masking to 0..255 and OR-ing in 0xffffff00 always gives an eight-digit hex
                // string, so substring(6) keeps exactly two digits; byte 0x0a becomes ffffff0a and
                // then 0a, keeping the leading zero.
                stringbuilder.append(Integer.toHexString(b & 255 | 0xffffff00).substring(6));
            }

            return stringbuilder.toString();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Any failure, such as an unknown algorithm, is printed and yields an empty string.
        return "";
    }

    public static String bytesToHex(byte bytes[])
    {
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < bytes.length; i++)
        {
            stringbuffer.append(byteToHex(bytes[i]));
        }

        return stringbuffer.toString();
    }

    public static String digestHex(String s)
    {
        String result = null;
        try
        {
            result = new String(s);
            result = bytesToHex(MessageDigest.getInstance(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 19)).digest(result.getBytes()));
        }
        catch(Exception exception)
        {
            // On failure the copy of the input (or null) is returned
        }
        return result;
    }

    public static String byteToHex(byte b)
    {
        int i;
        int j;
        // Bytes are signed, so negatives are shifted into 0..255; -1 becomes 255, giving indices
        // 15 and 15.
        i = b;
        if(i < 0)
        {
            i += 256;
        }
        j = i / 16;
        i %= 16;
        return (new StringBuilder()).append(hexDigits[j]).append(hexDigits[i]).toString();
    }
}
