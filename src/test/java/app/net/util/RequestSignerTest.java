/*
 * Checks request signing, the URL query and host helpers, and the mapping from telephony network
 * types to NetState. The md5 helper writes a digest as 32 lowercase hex digits, zero padded, so it
 * can be compared directly with the signer's output.
 */
package app.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import app.http.HeaderPair;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    @Test
    public void signatureCoversPathMethodSortedParamsAndSecret() throws Exception {
        // The expected text is /p, then POST, then the pairs sorted by name with each name joined
        // to its value and the space encoded as +, then s3: a1+1b2s3. The null entry, the
        // empty-named entry and the a=0 entry do not appear.
        String signed = RequestSigner.buildSignedParams("/p", "POST", Arrays.asList(
                new HeaderPair("b", "2"), new HeaderPair("a", "0"), null, new HeaderPair("", "x"), new HeaderPair("a", "1 1")),
                "s3");
        assertEquals(md5("/pPOSTa1+1b2s3"), signed);
        // With a null list, only the path, the method and the secret are hashed.
        assertEquals(md5("s3"), RequestSigner.buildSignedParams("/p", "POST", null, "s3"));
    }

    @Test
    public void urlHelpersReadQueryNamesAndHosts() {
        // One listed name present in the query is enough, even y, which has no value.
        assertTrue(UrlUtils.hasAnyQueryParam("http://h.test/a?x=1&y", Arrays.asList("z", "y")));
        assertFalse(UrlUtils.hasAnyQueryParam("http://h.test/a?x=1", Arrays.asList("z")));
        assertEquals("h.test", app.util.UrlUtils.getHost2("https://h.test:8443/a?b=c"));
        assertEquals("", app.util.UrlUtils.getHost2("not a url"));
    }

    @Test
    public void eachCellularGenerationIsTold() {
        assertEquals(NetState.MN2G, NetUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_GSM));
        assertEquals(NetState.MN3G, NetUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_TD_SCDMA));
        assertEquals(NetState.MN4G, NetUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_NR));
        // -1 gives WIFI, and 0, the unknown network type, gives NONE.
        assertEquals(NetState.WIFI, NetUtils.netStateFromType(-1));
        assertEquals(NetState.NONE, NetUtils.netStateFromType(0));
    }
}
