/*
 * Converts between strings and ByteCodec's string form; a null decode result becomes an empty
 * string.
 */
package app.quaviren;

public final class StringCodec
{
    public static String encode(String s)
    {
        return ByteCodec.encode(s.getBytes());
    }

    public static String decode(String s)
    {
        byte bytes[] = ByteCodec.decode(s);
        if(bytes != null)
        {
            return new String(bytes);
        } else
        {
            return "";
        }
    }
}
