/*
 * Checks KeyValueStore's typed put and get calls, remove and clear. Also checks that
 * CacheCleaner.clearAll deletes the cache and files folders plus an extra path it is given. Test
 * files are written by a helper that first creates any missing parent folders.
 */
package app.quaviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Test
    public void keyValueStoreKeepsEachTypeUntilRemovedOrCleared() {
        KeyValueStore.putString("name", "game");
        KeyValueStore.putInt("level", 7);
        KeyValueStore.putLong("time", 1234567890123L);
        KeyValueStore.putBoolean("agreed", true);
        KeyValueStore.putFloat("volume", 0.5f);

        assertEquals("game", KeyValueStore.getString("name", ""));
        assertEquals(7, KeyValueStore.getInt("level", 0));
        assertEquals(1234567890123L, KeyValueStore.getLong("time", 0L));
        assertTrue(KeyValueStore.getBoolean("agreed", false));
        assertEquals(0.5f, KeyValueStore.getFloat("volume", 0f), 0f);
        // Reading a key as the wrong type returns the default, here 3 for the string stored under
        // name.
        assertEquals(3, KeyValueStore.getInt("name", 3));

        KeyValueStore.remove("level");
        assertFalse(KeyValueStore.contains("level"));
        assertEquals(-1, KeyValueStore.getInt("level", -1));
        // clear also drops keys that were never removed by name.
        KeyValueStore.clear();
        assertFalse(KeyValueStore.contains("name"));
    }

    @Test
    public void cacheCleanerDeletesTheAppsFoldersAndTheGivenPaths() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File cached = write(new File(context.getCacheDir(), "img/a.png"));
        File saved = write(new File(context.getFilesDir(), "b.dat"));
        // A folder next to files under the app's data folder, which clearAll reaches through the
        // path argument.
        File extraDir = new File(context.getFilesDir().getParentFile(), "extra");
        File extra = write(new File(extraDir, "deep/c.txt"));

        CacheCleaner.clearAll(context, extraDir.getPath());

        assertFalse(cached.exists());
        assertFalse(saved.exists());
        assertFalse(extra.exists());
        // The extra folder itself must be gone, not just the nested file inside it.
        assertFalse(extraDir.exists());
    }

    private static File write(File file) throws IOException {
        // Creates nested folders such as img and deep before the stream is opened.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(1);
        out.close();
        return file;
    }
}
