/*
 * Deletes on-disk app storage. Each clear method finds one directory and passes it to
 * deleteRecursively: the internal cache, the external cache, the files directory, or a path built
 * from the package name wrapped in two decoded fragments. deleteRecursively walks the directory
 * depth-first, logging each child, deleting files and then the emptied directory. clearAll runs
 * the fixed locations in a set order and then each caller-supplied path.
 */
package app.quaviren;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CacheCleaner
{

    public CacheCleaner()
    {
    }

    public static void clearExternalCache(Context context)
    {
        // The external cache is touched only when the storage state equals a decoded constant; in
        // any other state the method does nothing.
        if(Environment.getExternalStorageState().equals(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 240)))
        {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    // Deletes a directory with its contents; a path that is not a directory is left alone
    public static void deleteRecursively(File file)
    {
        if(file != null && file.exists() && file.isDirectory())
        {
            File children[] = file.listFiles();
            int i = children.length;
            for(int j = 0; j < i; j++)
            {
                File child = children[j];
                Log.i(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 25), (new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 6)).append(child.getPath()).toString());
                // A failure on one child is logged and the loop moves on to the next, so one bad
                // entry does not stop the rest.
                try
                {
                    boolean deleted;
                    if(child.isDirectory())
                    {
                        // Subdirectories recurse and remove themselves at the end of that call, so
                        // only plain files log a delete result here.
                        deleteRecursively(child);
                    } else
                    {
                        deleted = child.delete();
                        Log.i(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 152), (new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 66)).append(deleted).toString());
                    }
                }
                catch(Exception exception)
                {
                    StringBuilder stringbuilder = (new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 211));
                    Log.i(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 118), stringbuilder.append(exception.toString()).toString());
                }
            }

            // Runs after the children are handled; File.delete returns false on a directory that
            // still has entries, and that result is ignored.
            file.delete();
        }
    }

    public static void clearFilesDir(Context context)
    {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearSharedPrefs(Context context)
    {
        deleteRecursively(new File((new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 157)).append(context.getPackageName()).append(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 124)).toString()));
    }

    public static void clearCacheDir(Context context)
    {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * Because deleteRecursively acts only on directories, a path naming a plain file stays in
     * place.
     */
    public static void deletePath(String s)
    {
        deleteRecursively(new File(s));
    }

    public static void clearDatabases(Context context)
    {
        deleteRecursively(new File((new StringBuilder()).append(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 133)).append(context.getPackageName()).append(app.text.codec.base.decoder.StringDecoder2.decode(new byte[0], 215)).toString()));
    }

    public static void clearAll(Context context, String... paths)
    {
        clearCacheDir(context);
        clearExternalCache(context);
        clearSharedPrefs(context);
        clearDatabases(context);
        clearFilesDir(context);
        int i = paths.length;
        for(int j = 0; j < i; j++)
        {
            String s = paths[j];
            deletePath(s);
        }

    }
}
