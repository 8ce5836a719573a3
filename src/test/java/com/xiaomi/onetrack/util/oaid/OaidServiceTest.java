/*
 * Builds one local Binder that records each transaction code and replies with no exception and the
 * int 1, then calls three client objects over it, checking that each reads that reply as true and
 * that the codes they send are recorded in call order.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.xiaomi.onetrack.util.oaid.a.g;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidLimitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidServiceTest {

    @Test
    public void aServiceThatAnswersTrueIsReadAsTrueAndEachQueryGoesOutUnderItsOwnCode() {
        final List<Integer> codes = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                // The reply follows the AIDL layout for a boolean result: an empty exception
                // header and then a nonzero int, which the reading side takes as true.
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
        };
        assertTrue(new g.a.a_2(service).a());
        assertTrue(new IIdentifierService.Proxy(service).isSupported());
        assertTrue(new IOaidLimitService.LimitServiceProxy(service).isOaidLimited());
        // FIRST_CALL_TRANSACTION is 1, so the expected codes are 2, 2 and 1.
        assertEquals(Arrays.asList(2, IBinder.FIRST_CALL_TRANSACTION + 1, 1), codes);
    }
}
