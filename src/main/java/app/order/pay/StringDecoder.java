/*
 * Reads a named file's text, first from app-private storage and then from the bundled assets if
 * that fails, and then walks it as XML with a pull parser. Text directly under ordinary tags goes
 * into a map keyed by tag name. Each block delimited by one particular tag name becomes an
 * EmptyStub whose five fields are filled from child tags. Callers run instance first, after which
 * the map, the entry list, the raw text and the lookup by integer id reflect that load; later
 * calls add to what earlier calls stored rather than replacing it.
 */
package app.order.pay;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import app.codec.strings.text.table.TextCipher;
import app.codec.strings.text.table.TextDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Loads an XML file, keeping its tag values and the entries it lists.
 */
public class StringDecoder {
    /**
     * Tag name to trimmed text; a repeated tag keeps only its last value, and a tag whose text
     * before a child tag is only whitespace is stored as an empty string.
     */
    public HashMap<String, String> adViews = new HashMap<>();
    /**
     * Entries in document order; blocks with no text-bearing child are never added.
     */
    public List<EmptyStub> allowedHosts = new ArrayList<>();
    /**
     * Raw text of the last successfully read file; it stays null until instance reads one.
     */
    public String adSlots = null;

    /**
     * Returns the number of collected entries.
     */
    public int pendingLoaders() {
        return allowedHosts.size();
    }

    /**
     * Gives priority to a file written to internal storage over the asset of the same name; the
     * buffer is sized by available() and filled by one read, and the bytes are turned into text
     * with the platform default charset.
     */
    public final String adViews(Context context, String fileName) {
        try {
            final FileInputStream api =
                    context.openFileInput(fileName);

            final byte[] buffer = new byte[api.available()];
            api.read(buffer);
            api.close();

            // Convert the buffer into a string.
            return new String(buffer);
        }
        catch (IOException exception) {
            // Read data from assets.
            try {
                final InputStream input =
                        context.getAssets().open(fileName);
                final byte[] buffer = new byte[input.available()];
                input.read(buffer);
                input.close();

                // Convert the buffer into a string.
                return new String(buffer);
            }

            // If the asset can't be read either, return null.
            catch (IOException exception_) {
                exception_.printStackTrace();
                // Null here makes instance return without parsing or touching any field.
                return null;
            }
        }
    }


    public String allowedHosts() {
        return adSlots;
    }

