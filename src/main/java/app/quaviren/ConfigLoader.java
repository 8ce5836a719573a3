/*
 * Reads text from the app's assets as UTF-8. readConfig returns one file's whole text, or "" when
 * the context or name is missing or any read fails. loadXmlList returns the texts of the entries
 * listed in a folder, in listing order. loadSchemes, loadValues and load pass straight through.
 */
package app.quaviren;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads the app's config from its assets: a named file, or each file of a named folder. */
public class ConfigLoader {

    public static List<String> loadXmlList(Context context, String folder) {
        List<String> texts = new ArrayList<String>();
        if (context == null || TextUtils.isEmpty(folder)) {
            return texts;
        }
        try {
            // An exception from listing ends the loop, but the texts gathered before it are still
            // returned. A single file that fails to read adds "" instead of stopping the loop.
            for (String name : context.getAssets().list(folder)) {
                texts.add(readConfig(context, folder + "/" + name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return texts;
    }

    public static List<String> loadSchemes(Context context, String folder) {
        return loadXmlList(context, folder);
    }

    public static List<String> loadValues(Context context, String folder) {
        return loadXmlList(context, folder);
    }

    public static String readConfig(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String load(Context context, String name) {
        return readConfig(context, name);
    }
}
