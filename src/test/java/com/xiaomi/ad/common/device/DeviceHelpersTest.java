/*
 * Points the strings HiddenStrings supplies at IdService's class name and its method id. It then
 * expects two reads through c, the second after d.g is set to null, to give the same id while
 * IdService is called only once.
 */
package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.DeviceText.class, HiddenStrings.DeviceText2.class}, instrumentedPackages = {"protect.core.util.text.codec"})
public class DeviceHelpersTest {

    public static class IdService {
        /**
         * Static, so it counts every call made in this JVM; the test expects exactly one.
         */
        public static int calls;

        public String id(Context context) {
            calls++;
            return "oaid-" + context.getPackageName();
        }
    }

    @Test
    public void theIdComesFromTheIdentityServiceOnceAndIsThenKept() {
        HiddenStrings.pairs.clear();
        // The shadowed text lookups return these values: IdService's class name and the method
        // name id.
        HiddenStrings.pairs.put("device#189", IdService.class.getName());
        HiddenStrings.pairs.put("device#103", "id");
        HiddenStrings.pairs.put("device#234", "device2#73");
        Context context = RuntimeEnvironment.getApplication();

        assertFalse(c.a());
        String expected = "oaid-" + context.getPackageName();
        assertEquals(expected, new c().a(context));
        d.g = null;
        assertEquals(expected, new c().a(context));
        assertEquals(1, IdService.calls);
    }
}
