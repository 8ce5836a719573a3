/*
 * Checks DeviceInfo's hardware and app JSON against the values Robolectric reports for the
 * display, the build and the package. The Config shadows answer the code's text lookups from
 * HiddenStrings.pairs. Two deviceUtilsCipher lookups are mapped to the window service name, and
 * the asserted JSON keys are the lookup names themselves, since no pair is set for them.
 */
package app.oaid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.OaidText.class, HiddenStrings.OaidCipher.class, HiddenStrings.DeviceUtilsCipher.class},
        instrumentedPackages = {"app.text", "text.codec.core.impl.decode"})
public class DeviceInfoTest {

    @Test
    public void hardwareAndAppInfoHoldTheDevicesValues() throws Exception {
        HiddenStrings.pairs.clear();
        HiddenStrings.pairs.put("deviceUtilsCipher#88", Context.WINDOW_SERVICE);
        HiddenStrings.pairs.put("deviceUtilsCipher#81", Context.WINDOW_SERVICE);
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        JSONObject hardware = DeviceInfo.collectHardwareInfo(context);
        // The shorter display side is stored under one key and the longer under another, so
        // rotating the display does not change them.
        assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels), hardware.getInt("oaidCipher#112"));
        assertEquals(Math.max(metrics.widthPixels, metrics.heightPixels), hardware.getInt("oaidCipher#244"));
        // Density is truncated to an int, so a density of 1.5 would be stored as 1.
        assertEquals((int) metrics.density, hardware.getInt("oaidCipher#87"));
        assertEquals(Build.MODEL, hardware.getString("oaidText#196"));
        assertEquals(Build.VERSION.RELEASE, hardware.getString("oaidText#77"));
        // Lowercased with Locale.US, so the result does not depend on the device's default locale.
        assertEquals(Build.MANUFACTURER.toLowerCase(Locale.US), hardware.getString("oaidText#109"));

        JSONObject app = DeviceInfo.getAppInfo(context);
        assertEquals(context.getPackageName(), app.getString("oaidCipher#8"));
        assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode, app.getInt("oaidCipher#232"));
    }
}
