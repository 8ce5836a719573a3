/*
 * Writes an XML fee file into the app's private files area, then checks that
 * ConfigLoader.loadConfig finds it by name, keeps the raw text in getContent(), and puts each
 * child element's text into values under the element name. A name with no file behind it leaves
 * content null and values empty, without throwing.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void feeTableIsReadFromTheAppFilesAndAMissingFileLeavesItEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String xml = "<fee><appName>Game</appName><payCode>7</payCode></fee>";
        // openFileOutput with MODE_PRIVATE writes into the app's own files directory. The loader
        // must find the file there given only the name "fee.xml".
        FileOutputStream out = context.openFileOutput("fee.xml", Context.MODE_PRIVATE);
        out.write(xml.getBytes());
        out.close();

        ConfigLoader loader = new ConfigLoader();
        loader.loadConfig(context, "fee.xml");
        assertEquals(xml, loader.getContent());
        assertEquals("Game", loader.values.get("appName"));
        assertEquals("7", loader.values.get("payCode"));

        ConfigLoader missing = new ConfigLoader();
        missing.loadConfig(context, "none.xml");
        assertNull(missing.getContent());
        assertTrue(missing.values.isEmpty());
    }
}
