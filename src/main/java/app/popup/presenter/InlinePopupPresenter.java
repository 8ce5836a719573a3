/*
 * Shows an ad entry as a popup view inside the current activity rather than as a dialog. show
 * fills the style view with the entry's icon and title and forwards button clicks to the listener.
 * It maps the view's attach and detach to onShown and onDismissed. It then hands the view and the
 * exposure time to EventTracker.create and keeps the result so that dismiss can hide it.
 * Registration with EventDbHelper lets onStateChanged(true) close the popup.
 */
package app.popup.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.overlay.EventTracker;
import ad.install.cache.AdCacheEntry;
import app.sdk.core.base.internal.service.EventDbHelper;
import app.sdk.core.base.internal.service.Reporter;
import app.track.broadcast.SdkConfig;
import app.util.ActivityHelper;
import strings.codec.decode.core.impl.AltStringDecoder;
import strings.codec.decode.core.impl.StringDecoder;

public class InlinePopupPresenter implements PopupPresenter, Reporter {
    /**
     * Handle for the popup currently shown, or null after dismiss.
     */
    public EventTracker popup;

    public InlinePopupPresenter() {
        EventDbHelper.getInstance().register(this);
    }

    @Override
    public void onStateChanged(boolean widgetEnable) {
        if (widgetEnable) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Unlike the dialog variant, a non-null handle is always hidden and cleared, with no
        // showing check.
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    public final String buildTitle(AdCacheEntry entry) {
        // The title is two decoded fragments, then the brand (or nothing if it is empty), then two
        // more decoded fragments.
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 99));
        sb.append(AltStringDecoder.decode(new byte[]{}, 172));
        sb.append(TextUtils.isEmpty(entry.getBrand()) ? "" : entry.getBrand());
        sb.append(StringDecoder.decode(new byte[]{}, 209));
        sb.append(AltStringDecoder.decode(new byte[]{}, 171));
        return sb.toString();
    }

    @Override
    public void show(final AdCacheEntry entry, final PopupListener listener) {
        // Without a live current activity, no popup appears and no callbacks fire.
        Activity activity = SdkConfig.getInstance().getCurrentActivity();
        if (activity == null || ActivityHelper.isActivityGone(activity)) {
            return;
        }
        ActivatePopupStyleViewB inlineStyle = ActivatePopupStyleViewB.a(activity);
        inlineStyle.setImage(entry.getIconUrl());
        inlineStyle.setTitle(buildTitle(entry));
        inlineStyle.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClicked(v);
                }
            }
        });
        inlineStyle.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClicked(v);
                }
            }
        });
        // onShown and onDismissed follow the view entering and leaving a window, so they fire on
        // each attach and each detach.
        inlineStyle.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        // The exposure time goes to EventTracker.create with the view, and the handle it returns
        // is the one dismiss later hides.
        popup = EventTracker.create(inlineStyle, entry.getPopExposedTime());
        popup.show();
    }
}
