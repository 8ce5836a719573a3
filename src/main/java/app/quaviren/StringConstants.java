/*
 * Builds nine string constants during class initialization by passing byte arrays through
 * decodeBytes and wrapping each result in a String with the platform default charset; the static
 * block decodes one more value and discards it.
 */
package app.quaviren;

public class StringConstants {
    public static final String ENCODED_STRING_1 = new String(decodeBytes(new byte[]{}, 0));

    public static final String ENCODED_STRING_2 = new String(decodeBytes(new byte[]{}, 38));

    public static final String ENCODED_STRING_3 = new String(decodeBytes(new byte[]{}, 159));

    public static final String ENCODED_STRING_4 = new String(decodeBytes(new byte[]{}, 132));

    public static final String ENCODED_STRING_5 = new String(decodeBytes(new byte[]{}, 112));

    public static final String ENCODED_STRING_6 = new String(decodeBytes(new byte[]{}, 112));

    public static final String ENCODED_STRING_7 = new String(decodeBytes(new byte[]{}, 46));

    public static final String ENCODED_STRING_8 = new String(decodeBytes(new byte[]{}, 143));

    public static final String ENCODED_STRING_9 = new String(decodeBytes(new byte[]{}, 84));

    static {
        new String(decodeBytes(new byte[]{}, 90));
    }

    /**
     * Changes the caller's array in place. It walks from the last index down to 1 so each byte is
     * XORed with its neighbour's still-unchanged value, then XORs the first byte with the low 8
     * bits of index. For example, {5,6,3} with index 1 gives {4,3,5}. An empty array is returned
     * unchanged.
     */
    public static byte[] decodeBytes(byte[] data, Integer index) {
        if (data.length == 0) {
            return data;
        }
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        data[0] = (byte) (data[0] ^ index);
        return data;
    }
}
