/*
 * Base for downloaders that pass each download's outcome to one optional listener. Subclasses
 * implement download and report results through notifyDownloaded or notifyFailed.
 */
package app.cache.download;

public abstract class BaseDownloader {
    public DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void notifyDownloaded(String key) {
        // The field is read once, so a concurrent setListener(null) cannot clear it between the
        // null check and the call.
        DownloadListener2 listener = this.listener;
        if (listener != null) {
            listener.onDownloaded(key);
        }
    }

    public void notifyFailed(String key, int code) {
        DownloadListener2 listener = this.listener;
        if (listener != null) {
            listener.onFailed(key, code);
        }
    }

    public abstract void download(String key, String filePath, boolean wifiOnly);
}
