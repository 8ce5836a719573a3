/*
 * Checks that VersionChecker reports a change while no version has been saved, reports none after
 * saveVersion stores the current one, and reports a change again when only versionName differs.
 * HiddenStrings.pairs makes the hidden-string names in each row resolve to the same text, the
 * row's first name. tearDown clears those pairs and resets the static versionCode so later tests
 * start fresh.
 */
package app.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.AppText.class, HiddenStrings.AppText2.class}, instrumentedPackages = {"app.common.text.codec.decode"})
public class VersionCheckerTest {

    @After
    public void tearDown() {
        HiddenStrings.pairs.clear();
        VersionChecker.versionCode = -1;
    }

    @Test
    public void versionChangedSinceTheSavedOne() {
        // Every name in a row, including the first, is mapped to that first name. Names in one row
        // therefore yield equal strings in the code under test.
        String[][] same = {{"appText2#7", "appText2#76", "appText2#68"}, {"appText2#182", "appText#233"}};
        for (String[] names : same) {
            for (String name : names) {
                HiddenStrings.pairs.put(name, names[0]);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // Nothing has been saved yet, so the current version counts as changed.
        assertTrue(VersionChecker.isVersionChanged(context));

        VersionChecker.saveVersion(context);
        assertFalse(VersionChecker.isVersionChanged(context));

        // Appending ".1" changes the name but not the code, so the check must compare names too.
        VersionChecker.versionName = VersionChecker.versionName + ".1";
        assertTrue(VersionChecker.isVersionChanged(context));
    }
}
