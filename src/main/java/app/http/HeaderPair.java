package app.http;

import android.util.Pair;

import strings.decode.StringDecoder;

public class HeaderPair extends Pair<String, String> {

    /**
     * Constructor for a Pair.
     *
     * @param first the first object in the Pair
     * @param second the second object in the pair
     */
    public HeaderPair(String first, String second) {
        super(first, second);

        if (first == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 29));
        }

        if (second == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 139));
        }
    }

    public String getValue() {
        return second;
    }

    public String getName() {
        return first;
    }
}
