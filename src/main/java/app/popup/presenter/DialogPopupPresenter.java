/*
 * Shows an ad entry as a modal dialog over the activity that SdkConfig reports as current. show
 * builds the style view, routes its buttons to the listener, schedules an automatic close after
 * the entry's exposure time and keeps the dialog in a field. dismiss, the timer and onStateChanged
 * all close that same instance. The constructor registers the presenter with EventDbHelper so that
 * onStateChanged can be called.
 */
package app.popup.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.install.cache.AdCacheEntry;
import app.sdk.core.base.internal.service.EventDbHelper;
import app.sdk.core.base.internal.service.Reporter;
import app.track.broadcast.SdkConfig;
import app.util.ActivityHelper;
import app.util.AppContext;
import app.util.ResourceIdLookup;
import app.device.util.DeviceUtils;
import strings.codec.decode.core.impl.AltStringDecoder;
import strings.codec.decode.core.impl.StringDecoder;

public class DialogPopupPresenter implements PopupPresenter, Reporter {
    /**
     * The dialog that show created, or null once dismiss has closed it.
     */
    public Dialog dialog;

    public DialogPopupPresenter() {
        // Every construction registers again, so each new presenter is one more Reporter that
        // receives onStateChanged.
        EventDbHelper.getInstance().register(this);
    }

    @Override
    public void onStateChanged(boolean widgetEnable) {
        // Only true closes the popup; false leaves an open dialog as it is.
        if (widgetEnable) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // A dialog that exists but is not showing is neither dismissed nor cleared here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final String buildTitle(AdCacheEntry entry) {
        // The title is two decoded fragments, then the entry's brand (or nothing when the brand is
        // empty), then two more decoded fragments.
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 127));
        sb.append(AltStringDecoder.decode(new byte[]{}, 98));
        sb.append(TextUtils.isEmpty(entry.getBrand()) ? "" : entry.getBrand());
        sb.append(AltStringDecoder.decode(new byte[]{}, 53));
        sb.append(StringDecoder.decode(new byte[]{}, 212));
        return sb.toString();
    }

    @Override
    public void show(AdCacheEntry entry, final PopupListener listener) {
        // Without an entry or a live current activity nothing is shown, and the listener gets no
        // callbacks.
        if (entry == null) {
            return;
        }
        Activity activity = SdkConfig.getInstance().getCurrentActivity();
        if (activity == null || ActivityHelper.isActivityGone(activity)) {
            return;
        }
        ActivatePopupStyleViewA dialogStyle = ActivatePopupStyleViewA.a(activity);
        dialogStyle.setTitle(buildTitle(entry));
        dialogStyle.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClicked(v);
                }
            }
        });
        dialogStyle.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClicked(v);
                }
            }
        });

        // Closes the popup after getPopExposedTime milliseconds. The runnable calls dismiss, so it
        // closes whichever dialog the field holds when it fires.
        dialogStyle.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, entry.getPopExposedTime());

        // The second Dialog argument is a theme resource id, looked up by a decoded resource name.
        dialog = new Dialog(activity, ResourceIdLookup.getResourceIdD(AltStringDecoder.decode(new byte[]{}, 234)));
        dialog.setContentView(dialogStyle);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        // The size is set before show, so the window has the narrowed width when it first appears.
        applyDialogLayout(dialog);
        // Outside taps and the back key cannot close the dialog, so it ends only through dismiss.
        // The buttons only report to the listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    // Screen width minus a 12dp margin on each side; height wraps the content.
    public final void applyDialogLayout(Dialog dialog) {
        // A dialog with no window or no window attributes keeps its default size.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        // The shorter screen side is used, so the width fits in either orientation. For example,
        // 1080 px with 12dp at density 3 (36 px) gives 1080 - 72 = 1008 px.
        int width = DeviceUtils.getMinScreenSize(AppContext.getApplication());
        int padding = DeviceUtils.dp2px(AppContext.getApplication(), 12f);
        params.width = width - 2 * padding;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
