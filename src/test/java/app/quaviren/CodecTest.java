/*
 * Checks that StringCodec decodes what it encodes, and that HexDigest writes each byte as two
 * digits from its hexDigits table, high digit first.
 */
package app.quaviren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.BaseText.class, HiddenStrings.BaseText2.class}, instrumentedPackages = {"app.text.codec.base.decoder"})
public class CodecTest {

    @Test
    public void stringCodecRoundTripsItsOwnText() {
        String text = "config {\"a\":1} é";
        String encoded = StringCodec.encode(text);
        assertEquals(text, StringCodec.decode(encoded));
        // Input the codec cannot decode gives an empty string instead of an exception.
        assertEquals("", StringCodec.decode("%%%"));
    }

    @Test
    public void hexDigestWritesEachByteAsHighThenLowDigit() {
        // All 16 entries must be distinct, or two bytes could produce the same hex text.
        String[] digits = HexDigest.hexDigits;
        assertEquals(16, new HashSet<>(Arrays.asList(digits)).size());
        assertEquals(digits[1] + digits[15], HexDigest.byteToHex((byte) 0x1f));
        // -2 is 0xFE as an unsigned byte, so the digits are 15 then 14.
        assertEquals(digits[15] + digits[14], HexDigest.byteToHex((byte) -2));
        // 10 is 0x0A and 128 cast to byte is 0x80, which gives digits 0, 10, 8, 0 in input order.
        assertEquals(digits[0] + digits[10] + digits[8] + digits[0], HexDigest.bytesToHex(new byte[]{10, (byte) 128}));
    }
}
