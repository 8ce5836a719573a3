package ads.tasks;

/** What ads.tasks.AdManager reports for one download: its state changes, progress and result. */
public interface DownloadListener2 {
    void onAttach(String id);

    void onInstallSuccess();

    void onInstallStart();

    void onMessage(String id, String message);

    void onCancel();

    void onDownloadComplete(String id);

    void onStatusChanged(int code);

    void onFailed(String id, int code);

    void onProgress(String id, int progress);
}
