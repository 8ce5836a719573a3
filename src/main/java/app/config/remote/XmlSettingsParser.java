/*
 * Reads an XML settings document with a pull parser, walking its events once and filling three
 * public results: a map of child-element text captured inside a values section, a list of names
 * split from one element's text, and a list of attribute values taken from reference elements.
 * Each new parse clears these results first. The input string is then remembered, so an identical
 * later call returns at once and leaves the earlier results in place. Element and attribute names
 * are matched against decoded string constants. A parse error is printed and ends the walk, and
 * anything collected before it is kept.
 */
package app.config.remote;

import android.util.Xml;

import app.common.strings.StringDecoder;
import app.common.strings.StringDecoderA;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlSettingsParser {

    /**
     * This is set after every parse, including one that ended in an error, so repeating the same
     * text never re-parses it.
     */
    public String lastInput;
    /**
     * Stays null until a values-section start tag is seen, and each such tag replaces it with a
     * new empty map.
     */
    public HashMap<String, String> values;
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> refs = new ArrayList<>();

    public void parse(String xml) {
        // Skip re-parsing when the same document is passed again
        if (lastInput != null && lastInput.equals(xml))
            return;
        // Reset before parsing so results from an earlier document never mix with this one.
        values = null;
        names.clear();
        refs.clear();
        XmlPullParser parser = Xml.newPullParser();
        // The bytes use the platform default charset, while the parser is told the encoding
        // separately on the next line.
        InputStream in = new ByteArrayInputStream(xml.getBytes());
        try {
            boolean inValues = false;
            parser.setInput(in, StringDecoderA.decode(new byte[]{}, 208));
            AttributeBlock currentBlock = null;
            List<AttributeBlock> currentBlocks = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Tag names are tested in order and the first match wins, so a known tag inside
                // the values section is handled as that tag rather than stored as a value.
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (StringDecoderA.decode(new byte[]{}, 216).equals(name)) {
                        currentBlocks = new ArrayList<AttributeBlock>();
                    } else if (StringDecoderA.decode(new byte[]{}, 54).equals(name)) {
                        currentBlocks = new ArrayList<AttributeBlock>();
                    } else if (StringDecoder.decode(new byte[]{}, 180).equals(name)) {
                        currentBlocks = new ArrayList<AttributeBlock>();
                    } else if (StringDecoder.decode(new byte[]{}, 115).equals(name)) {
                        currentBlocks = new ArrayList<AttributeBlock>();
                    } else if (StringDecoder.decode(new byte[]{}, 255).equals(name)) {
                        currentBlocks = new ArrayList<AttributeBlock>();
                    } else if (StringDecoderA.decode(new byte[]{}, 81).equals(name)) {
                        HashMap<String, String> att = new HashMap<String, String>();
                        for (int i = 0; i < parser.getAttributeCount(); ++i) {
                            att.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        currentBlock = new AttributeBlock(att);
                    } else if (StringDecoderA.decode(new byte[]{}, 66).equals(name)) {
                        values = new HashMap<String, String>();
                        inValues = true;
                    } else if (inValues) {
                        // nextText leaves the parser on the element's end tag, so the end-tag
                        // branch below never sees that element.
                        String v = parser.nextText();
                        values.put(name, v);
                    } else if (StringDecoder.decode(new byte[]{}, 161).equals(name)) {
                        String text = parser.nextText();
                        // Empty text adds nothing, and String.split drops trailing empty pieces.
                        if (text.length() > 0) {
                            String[] nms = text.split(StringDecoder.decode(new byte[]{}, 232));
                            if (nms.length > 0) {
                                Collections.addAll(names, nms);
                            }
                        }
                    } else if (StringDecoderA.decode(new byte[]{}, 122).equals(name)) {
                        // The attribute is looked up with no namespace, and an element without it
                        // is skipped.
                        String href = parser.getAttributeValue(null, StringDecoderA.decode(new byte[]{}, 213));
                        if (href != null)
                            refs.add(href);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    if (StringDecoder.decode(new byte[]{}, 57).equals(name)) {
                        if (currentBlocks != null)
                            currentBlocks.add(currentBlock);
                    } else if (StringDecoderA.decode(new byte[]{}, 70).equals(name)) {
                        // Leaving the values section stops further tags from being captured as
                        // values.
                        inValues = false;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        lastInput = xml;
    }
}
