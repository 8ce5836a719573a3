/*
 * setHost does all the work, in a fixed order. It chooses a view, detaches it from any old parent,
 * passes it with the container's app name to the host, and then reports onShown to the container's
 * request. destroy detaches that same view again and drops it. getBottomView builds its label from
 * the hosting activity's own application, not from the container.
 */
package adsdk.core.ad.loader.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ad.mediation.base.adapter.ViewHost;
import ads.view.container.AdContainer;

/** Puts one loaded ad on a screen through its host: the ad's own view, or its picture, and a line with the app's name below. */
public class BannerLoader {
    public Activity activity;
    public AdContainer presenter;
    public ViewHost host;
    public View adView;

    public BannerLoader(Activity activity, AdContainer presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void setHost(ViewHost host) {
        this.host = host;
        // With no container, the host is still stored, but nothing is displayed and no shown
        // report is made.
        if (presenter == null) {
            return;
        }
        adView = presenter.getAdView();
        if (adView == null) {
            ImageView imageView = new ImageView(activity);
            // Fallback order is the icon, then the cover bitmap, then a plain light gray
            // background when neither exists.
            Bitmap bitmap = presenter.getIcon() != null ? presenter.getIcon() : presenter.getCoverBitmap();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setBackgroundColor(Color.LTGRAY);
            }
            adView = imageView;
        }
        // A View can have only one parent, and adding one that is still attached throws
        // IllegalStateException, so it is removed first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        host.display(adView, presenter.getAppName());
        if (presenter.getRequest() != null) {
            presenter.getRequest().onShown();
        }
    }

    public View getBottomView() {
        TextView nameView = new TextView(activity);
        nameView.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        return nameView;
    }

    public void destroy() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
