package app.util2;

import android.text.TextUtils;

import java.io.File;

public class ApkUtils {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** Whether the path names a file that is there and not empty. */
    public static boolean isValidPath(String path) {
        return fileExists(path) && new File(path).length() > 0;
    }
}
