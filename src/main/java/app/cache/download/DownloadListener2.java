/*
 * Receives one download result per key: success, or failure with a code.
 */
package app.cache.download;

public interface DownloadListener2 {
    void onDownloaded(String key);
    void onFailed(String key, int code);
}
