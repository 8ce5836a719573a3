/*
 * Contract for showing an ad entry as a popup and dismissing it, with a listener told of clicks,
 * display and dismissal.
 */
package app.popup.presenter;

import android.view.View;

import ad.install.cache.AdCacheEntry;

public interface PopupPresenter {
    interface PopupListener {
        void onCancelClicked(View v);
        void onOpenClicked(View v);
        void onShown();
        void onDismissed();
    }

    void show(AdCacheEntry entry, PopupListener listener);
    void dismiss();
}
