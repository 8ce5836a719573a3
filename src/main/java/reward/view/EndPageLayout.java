/*
 * Declares the views an end-page implementation must expose, among them its content and ad
 * containers, a recycler, text labels, a close button, an icon flipper, and score, mark and
 * pager-indicator widgets. It also has an orientation setter and an icon corner radius.
 */
package reward.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface EndPageLayout {

    void setScreenOrientation(int screenOrientation);

    ViewGroup getContentInfoView();

    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    RecyclerView getRecyclerView();

    TextView getBrandView();

    ImageView getCloseBtnView();

    TextView getDspView();

    TextView getDownloadView();

    /**
     * A ViewFlipper shows one child at a time, so the app icon can switch between several images.
     */
    ViewFlipper getAppIconView();

    TextView getSummaryView();

    MimoTemplateScoreView getScoreView();

    ImageView getVideoBackgroundView();

    MimoTemplateMarkView getMarkView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

}
