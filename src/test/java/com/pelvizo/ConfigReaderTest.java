/*
 * In this test environment warmUp leaves the SDK disabled. The "channel" value then reads as an
 * empty string through the native read, the config read and AppEnv, and the default reads the
 * same.
 */
package com.pelvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garrozo.AppEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sdk.common.config.state.SdkStatus;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void withNoNativeLibraryEveryValueIsEmpty() {
        ConfigReader.warmUp();
        assertFalse(SdkStatus.getInstance().isEnabled());
        assertEquals("", ConfigReader.readNativeValue("channel"));
        assertEquals("", ConfigReader.getConfigValue("channel"));
        assertEquals("", ConfigReader.loadDefault());
        assertEquals("", AppEnv.getData("channel"));
    }
}
