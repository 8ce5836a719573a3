package app.sdk.share.event.approve.view;

/**
 * The host's approve dialog.
 */
public interface ApproveDialog {
    void show();
}
