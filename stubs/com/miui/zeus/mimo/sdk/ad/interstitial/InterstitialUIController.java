// Stand-in for the MiMo ad SDK's interstitial UI: a dialog with the ad's cached image (or a solid placeholder); a click and the close reach the listener.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * a() shows the decoded local image when a path is set, else background; the listener gets
 * onAdShow after show(), onAdClick on a tap, and onAdClosed on every dismiss, including e().
 */
public class InterstitialUIController {
    public Dialog dialog;
    public Bitmap background;

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || adInfo == null) {
            return;
        }
        ImageView imageView = new ImageView(activity);
        Bitmap image = adInfo.getImgLocalPath() == null ? background : BitmapFactory.decodeFile(adInfo.getImgLocalPath());
        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            imageView.setBackgroundColor(Color.LTGRAY);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(imageView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void e() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
