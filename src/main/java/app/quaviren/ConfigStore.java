/*
 * Loads a key/value configuration and answers lookups on it. The constructor hashes the channel
 * code into a two-level path and loads the stored text for that path through ConfigLoader. It
 * decodes that text with ByteCodec and parses it line by line into a flat map of values and a map
 * of sections. getInstance keeps one shared store built on first use. getValue, resolveKey and
 * findInSection then only read the two maps, which nothing here changes after construction.
 */
package app.quaviren;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigStore
{
    public static final String CONFIG_FILE = app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 252);
    /**
     * Set once by getInstance; later calls reuse it whatever context they pass, so the first
     * context decides which configuration is loaded.
     */
    public static ConfigStore instance = null;
    /**
     * Section name to a map of prefixed keys and their values; filled only by the constructor.
     */
    public HashMap<String, HashMap> sections;
    /**
     * Plain keys to values, each with a decoded pattern removed.
     */
    public HashMap<String, String> values;

    public ConfigStore(Context context)
    {
        values = new HashMap();
        sections = new HashMap();
        Logger2.log(CONFIG_FILE, (new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 175)).append(hashedPath(ChannelResolver.getChannelCode(context))).toString());
        String encrypted = loadEncryptedConfig(hashedPath(ChannelResolver.getChannelCode(context)), context);
        String config = new String(ByteCodec.decode(encrypted));
        // An empty decode result skips parsing and leaves both maps empty, so every lookup falls
        // back to its default.
        if(!TextUtils.isEmpty(config))
        {
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(config.getBytes(Charset.forName(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 86)))), Charset.forName(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 223))));
            // Lines are key/value pairs; keys with the section prefix belong to the last plain key read
            String section = "";
            try
            {
                do
                {
                    // Reading stops once the reader reports no more ready input; the whole text is
                    // already in memory.
                    if(!bufferedreader.ready())
                    {
                        break;
                    }
                    String line = bufferedreader.readLine();
                    if(!TextUtils.isEmpty(line))
                    {
                        String parts[] = line.split(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 133));
                        // Lines that do not split into exactly two parts, such as a line with no
                        // delimiter or with two, are skipped.
                        if(parts != null && parts.length == 2)
                        {
                            // A prefixed key read before any plain key has no section to join, so
                            // it falls to the else branch and is stored as a plain key.
                            if(parts[0].startsWith(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 93)) && section != "")
                            {
                                HashMap map;
                                if(sections.containsKey(section))
                                {
                                    map = sections.get(section);
                                } else
                                {
                                    map = new HashMap();
                                    sections.put(section, map);
                                }
                                map.put(parts[0], parts[1]);
                            } else
                            {
                                // replaceAll treats the decoded pattern as a regular expression,
                                // not literal text.
                                section = parts[0].replaceAll(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 12), "");
                                values.put(section, parts[1].replaceAll(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 48), ""));
                            }
                        }
                    }
                } while(true);
                Logger2.log(CONFIG_FILE, (new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 105)).append(values.size()).toString());
            }
            catch(IOException exception) { }
            return;
        } else
        {
            Logger2.log(CONFIG_FILE, app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 95));
            return;
        }
    }

    public static ConfigStore getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public static String loadEncryptedConfig(String s, Context context)
    {
        if(context == null)
        {
            return "";
        } else
        {
            return ConfigLoader.load(context, s);
        }
    }

    /**
     * With exact set, returns the stored value, or the key itself when absent. Otherwise the first
     * key that passes the marker check and shares the request's first two segments wins, in
     * HashMap iteration order. With no match the request is returned unchanged.
     */
    public String getValue(String s, boolean exact)
    {
        Logger2.log(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 132), (new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 160)).append(s).append(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 184)).append(exact).toString());
        if(exact)
        {
            if(!values.containsKey(s))
            {
                return s;
            }
            return values.get(s);
        }
        // Loose lookup: a key matches when its first two segments equal those of the request
        Iterator iterator = values.keySet().iterator();
        while(iterator.hasNext())
        {
            String key = (String)iterator.next();
            if(key.contains(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 228)) && s.contains(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 33)))
            {
                Logger2.log(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 35), (new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 206)).append(key).toString());
                String requested[] = s.split(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 218));
                String stored[] = key.split(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 57));
                // A request split into a, b, c matches a stored key split into a, b, x but not one
                // split into a, c, x; fewer than two segments on either side never matches.
                if(requested.length >= 2 && stored.length >= 2 && requested[0].equals(stored[0]) && requested[1].equals(stored[1]))
                {
                    return values.get(key);
                }
            }
        }
        return s;
    }

    /**
     * Returns the value of the first key in the section that contains keyPart as a substring, in
     * HashMap iteration order. An empty section name or keyPart, an unknown section or no match
     * gives an empty string.
     */
    public String findInSection(String section, String keyPart)
    {
        String empty = "";
        String result = empty;
        if(!TextUtils.isEmpty(section))
        {
            result = empty;
            if(!TextUtils.isEmpty(keyPart))
            {
                if(!sections.containsKey(section))
                {
                    return "";
                }
                HashMap hashmap = sections.get(section);
                Iterator iterator = hashmap.keySet().iterator();
                do
                {
                    result = empty;
                    if(!iterator.hasNext())
                    {
                        break;
                    }
                    String key = (String)iterator.next();
                    if(key.contains(keyPart))
                    {
                        return (String)hashmap.get(key);
                    }
                } while(true);
            }
        }
        return result;
    }

    // Splits the hex hash of the input into a two-level directory path
    public final String hashedPath(String s)
    {
        String hash = HexDigest.hashStringHex(s);
        String first = hash.substring(0, 1);
        String separator = File.separator;
        String second = hash.substring(1, 2);
        String rest = hash.substring(2);
        // Example: a hash beginning 3fa9 becomes 3, separator, f, separator, then a9 and the rest
        // of the hash.
        return (new StringBuilder()).append(first).append(separator).append(second).append(separator).append(rest).toString();
    }

    /**
     * Same result as an exact getValue, without the logging.
     */
    public String resolveKey(String s)
    {
        if(values.containsKey(s))
        {
            return values.get(s);
        } else
        {
            return s;
        }
    }
}