    public void instance(final Context context, final String content) {
        try {
            final XmlPullParser parser =
                    Xml.newPullParser();

            // Get the content of the XML file.
            final String data =
                    adViews(context, content);
            if (data == null)
                return;
            // Stored before parsing, so the raw text is kept even if parsing later fails.
            this.adSlots = data;

            // Parse the XML content.
            parser.setInput(new StringReader(data));

            // Go through events.
            for (int event = parser.getEventType();
                 event != XmlPullParser.END_DOCUMENT;) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tag =
                                parser.getName();
                        // The parser now sits on the event after the start tag, which is the tag's
                        // text if it has any.
                        event = parser.next();

                        // Skip this tag and go on with the event after it.
                        if (TextDecoder.decode(new byte[]{}
                                , 181).equals(tag))
                            break;
                        // Start of an entry block; this inner loop owns the parser until the
                        // block's closing tag, so the outer loop never sees the child tags.
                        if (TextCipher.decode(new byte[]{}, 149).equals(tag)) {
                            // Collect the fields of one entry.
                            EmptyStub action =
                                    null;

                            // Go through events up to the entry's closing tag.
                            actions:
                            for (; event != XmlPullParser.END_DOCUMENT;) {
                                switch (event) {
                                    case XmlPullParser.START_TAG:
                                        tag = parser.getName();
                                        // Only a child whose next event is text sets a field; an
                                        // empty or nested child is skipped.
                                        event = parser.next();

                                        // Get the value.
                                        if (event != XmlPullParser.TEXT)
                                            break;
                                        String value =
                                                parser.getText();
                                        if (value == null)
                                            break;
                                        value = value.trim();
                                        // The entry is created lazily on the first text-bearing
                                        // child, so a block with none leaves action null.
                                        if (action == null)
                                            action = new EmptyStub();

                                        // Identify the field.
                                        if (TextDecoder.decode(new byte[]{}
                                                , 168).equals(tag))
                                            action.setAdViews(Integer.parseInt(value));
                                        else if (TextCipher.decode(new byte[]{}
                                                , 89).equals(tag))
                                            action.setAllowedHosts(Integer.parseInt(value));
                                        else if (TextCipher.decode(new byte[]{}
                                                , 96).equals(tag))
                                            action.setAdSlots(value);
                                        else if (TextDecoder.decode(new byte[]{}
                                                , 172).equals(tag))
                                            action.setPendingLoaders(value);
                                        else if (TextCipher.decode(new byte[]{}
                                                , 224).equals(tag))
                                            action.setInstance(Float.parseFloat(value));
                                        // Falls to the next() below; a child tag name matching
                                        // none of the five names is ignored, and a non-numeric
                                        // value for the three numeric fields throws, which ends
                                        // the whole parse in the catch below with earlier entries
                                        // kept.
                                        break;

                                    // Check for end tag.
                                    case XmlPullParser.END_TAG:
                                        // Only this closing tag ends the entry; closing tags of
                                        // the children just advance the parser.
                                        if (TextDecoder.decode(new byte[]{}
                                                , 74).equals(parser.getName())) {
                                            if (action != null)
                                                allowedHosts.add(action);
                                            // Leaves the parser on the entry's closing tag; the
                                            // outer loop's default branch then steps past it.
                                            break actions;
                                        }
                                        event = parser.next();
                                        continue;
                                }
                                // Text and any other event inside the block are consumed here.
                                event = parser.next();
                            }
                        } else
                            // Otherwise keep the tag's text.
                            if (event == XmlPullParser.TEXT) {
                                // Get the value and save it.
                                String value = parser.getText();
                                if (value != null) {
                                    value = value.trim();
                                    adViews.put(tag, value);
                                }
                            }
                        // The event is not advanced here, so a nested start tag that follows is
                        // handled by the next turn of the outer loop.
                        break;

                    default:
                        event = parser.next();
                }
            }
        }

        // If an error occurred, report it.
        catch (Exception exception) {
            // Any parser or number format error is only logged; nothing is rethrown and fields
            // already filled stay as they are.
            final String message = exception.toString();
            Log.e(TextDecoder.decode(new byte[]{}
                    , 79), message);
        }
    }

    /**
     * Linear search returning the first entry whose int field adViews, read through the getter
     * adSlots(), equals the argument; for example with entries whose adViews are 3 and 7, an
     * argument of 7 returns the second and 5 returns null.
     */
    public EmptyStub adSlots(int instance) {
        for (EmptyStub action : allowedHosts) {
            if (action != null && action.adSlots() == instance)
                return action;
        }
        return null;
    }


    /**
     * One parsed entry; the getters are cross-named, so adSlots() returns adViews, adViews()
     * returns adSlots, allowedHosts() returns pendingLoaders and instance() returns allowedHosts,
     * while the float field instance has no getter and is read directly.
     */
    public static class EmptyStub {
        /**
         * String fields start empty rather than null, so an entry missing those child tags still
         * yields non-null values.
         */
        public String adSlots = "";
        public String pendingLoaders = "";
        public int adViews;
        public int allowedHosts;
        public float instance = 0.0f;

        public EmptyStub() {
        }

        public void setAdSlots(final String text) {
            this.adSlots = text;
        }

        /**
         * Concatenates decoded literal pieces with the five field values in the order adViews,
         * allowedHosts, adSlots, pendingLoaders, instance.
         */
        public String describe() {
            final String template =
                    TextCipher.decode(new byte[]{}
                            , 230) +
                            this.adViews + TextCipher.decode(new byte[]{}, 27) +
                            this.allowedHosts + TextDecoder.decode(new byte[]{}
                            , 210) +
                            this.adSlots + TextCipher.decode(new byte[]{}
                            , 36) +
                            this.pendingLoaders +
                            TextCipher.decode(new byte[]{}, 191) + instance
                            + TextDecoder.decode(new byte[]{}
                            , 216);
            return template;
        }

        public void setAdViews(final int position) {
            this.adViews = position;
        }

        public void setPendingLoaders(final String pendingLoaders) {
            this.pendingLoaders = pendingLoaders;
        }

        public String adViews() {
            return adSlots;
        }

        public String allowedHosts() {
            return pendingLoaders;
        }

        public void setAllowedHosts(final int position) {
            this.allowedHosts = position;
        }

        public void setInstance(final float duration) {
            this.instance = duration;
        }

        public int instance() {
            return allowedHosts;
        }

        public int adSlots() {
            return adViews;
        }
    }
}
