/*
 * Checks SocketTouch's helpers: 300 cents formats as 3, and a token is some slice of the MD5 hex
 * digest of key plus suffix, followed by the slice's start and length. Generated ids must be 32
 * lowercase hex digits and differ between calls.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketTouchTest {

    @Test
    public void centsTokensAndIdsAreComputedFromTheirInput() {
        assertEquals("3", SocketTouch.formatCents(300));

        String hash = MD5.hexDigest("keysuffix".getBytes());
        String token = SocketTouch.buildToken("key", "suffix");
        boolean slice = false;
        // Tries starts 1 to 20 and every length that fits; for example, start 2 with length 5
        // means hash[2..7) followed by 25.
        for (int start = 1; start <= 20 && !slice; start++) {
            for (int length = 1; start + length <= hash.length() && !slice; length++) {
                slice = token.equals(hash.substring(start, start + length) + start + length);
            }
        }
        assertTrue(token, slice);

        String id = SocketTouch.generateUuidHash();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertNotEquals(id, SocketTouch.generateUuidHash());
    }
}
