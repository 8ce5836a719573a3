/*
 * Process-wide image cache that init creates once, pairing a 100 MiB disk cache with a file
 * downloader; getInstance returns null until init has run.
 */
package app.cache.download;

import android.content.Context;

import app.util.DirUtils;
import strings.decode.StringDecoder2;

public class ImageCache extends CacheLoader {
    public static volatile ImageCache instance;

    public ImageCache(Cache cache, BaseDownloader downloader) {
        super(cache, downloader);
    }

    public static void init(Context context) {
        // Double-checked locking: the volatile instance lets later calls skip the lock, and the
        // inner check stops two racing threads from both building one.
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    String path = DirUtils.getFilesSubDir(context, StringDecoder2.decode(new byte[]{}, 120));
                    long size = 100 * 1024 * 1024;
                    Cache cache = DiskCache.open(path, size);
                    BaseDownloader downloader = new FileDownloader(context);
                    instance = new ImageCache(cache, downloader);
                }
            }
        }
    }

    public static ImageCache getInstance() {
        return instance;
    }
}
