/*
 * Wraps a disk LRU cache that holds one value per entry and finds entries by the MD5 of the
 * caller's key. getFilePath opens an editor and keeps it in entries under the raw key. commit
 * later takes that editor out, commits or aborts it, then flushes. getString reads slot 0 of a
 * stored entry through a snapshot. Failures are logged and returned as null or false.
 */
package app.cache.download;

import app.util.AppLog;
import app.util.Md5Hasher;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache implements Cache {
    public DiskLruCache cache;

    // Editors opened by getFilePath, kept until commit is called for the key
    public ConcurrentHashMap<String, DiskLruCache.Editor> entries = new ConcurrentHashMap<>();

    public static DiskCache open(String directory, long maxSize) {
        try {
            DiskCache res = new DiskCache();
            // The two 1 arguments are the cache's app version and its count of values per entry;
            // only slot 0 is used here.
            res.cache = DiskLruCache.open(new File(directory), 1, 1, maxSize);
            return res;
        } catch (IOException e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 165), e);
        }
        return null;
    }

    @Override
    public String getFilePath(String key) {
        try {
            DiskLruCache cache = this.cache;
            if (cache == null) {
                return null;
            }

            // putIfAbsent means that a second getFilePath for a key whose editor has not been
            // committed yet returns null and leaves the kept editor in place.
            DiskLruCache.Editor s = cache.edit(hashKey(key));
            if (s != null && entries.putIfAbsent(key, s) == null) {
                return s.getString(0);
            }

        } catch (IOException e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 13), e);
        }
        return null;
    }

    @Override
    public boolean commit(String key, boolean isEditComplete) {
        DiskLruCache.Editor s = this.entries.get(key);
        // The editor is removed from entries before it is finished, so even a failed commit frees
        // the key for a new getFilePath.
        entries.remove(key);
        if (s != null) {
            try {
                if (isEditComplete) {
                    s.commit();
                } else {
                    s.abort();
                }

                DiskLruCache cache = this.cache;
                if (cache == null) {
                    return false;
                }

                cache.flush();
                return true;

            } catch (IOException e) {
                AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 164), e);
            } catch (IllegalStateException e) {
                AppLog.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 222), e);
            }
            return false;
        }
        // No kept editor means there is nothing to finish, and that counts as success.
        return true;
    }

    @Override
    public String getString(String key) {
        String s = null;
        try {
            DiskLruCache cache = this.cache;
            if (cache == null) {
                return null;
            }

            // Returns null when the entry is absent or the read fails.
            DiskLruCache.Snapshot snapshot = cache.get(hashKey(key));
            if (snapshot != null) {
                s = snapshot.getString(0);
                snapshot.close();
                this.cache.flush();
            }
        } catch (IOException e) {
            AppLog.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 199), e);
        }
        return s;
    }

    /**
     * The same key always gives the same digest, so getFilePath and getString for one key reach
     * the same cache entry.
     */
    public final String hashKey(String key) {
        return Md5Hasher.md5HexOfString(key);
    }
}
