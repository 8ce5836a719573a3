/*
 * Declares the views a reward-video layout must expose: a main page with the video view, image
 * container, progress bar, volume button, skip countdown and hand guide, and a bottom area with
 * app info, score, mark, five-elements and text labels. The end page is a separate EndPageLayout
 * reached through getEndPageView, so code that has only this interface can reach both pages.
 */
package reward.view;

import app.ad.template.video.VideoTemplateView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface RewardVideoLayout {

    void setScreenOrientation(int screenOrientation);

    ViewGroup getBottomContentView();

    RelativeLayout getAnimView();

    ViewGroup getMainPageView();

    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    VideoTemplateView getVideoView();

    FrameLayout getImageVideoContainer();

    ProgressBar getVideoProgressView();

    HandGuideBtn getHandGuideView();

    ImageView getVolumeBtnView();

    RewardSkipCountDownView getSkipCountDownView();

    /**
     * The end page declares its own brand, download, summary and icon getters, so these return
     * different views from the same-named getters on this interface.
     */
    EndPageLayout getEndPageView();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getDspView();

    TextView getDownloadView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getSummaryView();
}
