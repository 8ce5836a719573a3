/*
 * Called by BaseOverlayView.onAdClosed after the view leaves its parent.
 */
package app.ui.overlay;

public interface CloseListener {
    void onClose();
}
