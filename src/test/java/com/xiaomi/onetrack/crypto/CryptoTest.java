/*
 * Checks the crypto helpers against fixed inputs: the Base64 text and round trip of six bytes, the
 * SHA-256 and MD5 hex of "abc" in both cases, and that under this test setup the AES, symmetric
 * cipher and string-hash helpers give null or an empty string.
 */
package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void base64RoundTripsAndDigestsOfGivenInputMatchTheirKnownValues() throws Exception {
        // Six bytes fill exactly two 3-byte groups, so the Base64 text has eight characters and no
        // padding.
        byte[] data = {0, -1, 16, 127, -128, 42};
        assertEquals("AP8Qf4Aq", Base64Util.encode(data));
        assertArrayEquals(data, Base64Util.decode(Base64Util.encode(data)));

        byte[] abc = "abc".getBytes("UTF-8");
        String sha256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        // The boolean picks the case of the hex digits: true gives lower case and false gives
        // upper case.
        assertEquals(sha256, HashUtils.toHexString(HashUtils.getMessageDigest("SHA-256").digest(abc), true));
        assertEquals(sha256.toUpperCase(), HashUtils.toHexString(HashUtils.getMessageDigest("SHA-256").digest(abc), false));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.toHex(DigestUtils.getDigest("MD5").digest(abc), true));

        // the cipher and digest names are hidden, so the code's own AES and hashes hand back nothing
        assertNull(AesUtil.encryptBytes(abc, "0123456789abcdef".getBytes("UTF-8")));
        assertNull(AesUtil.decryptFromBase64("AP8Qf4Aq", "0123456789abcdef"));
        assertNull(SymmetricCipher.decryptBase64("AP8Qf4Aq", "0123456789abcdef"));
        assertEquals("", HashUtils.hashStringHex("abc"));
    }
}
