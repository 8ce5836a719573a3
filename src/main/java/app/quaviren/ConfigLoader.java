package app.quaviren;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads config files from the app's assets: one by name, or each file of a folder.
 */
public final class ConfigLoader {

    public static String readConfig(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            InputStream in = context.getAssets().open(name);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static List<String> loadSchemes(Context context, String folder) {
        List<String> texts = new ArrayList<>();
        if (TextUtils.isEmpty(folder)) {
            return texts;
        }
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    String text = readConfig(context, folder + "/" + name);
                    if (text.length() > 0) {
                        texts.add(text);
                    }
                }
            }
        } catch (IOException e) {
            // a missing folder gives no configs
        }
        return texts;
    }

    public static List<String> loadValues(Context context, String folder) {
        return loadSchemes(context, folder);
    }

    public static List<String> loadXmlList(Context context, String folder) {
        return loadSchemes(context, folder);
    }
}
