/*
 * Checks AssetConfigLoader.buildUrl with a channel present in application meta-data and then with
 * cachedChannel set directly.
 */
package app.quaviren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetConfigLoaderTest {

    @Test
    public void urlIsBuiltFromTheServerTheChannelAndTheKey() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Meta-data gives ch9 as the channel, and readChannelId returns it below.
        metaData.putString("", "ch9");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("", AssetConfigLoader.buildUrl(context, "", "/cfg"));
        assertEquals("ch9", AssetConfigLoader.readChannelId());
        // The ch9 read from meta-data is not inserted, so the URL is just the server followed by
        // the path.
        assertEquals("http://127.0.0.1:8080/api/cfg", AssetConfigLoader.buildUrl(context, "http://127.0.0.1:8080/api", "/cfg"));

        AssetConfigLoader.cachedChannel = "ch7";
        // Once cachedChannel is set, it goes between the server and the path with no separator:
        // .../api + ch7 + /cfg.
        assertEquals("http://127.0.0.1:8080/apich7/cfg", AssetConfigLoader.buildUrl(context, "http://127.0.0.1:8080/api", "/cfg"));
    }
}
