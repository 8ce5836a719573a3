/*
 * Returns the path of a named folder under the app's files directory, after trying to create it
 * and its parents.
 */
package app.util;

import android.content.Context;

import java.io.File;

/** Folders of the app's private storage. */
public class DirUtils {

    public static String getFilesSubDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getPath();
    }
}
