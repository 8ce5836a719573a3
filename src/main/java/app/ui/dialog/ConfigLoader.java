/*
 * Reads an XML file, from internal storage first and the assets second, and pull-parses it into
 * two results: a map from each simple tag to its trimmed text, and a list of ConfigItem built from
 * the children of a repeated block tag. loadConfig fills the public fields values, items and
 * content, which the constructor starts empty. The other methods only read these fields, so
 * getItemCount, start and findItemById see data only after a loadConfig. Repeated loads add to the
 * same map and list, while content is replaced.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoderA;

public class ConfigLoader {

    /**
     * Maps a simple tag name to its trimmed text. A later tag with the same name replaces the
     * earlier value.
     */
    public HashMap<String, String> values;
    public List<ConfigItem> items;
    /**
     * Raw XML of the last successful read; null until then.
     */
    public String content;

    public ConfigLoader() {
        values = new HashMap<>();
        items = new ArrayList<>();
        content = null;
    }

    public int getItemCount() {
        return items.size();
    }

    public String getContent() {
        return content;
    }

    /**
     * Only logs: the item count, then one describe() line per item.
     */
    public void start() {
        Log.d("ConfigLoader", "items: " + getItemCount());
        for (ConfigItem item : items) {
            Log.d("ConfigLoader", item.describe());
        }
    }

    public void loadConfig(Context context, String filename) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            //从内存或Assets中获取
            String xml = readFileOrAsset(context,filename);
            // Null means the file is in neither place, so the method returns and leaves all fields
            // unchanged.
            if (xml==null) {
                return;
            }
            // content is set before parsing starts, so it holds the XML even when parsing later
            // fails.
            content = xml;
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            // The outer loop skips every event that is not a start tag. After a start tag it moves
            // one event on and chooses what to do by the tag name.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                String currentTag = parser.getName();
                eventType = parser.next();
                // the event after the start tag is examined again by the loop, so no extra next()
                if (StringDecoderA.decode(new byte[]{}, 28).equals(currentTag)) {
                    continue;
                }
                // Inside a block, each child start tag followed directly by text sets one field of
                // the item.
                if (StringDecoder.decode(new byte[]{}, 240).equals(currentTag)) {
                    // read the child tags of one item until its closing tag
                    ConfigItem currentItem = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String itemTag = parser.getName();
                            if (parser.next() == XmlPullParser.TEXT) {
                                String text = parser.getText();
                                if (text!=null) {
                                    text = text.trim();
                                    // The item is created at the first child that has text, so a
                                    // block with no text children adds nothing to items.
                                    if (currentItem==null) {
                                        currentItem = new ConfigItem();
                                    }
                                    // Child tags that match none of the five names are ignored,
                                    // and a repeated child overwrites the earlier value. Text that
                                    // fails to parse as a number throws, which ends the whole load
                                    // at the outer catch.
                                    if (StringDecoder.decode(new byte[]{}, 18).equals(itemTag)) {
                                        currentItem.setId(Integer.parseInt(text));
                                    }else
                                    if (StringDecoderA.decode(new byte[]{}, 56).equals(itemTag)) {
                                        currentItem.setPriority(Integer.parseInt(text));
                                    }else
                                    if (StringDecoder.decode(new byte[]{}, 101).equals(itemTag)) {
                                        currentItem.setText(text);
                                    }else
                                    if (StringDecoderA.decode(new byte[]{}, 92).equals(itemTag)) {
                                        currentItem.setLabel(text);
                                    }else
                                    if (StringDecoder.decode(new byte[]{}, 62).equals(itemTag)) {
                                        currentItem.setRatio(Float.parseFloat(text));
                                    }
                                }
                            }
                        } else if (eventType == XmlPullParser.END_TAG
                                && StringDecoder.decode(new byte[]{}, 26).equals(parser.getName())) {
                            // The block's end tag adds the item. The break hands control back to
                            // the outer loop, which then reads on past this end tag.
                            if (currentItem!=null) {
                                items.add(currentItem);
                            }
                            break;
                        }
                        eventType = parser.next();
                    }
                    continue;
                }
                // Text is stored only when it follows the start tag directly, e.g. a tag not
                // matched above written as <a> 5 </a> stores "5" under "a".
                if (eventType==XmlPullParser.TEXT) {
                    String text = parser.getText();
                    if (text!=null) {
                        text = text.trim();
                        values.put(currentTag, text);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops parsing; items and values keep whatever was read before it.
            Log.e(StringDecoder.decode(new byte[]{}, 149), e.toString());
        }
    }

    /**
     * Internal storage wins when both places have the file. The bytes become a String in the
     * default charset, and null is returned when both opens fail.
     */
    public final String readFileOrAsset(Context context,String filename) {
        try {
            FileInputStream fis = context.openFileInput(filename);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            String customXml = new String(buffer);
            return customXml;
        } catch (IOException ex) {
            // not in internal storage, fall back to the assets
        }
        try {
            InputStream fis = context.getAssets().open(filename);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            String customXml = new String(buffer);
            return customXml;
        } catch (IOException ex) { ex.printStackTrace(); }
        return null;
    }


    /**
     * Linear search that returns the first item with the given id, or null. Items given no id
     * child keep id 0, so asking for 0 can return one of them.
     */
    public ConfigItem findItemById(int id) {
        for (ConfigItem item : items) {
            if (item!=null && item.getId()==id) {
                return item;
            }
        }
        return null;
    }


    /**
     * One parsed entry; any field the XML leaves unset keeps the default below, 0 for numbers and
     * an empty string for text.
     */
    public static class ConfigItem {
        public int priority;
        public int id;

        public String text = "";
        public String label = "";

        public float ratio = 0.0f;

        /**
         * Joins id, priority, text, label and ratio in that order, with decoded separators between
         * them. start uses it for logging.
         */
        public String describe() {
            return StringDecoder.decode(new byte[]{}, 57)
                    +id +StringDecoder.decode(new byte[]{}, 53)
                    +priority +StringDecoderA.decode(new byte[]{}, 147)
                    +text +StringDecoder.decode(new byte[]{}, 10)
                    + label +StringDecoder.decode(new byte[]{}, 14)
                    +ratio +StringDecoder.decode(new byte[]{}, 16);
        }

        public String getLabel() {
            return label;
        }

        public int getPriority() {
            return priority;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

}
