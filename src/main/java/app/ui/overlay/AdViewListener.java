/*
 * Declares four callbacks, two receiving a CloseListener or ViewHost argument.
 */
package app.ui.overlay;

import ad.mediation.base.adapter.ViewHost;

public interface AdViewListener {
    void onAdLoaded(CloseListener listener);
    void onAdShown(ViewHost listener);
    void onAdClosed();
    void onClick();
}
