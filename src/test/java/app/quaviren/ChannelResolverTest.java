/*
 * Checks the order in which ChannelResolver picks a channel: a plain meta-data key wins over a
 * prefixed integer key, and that key wins over a default. The Config shadows answer text lookups
 * from HiddenStrings.pairs, and with the map cleared, each lookup name comes back unchanged, so
 * the keys and the default below are those names.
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
import org.robolectric.annotation.Config;

import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.AppStrings.class, HiddenStrings.AppStrings2.class}, instrumentedPackages = {"app.strings"})
public class ChannelResolverTest {

    @Test
    public void channelComesFromTheMetaDataThenThePrefixedKeyThenTheDefault() {
        HiddenStrings.pairs.clear();
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;

        // With no matching meta-data, the code falls back to its default and the fallback channel
        // is empty.
        assertEquals("appStrings#157", ChannelResolver.getChannelCode(context));
        assertEquals("", ChannelResolver.getFallbackChannel(context));

        // An int stored under the prefixed key is read back as the text 42, for both the code and
        // the name.
        metaData.putInt(ChannelResolver.addPrefix("appStrings#179"), 42);
        metaData.putString(ChannelResolver.addPrefix("appStrings2#76"), "fb");
        assertEquals("42", ChannelResolver.getChannelCode(context));
        assertEquals("42", ChannelResolver.getChannelName(context));
        assertEquals("fb", ChannelResolver.getFallbackChannel(context));

        // A string under this unprefixed key then takes over the code from the prefixed int.
        metaData.putString("appStrings2#116", "c7");
        assertEquals("c7", ChannelResolver.getChannelCode(context));
    }
}
