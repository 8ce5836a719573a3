/*
 * Declares what an ad template layout must expose: its root group, the ad container, the image or
 * video area with its player, background and progress bar, app details, and the skip, close and
 * volume controls. Callers can reach each part through this one type, whatever layout implements
 * it.
 */
package ad.template.view;

import app.ad.template.video.VideoTemplateView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateLayout {

    void setScreenOrientation(int orientation);

    /**
     * Returns the whole layout as a ViewGroup, apart from the ad container that getAdContainer
     * returns.
     */
    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    FrameLayout getImageVideoContainer();

    VideoTemplateView getVideoView();

    ImageView getVideoBackgroundView();

    ProgressBar getVideoProgressView();

    MimoTemplateScoreView getScoreView();

    TextView getSummaryView();

    /**
     * The app icon slot is a ViewFlipper, so it can hold several child views and show one at a
     * time.
     */
    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ViewGroup getBottomContentView();

    MimoTemplateMarkView getMarkView();

    ImageView getCloseBtnView();

    MimoTemplateFiveElementsView getFiveElementsView();

    ImageView getVolumeBtnView();

    TextView getBrandView();

    TextView getDspView();

    TextView getDownloadView();

    /**
     * Returns a plain int rather than a view.
     */
    int getAppIconRoundingRadius();

    ImageView getImageView();
}
