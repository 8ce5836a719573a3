/*
 * Holds the parameters of one app update, read once from a string map when constructed and then
 * exposed through getters, with two mutable flags tracking download progress. The constructor
 * pulls each text field with getMapValue, falling back to an empty string. It parses the three
 * numeric fields from their map values or from decoded default strings. The downloading and
 * downloaded flags start false and are changed only through their setters.
 */
package app.update.dialog;

import java.util.HashMap;

import app.lib.runtime.text.crypt.SecondaryStringDecoder;
import app.lib.runtime.text.crypt.StringDecoder;

public class UpdateConfig {

    public String savePath;
    public String title;
    public String description;
    public boolean downloaded;
    public int level;
    public boolean downloading;
    public String mode;
    public int versionCode;
    public String fileName;
    public int size;
    public boolean forced;

    /**
     * A null map leaves every field at its Java default: null strings, zero numbers and false
     * flags. A value present for versionCode, size or level that is not a decimal integer makes
     * Integer.parseInt throw NumberFormatException out of the constructor.
     */
    public UpdateConfig(HashMap<String, String> params) {
        if (params != null) {
            title= getMapValue(params, StringDecoder.decode(new byte[]{}, 244),"");
            savePath = getMapValue(params, StringDecoder.decode(new byte[]{}, 50), "");
            description= getMapValue(params, SecondaryStringDecoder.decode(new byte[]{}, 90), "");
            mode=getMapValue(params, StringDecoder.decode(new byte[]{}, 140), "");
            fileName= getMapValue(params,StringDecoder.decode(new byte[]{}, 203),"");
            versionCode=Integer.parseInt(getMapValue(params,StringDecoder.decode(new byte[]{}, 178),StringDecoder.decode(new byte[]{}, 79)));
            size=Integer.parseInt(getMapValue(params,SecondaryStringDecoder.decode(new byte[]{}, 233),StringDecoder.decode(new byte[]{}, 35)));
            level=Integer.parseInt(getMapValue(params,StringDecoder.decode(new byte[]{}, 91),StringDecoder.decode(new byte[]{}, 87)));
        }
    }

    /**
     * Returns the default only when the key is absent; a key that is present but mapped to null
     * yields null, not the default.
     */
    public final String getMapValue(HashMap<String, String> params, String key, String defValue) {
        String result = defValue;
        if (params.containsKey(key)) {
            result = params.get(key);
        }
        return result;
    }



    /**
     * The value returned as the URL is the savePath field.
     */
    public String getUrl() {
        return savePath;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMode() {
        return mode;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
    public void setDownloaded(boolean haveDownloaded) {
        this.downloaded = haveDownloaded;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    public void setTimeout(long timeout) {

    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * The update type is the numeric level read in the constructor.
     */
    public int getUpdateType() {
        return level;
    }

    public boolean isForced() {
        return forced;
    }
}
