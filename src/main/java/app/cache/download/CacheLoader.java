/*
 * The constructor registers this object as the downloader's listener, so results come back through
 * onDownloaded and onFailed. load asks the cache for a write path and starts a download to it.
 * Each result commits the entry with true or false before listeners are told. getLocalPath returns
 * a committed entry's path only while the file still exists. Listeners are held without duplicates
 * and are called from a copy.
 */
package app.cache.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Downloads files into a Cache by URL and tells the registered listeners when each is ready or failed. */
public class CacheLoader implements DownloadListener2 {
    public interface ImageCacheListener {
        void onSuccess(String url);

        void onFail(String url);
    }

    public final Cache cache;
    public final BaseDownloader downloader;
    public final List<ImageCacheListener> listeners = new ArrayList<>();

    public CacheLoader(Cache cache, BaseDownloader downloader) {
        this.cache = cache;
        this.downloader = downloader;
        downloader.setListener(this);
    }

    public String getLocalPath(String url) {
        // A null cache or a null url gives null without asking the cache.
        String path = cache == null || url == null ? null : cache.getString(url);
        // An entry whose file has been deleted counts as a miss.
        return path != null && new File(path).exists() ? path : null;
    }

    public void load(String url) {
        String path = cache == null || url == null ? null : cache.getFilePath(url);
        // No download starts when the cache gives no path.
        if (path != null) {
            downloader.download(url, path, false);
        }
    }

    public synchronized void addListener(ImageCacheListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ImageCacheListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDownloaded(String url) {
        cache.commit(url, true);
        for (ImageCacheListener listener : snapshot()) {
            listener.onSuccess(url);
        }
    }

    @Override
    public void onFailed(String url, int code) {
        // The failure code is dropped, and listeners get only the url.
        cache.commit(url, false);
        for (ImageCacheListener listener : snapshot()) {
            listener.onFail(url);
        }
    }

    public synchronized List<ImageCacheListener> snapshot() {
        // The copy is taken under the lock and callbacks run outside it. Adding or removing a
        // listener during a callback therefore throws no ConcurrentModificationException and takes
        // effect from the next result.
        return new ArrayList<>(listeners);
    }
}
