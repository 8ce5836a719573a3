/*
 * Checks that XmlSettingsParser fills values, names and refs from one document. Parsing the same
 * document twice must not duplicate entries, and a new document must replace names and refs. The
 * Config shadows answer the parser's text lookups from HiddenStrings.pairs, so the entries set up
 * here supply the element names, the separator and the attribute name the parser looks for.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.CommonText.class, HiddenStrings.CommonTextA.class}, instrumentedPackages = {"app.common.strings"})
public class XmlSettingsParserTest {

    @Test
    public void valuesNamesAndRefsAreReadOncePerDocument() {
        HiddenStrings.pairs.clear();
        HiddenStrings.pairs.put("commonA#66", "values");
        HiddenStrings.pairs.put("commonA#70", "values");
        HiddenStrings.pairs.put("common#161", "names");
        HiddenStrings.pairs.put("common#232", ",");
        HiddenStrings.pairs.put("commonA#122", "ref");
        HiddenStrings.pairs.put("commonA#213", "href");
        HiddenStrings.pairs.put("commonA#208", null);
        // Children of values become map entries, c sits outside values and is not expected in the
        // map, and the ref with no href is expected to be skipped.
        String xml = "<root><values><a>1</a><b>two</b></values><c>3</c><names>x,y</names>"
                + "<ref href=\"h1\"/><ref/><ref href=\"h2\"/></root>";

        XmlSettingsParser parser = new XmlSettingsParser();
        parser.parse(xml);
        // The second parse of the same text must leave the collections as they were after the
        // first, with no doubled entries.
        parser.parse(xml);

        HashMap<String, String> values = new HashMap<>();
        values.put("a", "1");
        values.put("b", "two");
        assertEquals(values, parser.values);
        assertEquals(Arrays.asList("x", "y"), parser.names);
        assertEquals(Arrays.asList("h1", "h2"), parser.refs);

        // A document without values: names and refs must be replaced, not appended to.
        parser.parse("<root><names>z</names><ref href=\"h3\"/></root>");
        assertEquals(Arrays.asList("z"), parser.names);
        assertEquals(Arrays.asList("h3"), parser.refs);
    }
}
