/*
 * Keeps each entry as valueCount files named key.0 up to key.(valueCount-1) in one directory, and
 * uses the file modification time as the last-access time. edit reserves a key in the shared
 * editing set. The Editor's commit renames every .tmp file to its clean name and releases the key,
 * while abort deletes the .tmp files instead. get succeeds only when all clean files exist, and it
 * touches them. flush deletes the oldest non-.tmp files until the total length fits maxSize.
 * Callers write to the paths from getString before commit, and commit never runs flush itself.
 */
package app.cache.download;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/** Files by key in one directory: an edit writes key.i.tmp, a commit makes it key.i; the least recently used go past maxSize. */
public class DiskLruCache {
    public final File directory;
    public final int valueCount;
    public final long maxSize;
    /**
     * Keys that have an open Editor. A second edit of the same key returns null until commit or
     * abort removes the key.
     */
    public final Set<String> editing = new HashSet<>();

    public DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Creates the directory when it is missing. An IOException carrying the path is thrown only
     * when the directory is absent and mkdirs fails.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException(directory.getPath());
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    public synchronized Editor edit(String key) throws IOException {
        return editing.add(key) ? new Editor(key) : null;
    }

    /**
     * All or nothing: with valueCount 2, if key.0 exists but key.1 does not, the result is null
     * and no file is touched.
     */
    public synchronized Snapshot get(String key) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            if (!cleanFile(key, i).exists()) {
                return null;
            }
        }
        // Bumping the modification times marks the entry as recently used for flush's oldest-first
        // order.
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).setLastModified(System.currentTimeMillis());
        }
        return new Snapshot(key);
    }

    public synchronized void flush() throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // The size counts every file in the directory, .tmp files included, although only clean
        // files can be deleted below.
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: maxSize 100 and files of 60 (oldest, clean), 30 (.tmp) and 50 make 140. The
        // first deletion brings size to 80 and the loop stops, so the .tmp file and the newest
        // file stay. If only .tmp files are left, the loop ends with size still above maxSize.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            if (!files[i].getName().endsWith(".tmp")) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }

    public File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    public class Editor {
        public final String key;

        public Editor(String key) {
            this.key = key;
        }

        /**
         * Returns the .tmp path the caller must write before commit. Nothing is created here.
         */
        public String getString(int index) {
            return dirtyFile(key, index).getPath();
        }

        /**
         * Locks on the cache so the renames and the release of the key cannot interleave with get,
         * flush or another edit.
         */
        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File dirty = dirtyFile(key, i);
                    // Renames run from index 0 upward. A missing or unrenamable .tmp file aborts
                    // the edit, which deletes the .tmp files, and then throws. Indices already
                    // renamed stay as clean files.
                    if (!dirty.exists() || !dirty.renameTo(cleanFile(key, i))) {
                        abort();
                        throw new IllegalStateException(dirty.getPath());
                    }
                }
                editing.remove(key);
            }
        }

        public void abort() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    dirtyFile(key, i).delete();
                }
                editing.remove(key);
            }
        }
    }

    public class Snapshot {
        public final String key;

        public Snapshot(String key) {
            this.key = key;
        }

        public String getString(int index) {
            return cleanFile(key, index).getPath();
        }

        /**
         * Nothing to release: a Snapshot only names paths, so a later flush may delete the files
         * it points to.
         */
        public void close() {
        }
    }
}
